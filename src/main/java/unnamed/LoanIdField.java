/*
 * Keeps one shared 13-digit numeric loan-id field and validates it against an optional value
 * chosen elsewhere. show attaches the field to a form with cleared text and makes the form its
 * item command listener. validateLoanId reads the static instance, so show or createInstance must
 * run first.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class LoanIdField
  extends FieldBase
{
  public static LoanIdField instance = null;

  public LoanIdField(String label, String text, int maxSize, int constraints) {
    super(label, text, maxSize, constraints);
  }

  public static void createInstance()  {
    instance = new LoanIdField(LocaleManager.getBundle().loanIdPrefix, "", 13, TextField.NUMERIC);
  }

  public static void show(KeyboardForm km) {
    if (instance == null)
      createInstance();
    instance.setItemCommandListener((ItemActionListener) km);
    instance.setText("");
    km.addItem(instance);
  }

  public static boolean validateLoanId(KeyboardForm km, String amount)
  {
    // A chosen value is accepted as it is, but only while the typed field is empty, so exactly one
    // source is used.
    if ((amount != null) && (!"-------------".equals(amount)))
    {
      if ((instance.getText() != null) && (!"".equals(instance.getText()))) {
        AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().loanIdPrefix +
          LocaleManager.getBundle().inFormSuffix, "", km);
        return false;
      }

      return true;
    }
    // With nothing chosen, the typed text must be 13 characters long, all digits, and pass
    // IbanCodeScreen.isValidAccountNumber. The checks run in that order, with one message per
    // failure.
    String accNum = instance.getString();
    if (accNum.length() != 13) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().loanIdPrefix, LocaleManager
        .getBundle().digitsRequirement("13", "\ufeb3\ufef4\ufeb0\ufea9\ufee9"), km);
      return false;
    }
    if (!Strings.isDigits(accNum)) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().loanIdPrefix, LocaleManager
        .getBundle().amountDigitsError, km);
      return false;
    }
    if (!IbanCodeScreen.isValidAccountNumber(accNum)) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().loanIdPrefix, LocaleManager
        .getBundle().notValidSuffix, km);
      return false;
    }
    return true;
  }
}
