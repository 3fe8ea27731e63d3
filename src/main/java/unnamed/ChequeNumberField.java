package unnamed;

import javax.microedition.lcdui.TextField;

public class ChequeNumberField extends FieldBase {

    public static ChequeNumberField instance;

    public ChequeNumberField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    /**
     * Cheque numbers are up to 10 digits, the same length formatChequeNumber pads to.
     */
    public static void createInstance() {
        instance = new ChequeNumberField(LocaleManager.getBundle().chequeNoPrefix, "", 10,
                TextField.NUMERIC);
    }

    public static void show(KeyboardForm nextForm) {
        // Ask the user for the account number
        if (instance == null) {
            createInstance();
        }

        // nextForm must also implement ItemActionListener, or this cast throws ClassCastException.
        instance.setItemCommandListener((ItemActionListener) nextForm);
        // The text is emptied on every show, so a previous cheque number never carries over.
        instance.setText("");
        nextForm.addItem(instance);
    }

    /**
     * Needs show() to have created instance first. Empty input is rejected first, then
     * non-digits, each with a message shown over currentForm.
     */
    public static boolean validate(KeyboardForm currentForm) {
        String chequeNo = instance.getText();

        if (chequeNo == null || "".equals(chequeNo)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().chequeNoPrefix, LocaleManager.getBundle().notValidSuffix, currentForm);
            return false;
        }

        if (!Strings.isDigits(chequeNo)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().chequeNoPrefix, LocaleManager.getBundle().amountDigitsError, currentForm);
            return false;
        }

        return true;
    }

    /**
     * Reads the current field text, so it relies on validate having passed for that text.
     */
    public static String formatChequeNumber() {
        // Pads with '0' on the left to 10 characters, e.g. "1234" becomes "0000001234".
        return Strings.padLeft(instance.getText(), '0', 10);
    }
}
