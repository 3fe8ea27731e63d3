package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Shared six-digit masked PIN field, added to whichever form calls show.
 */
public class MobileBankPinField extends FieldBase {

    public static MobileBankPinField instance;

    public MobileBankPinField(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    /**
     * Builds the one shared PIN form: at most six characters, masked numeric input.
     */
    public static void createInstance() {
        // The label is read only when the instance is first created, so a later language change
        // does not relabel it.
        instance = new MobileBankPinField(LocaleManager.getBundle().pinLabel, "", 6, TextField.PASSWORD | TextField.NUMERIC);
    }

    /**
     * The shared form is reused and its text cleared on every call. nextForm becomes the return
     * screen.
     */
    public static void show(KeyboardForm nextForm) {
        if (instance == null) {
            createInstance();
        }

        // nextForm must also implement ItemActionListener, or this cast throws ClassCastException.
        instance.setItemCommandListener((ItemActionListener) nextForm);
        instance.setText("");
        nextForm.addItem(instance);
    }

    /**
     * Needs show() to have run first, because instance is null until then.
     */
    public static boolean validatePin(KeyboardForm currentForm) {
        // The field allows up to six characters, so shorter entries are rejected here. Non-digits
        // are checked next.
        if (instance.getText().length() != 6) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().pinLabel, LocaleManager.getBundle().digitsRequirement("6", "\ufeb7\ufeb6"), currentForm);
            return false;
        }

        // Runs only for six-character input, so this message covers six characters with any
        // non-digit.
        if (!Strings.isDigits(instance.getText())) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().pinLabel, LocaleManager.getBundle().amountDigitsError, currentForm);
            return false;
        }
        return true;
    }
}
