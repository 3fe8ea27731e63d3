/*
 * Keeps one shared 16-digit numeric card-number field and checks it against an optional value
 * chosen from an account list. show attaches the field to a form with empty text. The validators
 * then read either the chosen value or the typed text, show a message on the form and return false
 * at the first failed rule. Both validators read the static instance, so show or createInstance
 * must run first.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class CardNumberField
  extends FieldBase
{
  public static CardNumberField instance = null;

  public CardNumberField(String label, String text, int maxSize, int constraints) {
    super(label, text, maxSize, constraints);
  }

  public static void createInstance()  {
    instance = new CardNumberField(LocaleManager.getBundle().cardNoPrefix, "", 16, TextField.NUMERIC);
  }

public static void show(KeyboardForm km) {
  if (instance == null) {
    createInstance();
  }
  instance.setItemCommandListener((ItemActionListener) km);
  instance.setText("");
  km.addItem(instance);
}

// "-------------" stands for "nothing chosen from the list"; the typed number is checked then.
public static boolean validateCardNumber(KeyboardForm km, String amount, boolean flag) {
  String accNum;
  // A chosen value takes priority, and the typed text is checked only when nothing was chosen. For
  // example, typed "1234562890123456" passes the length and digit checks but fails when flag is
  // false, because its seventh character is "2".
  if ((amount != null) && (!"-------------".equals(amount)))  {
    accNum = amount;
  } else  {
    accNum = instance.getString();
    if (accNum.length() != 16) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().cardNoPrefix, LocaleManager
        .getBundle().digitsRequirement("16", "\ufeb7\ufe8e\ufee7\ufeb0\ufea9\ufee9"), km);
      return false;
    }
    if (!Strings.isDigits(accNum)) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().cardNoPrefix, LocaleManager
        .getBundle().amountDigitsError, km);
      return false;
    }
    if ((!flag) && 
      ((instance.getText().substring(6, 7).equals("2")) || (instance.getText().substring(6, 7).equals("3"))))
    {
      AppState.showMessageWithTitle("", LocaleManager.getBundle().cardTypeNotAllowedError, km);
      return false;
    }
    return true;
  }

  if (!"-------------".equals(accNum)) {
    // With a chosen value, the typed field must be empty, so the user fills exactly one of the
    // two.
    if ((instance.getText() != null) && (!"".equals(
      instance.getText()))) {
      AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + 
        LocaleManager.getBundle().cardNoPrefix + 
        LocaleManager.getBundle().inFormSuffix, "", km);
      return false;
    }

    // Without flag, a chosen value whose seventh character is 2 or 3 is refused; a chosen value
    // shorter than seven characters throws here.
    if ((!flag) && 
      ((accNum.substring(6, 7).equals("2")) || (accNum.substring(6, 7).equals("3"))))
    {
      AppState.showMessageWithTitle("", LocaleManager.getBundle().cardTypeNotAllowedError, km);
      return false;
    }
  }

  return true;
}

/**
 * The first six characters must equal AppConfig.cardPrefix; input shorter than six characters throws.
 */
public static boolean validateCardPrefix(KeyboardForm km, String cardNo) {
  String accNum = cardNo;
  // Null or the placeholder falls back to the typed text.
  if ((accNum == null) || ("-------------".equals(accNum)))
    accNum = instance.getString();
  if (!accNum.substring(0, 6).equals(AppConfig.cardPrefix)) {
    AppState.showMessageWithTitle(LocaleManager.getBundle().cardNoPrefix, LocaleManager
      .getBundle().bankAccountMessage, km);
    return false;
  }
  return true;
}
}
