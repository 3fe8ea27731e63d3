/*
 * Keeps one shared three-character text field for a currency code: show builds it on first use,
 * empties it and adds it to a form, and validateCode checks the entered text, so show must run
 * before validateCode or instance is still null.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class CurrencyCodeField extends FieldBase {

    public static CurrencyCodeField instance;

    public CurrencyCodeField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    public static void createInstance() {
        instance = new CurrencyCodeField(LocaleManager.getBundle().currencyCodePrefix, "", 3, TextField.ANY);
    }

    public static void show(KeyboardForm s) {
        if (instance == null) {
            createInstance();
        }
        instance.setItemCommandListener((ItemActionListener) s);
        instance.setString("");
        s.addItem(instance);

    }

    public static boolean validateCode(KeyboardForm s) {
        if (instance.getString() == null || instance.getString().equals("")) {
            // With language 3 the title and message strings swap places in the empty-input alert.
            if (LocaleManager.getLanguage() == 3) {
                AppState.showMessageWithTitle(LocaleManager.getBundle().currencyCodePrefix, LocaleManager.getBundle().enterPrefix, s);
            } else {
                AppState.showMessageWithTitle(LocaleManager.getBundle().enterPrefix, LocaleManager.getBundle().currencyCodePrefix, s);
            }
            return false;
        }
        // Passes only exactly three characters that Strings.isAlphabetic accepts, e.g. "usd"; "us"
        // or "us1" gets the hint alert and false.
        if (instance.getString().length() == 3 && Strings.isAlphabetic(instance.getString())) {
            return true;
        } else {
            AppState.showMessage(LocaleManager.getBundle().currencyCodePrefix + LocaleManager.getBundle().threeLetterHint, s);
            return false;
        }

    }
}
