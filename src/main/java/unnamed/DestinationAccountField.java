package unnamed;

import javax.microedition.lcdui.TextField;

public class DestinationAccountField extends FieldBase
{
    /**
     * Shared by show and validateInput. show creates it on first use, and createInstance replaces
     * it with a new field each time it is called.
     */
    public static DestinationAccountField instance;
    
    public DestinationAccountField(String title, String text, int maxLen, int constraints)
    {
        super(title, text, maxLen, constraints);
    }
    
    /**
     * Input is limited to 13 characters, matching the length validateInput requires.
     */
    public static void createInstance()
    {
        instance = new DestinationAccountField("", "", 13, TextField.NUMERIC);
    }
    
    /**
     * Creates the form on first use and clears the text each time. The title depends on whether
     * the caller is a ChequeScreen and on language 3.
     */
    public static void show(KeyboardForm caller) {
        if (instance == null) {
            createInstance();
        }
        // The cast throws ClassCastException if the caller does not also implement
        // ItemActionListener.
        instance.setItemCommandListener((ItemActionListener) caller);
        // Cleared on every show, so text typed on an earlier visit never carries over.
        instance.setText("");
        if (caller instanceof ChequeScreen) {
            instance.setLabel(LocaleManager.getBundle().destinationAccountLabel);
        } else if (LocaleManager.getLanguage() == 3) {
            // Language 3 puts nameText after the label with no space between them. The last branch
            // puts it first and adds a space.
            instance.setLabel(LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().nameText);
        } else {
            instance.setLabel(LocaleManager.getBundle().nameText + " " + LocaleManager.getBundle().destinationAccountLabel);
        }
        
        caller.addItem(instance);
    }
    
    /**
     * Needs instance to exist already, because it is not created here. Checks run in order:
     * length, prefix, digits, then isValidAccountNumber, and the first failure shows a message and
     * returns false. Checking length first keeps substring(0, 2) from throwing. Prefixes 01 to 03
     * pass, and allowPrefix08 also allows 08.
     */
    public static boolean validateInput(KeyboardForm invoker, boolean allowPrefix08)
    {
        String input = instance.getText();
        if (input.length() != 13) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().digitsRequirement("13", "\ufeb3\ufef4\ufeb0\ufea9\ufee9"), invoker);
            return false;
        }
        // Exactly one of this check and the next applies, chosen by allowPrefix08. Each shows its
        // own message, and those messages list 01 to 03, or 01 to 03 and 08.
        if (!allowPrefix08 && !"01".equals(input.substring(0, 2)) && !"02".equals(input.substring(0, 2)) && !"03".equals(input.substring(0, 2))) {
            AppState.showMessage(LocaleManager.getBundle().destAccountNoPrefixError, invoker);
            return false;
        }
        if (allowPrefix08 && !"01".equals(input.substring(0, 2)) && !"02".equals(input.substring(0, 2)) && !"03".equals(input.substring(0, 2)) && !"08".equals(input.substring(0, 2))) {
            AppState.showMessage(LocaleManager.getBundle().destAccountNoPrefixErrorExt, invoker);
            return false;
        }
        // Runs after the prefix checks, so input such as "01abc..." gets the prefix pass first and
        // fails here.
        if (!Strings.isDigits(input)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().amountDigitsError, invoker);
            return false;
        }
        // Reached only with 13 digits and an allowed prefix, so isValidAccountNumber never sees
        // shorter or non-digit input from this path.
        if (!IbanCodeScreen.isValidAccountNumber(input)) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().invalidAccountNumberText, invoker);
            return false;
        }
        return true;
    }
}
