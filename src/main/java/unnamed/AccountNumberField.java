/*
 * Supplies one shared numeric field for a 13-character account number and checks its text before a
 * request is built. open creates the field on first use, attaches the form's listener, clears the
 * field and adds it to the form. validateInput reads the same shared field, so open must have run
 * first. It applies length, prefix, digit and account-number rules, and reports only the first
 * failure.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class AccountNumberField extends FieldBase
{
    public static AccountNumberField instance = null;
    public AccountNumberField(String title, String text, int maxSize, int constraints) {super(title,text,maxSize, constraints);}

    /**
     * The 13-character limit here matches the length rule in validateInput.
     */
    public static void createInstance() {instance = new AccountNumberField(LocaleManager.getBundle().accountNoPrefix, "", 13, TextField.NUMERIC);
    }

    public static void open(KeyboardForm form)
    {
        if (instance == null)
            createInstance();
        // The cast needs a form that also implements ItemActionListener; any other form throws
        // ClassCastException here.
        instance.setItemCommandListener((ItemActionListener)(form));
        instance.setString("");
        form.addItem(instance);
    }

    /**
     * With optional set, an empty value passes. Otherwise every rule applies. Checks run in
     * order and stop at the first failure, so only one message is shown.
     */
    public static boolean validateInput(boolean optional, KeyboardForm form)
    {
        String value = instance.getText();
        // The test reduces to !optional || value is non-empty. For example, optional with "" skips
        // every rule and returns true.
        if ((optional && !value.equals("")) || !optional)
        {
            if (value.length() != 13)
            {
                AppState.showMessageWithTitle(LocaleManager.getBundle().accountNoPrefix, LocaleManager.getBundle().digitsRequirement("13","\ufeb3\ufef4\ufeb0\ufea9\ufee9"), form);
                return false;
            }
            else if (!"BSI".equals(AppConfig.binCode) && !"01".equals(value.substring(0,2)) && !"02".equals(value.substring(0,2)) && !"03".equals(value.substring(0,2)))
            {
                // Reached when binCode is not "BSI" and the first two characters are not 01, 02 or
                // 03. For example, "0412345678901" stops here. substring(0,2) is in range because
                // the length is already known to be 13.
                AppState.showMessage(LocaleManager.getBundle().accountNoPrefixError, form);
                return false;
            }
            else if ("BSI".equals(AppConfig.binCode) && !"01".equals(value.substring(0,2)) && !"02".equals(value.substring(0,2)) && !"03".equals(value.substring(0,2)) && !"08".equals(value.substring(0,2)))
            {
                // With binCode "BSI" the prefix 08 is accepted as well, and a failure uses a
                // different message.
                AppState.showMessage(LocaleManager.getBundle().destAccountNoPrefixErrorExt, form);
                return false;
            }
            else if (!Strings.isDigits(value))
            {
                // Digits are checked only after the prefix, so a value with a bad prefix gets the
                // prefix message even if it also holds non-digits.
                AppState.showMessageWithTitle(LocaleManager.getBundle().accountNoPrefix, LocaleManager.getBundle().amountDigitsError, form);
                return false;
            }
            else if (!IbanCodeScreen.isValidAccountNumber(value))
            {
                // The last rule is left to IbanCodeScreen.isValidAccountNumber and runs only when
                // all earlier rules pass.
                AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().invalidAccountNumberText, form);
                return false;
            }
        }
        return true;
    }

}
