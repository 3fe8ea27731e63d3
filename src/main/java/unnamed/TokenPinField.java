/*
 * Keeps one shared masked numeric field of up to 6 characters for the token PIN. show creates it
 * on first use, sends its commands to the form, clears it and adds it, and validateCode checks the
 * entered code.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class TokenPinField extends FieldBase {
    public static TokenPinField instance;

    public TokenPinField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    public static void createInstance() {
        instance = new TokenPinField(LocaleManager.getBundle().tokenPinPrefix, "", 6, TextField.PASSWORD | TextField.NUMERIC);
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
     * instance must already exist, otherwise getText throws NullPointerException. Length is
     * checked before content, so "12345" gets the six-digit message and "12a456" gets the digits
     * message. Only a code of exactly six characters that passes Strings.isDigits returns true.
     */
    public static boolean validateCode(KeyboardForm form) {
        if (instance.getText().length() != 6) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().tokenPinPrefix, LocaleManager.getBundle().digitsRequirement("6", "\ufeb7\ufeb6"), form);
            return false;
        } else if (Strings.isDigits(instance.getText())) {
            return true;
        } else {
            AppState.showMessageWithTitle(LocaleManager.getBundle().tokenPinPrefix, LocaleManager.getBundle().amountDigitsError, form);
            return false;
        }
    }
}
