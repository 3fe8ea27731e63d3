/*
 * Keeps one shared numeric PIN field of up to 18 characters that show clears and adds to a form,
 * and that validate checks before a send.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class PasswordInputField extends FieldBase {

    public static PasswordInputField instance;

    public PasswordInputField(String name, String text, int width, int flags) {
        super(name, text, width, flags);
    }

    public static void init() {
        instance = new PasswordInputField(LocaleManager.getBundle().accountPinPrefix, "", 18, TextField.NUMERIC);
    }

    public static void show(KeyboardForm previous) {
        if (instance == null) {
            init();
        }

        instance.setItemCommandListener((ItemActionListener) previous);
        instance.setText("");
        previous.addItem(instance);
    }

    public static boolean validate(KeyboardForm form) {
        // Length is checked before content. "12345" fails here as too short, while "12345a" passes
        // on to the digit check and fails there.
        if (instance.getText().length() > 18 || instance.getText().length() < 6) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().accountPinPrefix, LocaleManager.getBundle().digitsRequirement("between 6 to 18", "\ufe91\ufef4\ufee6 \ufeb7\ufeb6 \ufe97\ufe8e \ufeeb\ufea0\ufeaa\ufee9"), form);
            return false;
        }

        if (!Strings.isDigits(instance.getText())) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().accountPinPrefix, LocaleManager.getBundle().amountDigitsError, form);
            return false;

        }
        return true;
    }
}
