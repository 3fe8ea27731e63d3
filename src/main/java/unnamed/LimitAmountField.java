/*
 * Keeps one shared numeric text field for entering a limit amount, built on first show and reused
 * after that. show creates it if needed, sends its item commands to the given form, clears it and
 * adds it to that form. validateNumber then checks the entered text and reports any problem over
 * the same form.
 */
package unnamed;

import java.math.BigInteger;

import javax.microedition.lcdui.TextField;

public class LimitAmountField extends FieldBase {
    public static LimitAmountField instance;

    public LimitAmountField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    public static void createInstance() {
        // The label joins the limit and amount words with a space; when the language code is 3 the
        // two words are swapped.
        String text = new StringBuffer().append(LocaleManager.getBundle().limitLabel).append(" ").append(LocaleManager.getBundle().amountLabel).toString();
        if (LocaleManager.getLanguage() == 3) {
            text = new StringBuffer().append(LocaleManager.getBundle().amountLabel).append(" ").append(LocaleManager.getBundle().limitLabel).toString();
        }
        instance = new LimitAmountField(text, "", 15, TextField.NUMERIC);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setItemCommandListener((ItemActionListener) form);
        instance.setText("");
        form.addItem(instance);
    }

    /**
     * instance must already exist through show or createInstance, otherwise getText throws
     * NullPointerException. Up to 15 digits always fit in a long, so parseLong cannot overflow
     * here. Zero is refused: "000" shows the invalid-data message, while "250" returns true.
     */
    public static boolean validateNumber(KeyboardForm form) {
        String value = instance.getText();
        if (value.length() > 15 || value == null || "".equals(value)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().limitLabel, LocaleManager.getBundle().invalidDataError, form);
            return false;
        } else if (!Strings.isDigits(value)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().limitLabel, LocaleManager.getBundle().amountDigitsError, form);
            return false;
        } else if (BigInteger.valueOf(Long.parseLong(value)).signum() != 0) {
            return true;
        } else {
            AppState.showMessageWithTitle(LocaleManager.getBundle().limitLabel, LocaleManager.getBundle().invalidDataError, form);
            return false;
        }
    }
}
