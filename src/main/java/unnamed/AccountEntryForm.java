package unnamed;

import javax.microedition.lcdui.TextField;

public class AccountEntryForm extends FormBase {

    public static AccountEntryForm accountForm;

    public AccountEntryForm(String label, String default_value, int q_maxlen, int q_type) {
        super(label, default_value, q_maxlen, q_type);
    }

    /**
     * Account numbers are up to 10 digits, the same length formatAccountNumber pads to.
     */
    public static void createAccountForm() {
        accountForm = new AccountEntryForm(LocaleManager.getBundle().chequeNoPrefix, "", 10,
                TextField.NUMERIC);
    }

    public static void show(KeyboardForm nextForm) {
        // Ask the user for the account number
        if (accountForm == null) {
            createAccountForm();
        }

        accountForm.setItemCommandListener((ItemActionListener) nextForm);
        accountForm.setText("");
        nextForm.addItem(accountForm);
    }

    /**
     * Needs show() to have created accountForm first. Empty input is rejected first, then
     * non-digits, each with a message shown over currentForm.
     */
    public static boolean validateAccount(KeyboardForm currentForm) {
        String accountNo = accountForm.getText();

        if (accountNo == null || "".equals(accountNo)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().chequeNoPrefix, LocaleManager.getBundle().notValidSuffix, currentForm);
            return false;
        }

        if (!Strings.isDigits(accountNo)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().chequeNoPrefix, LocaleManager.getBundle().amountDigitsError, currentForm);
            return false;
        }

        return true;
    }

    /**
     * Reads the current field text, so it relies on validateAccount having passed for that text.
     */
    public static String formatAccountNumber() {
        return Strings.padLeft(accountForm.getText(), '0', 10);
    }
}
