package unnamed;

public class CardNumberForm
  extends FormBase
{
  public static CardNumberForm instance = null;

  public CardNumberForm(String a, String b, int c, int d) {
    super(a, b, c, d);
  }

  public static void createInstance()  {
    // The field is limited to 16 characters.
    instance = new CardNumberForm(Strings.getBundle().cardNoPrefix, "", 16, 2);
  }

public static void show(KeyboardForm km) {
  if (instance == null) {
    createInstance();
  }
  instance.setHost((FieldHost) km);
  instance.setText("");
  km.addField(instance);
}

// "-------------" stands for "nothing chosen from the list"; the typed number is checked then.
public static boolean validateCardNumber(KeyboardForm km, String amount, boolean flag) {
  String accNum;
  // A real list choice wins; otherwise the typed value must be exactly 16 digits.
  if ((amount != null) && (!"-------------".equals(amount)))  {
    accNum = amount;
  } else  {
    accNum = instance.getValue();
    if (accNum.length() != 16) {
      AccountStore.showMessageWithTitle(Strings.getBundle().cardNoPrefix, Strings
        .getBundle().digitsRequirement("16", "\ufeb7\ufe8e\ufee7\ufeb0\ufea9\ufee9"), km);
      return false;
    }
    if (!Encoding.isDigits(accNum)) {
      AccountStore.showMessageWithTitle(Strings.getBundle().cardNoPrefix, Strings
        .getBundle().amountDigitsError, km);
      return false;
    }
    // Unless flag is set, a card whose seventh character is 2 or 3 is refused; this reads the raw
    // field text.
    if ((!flag) && 
      ((instance.getText().substring(6, 7).equals("2")) || (instance.getText().substring(6, 7).equals("3"))))
    {
      AccountStore.showMessageWithTitle("", Strings.getBundle().cardTypeNotAllowedError, km);
      return false;
    }
    return true;
  }

  // Both a list choice and typed text is an error, so only one source is allowed.
  if (!"-------------".equals(accNum)) {
    if ((instance.getText() != null) && (!"".equals(
      instance.getText()))) {
      AccountStore.showMessageWithTitle(Strings.getBundle().fillOneFieldText + 
        Strings.getBundle().cardNoPrefix + 
        Strings.getBundle().inFormSuffix, "", km);
      return false;
    }

    // The same seventh-character card-type rule applies to the chosen number.
    if ((!flag) && 
      ((accNum.substring(6, 7).equals("2")) || (accNum.substring(6, 7).equals("3"))))
    {
      AccountStore.showMessageWithTitle("", Strings.getBundle().cardTypeNotAllowedError, km);
      return false;
    }
  }

  return true;
}

/**
 * The first six characters must equal Config.appCode; input shorter than six characters throws.
 */
public static boolean validateCardPrefix(KeyboardForm km, String cardNo) {
  String accNum = cardNo;
  if ((accNum == null) || ("-------------".equals(accNum)))
    accNum = instance.getValue();
  if (!accNum.substring(0, 6).equals(Config.appCode)) {
    AccountStore.showMessageWithTitle(Strings.getBundle().cardNoPrefix, Strings
      .getBundle().bankAccountMessage, km);
    return false;
  }
  return true;
}
}
