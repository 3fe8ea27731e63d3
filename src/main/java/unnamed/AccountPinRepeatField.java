/*
 * Holds one shared numeric, masked PIN-repeat field that is created on first use. show attaches it
 * to the given form with its text cleared and makes that form its item command listener, so the
 * form must implement ItemActionListener.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class AccountPinRepeatField
  extends FieldBase
{
  public static AccountPinRepeatField instance = null;

  public AccountPinRepeatField(String label, String text, int maxSize, int constraints) {
    super(label, text, maxSize, constraints);
  }

  public static void createInstance()  {
    // 4 is the maximum length.
    instance = new AccountPinRepeatField(LocaleManager.getBundle().newAccountPinRepetitionLabel, "", 4, TextField.PASSWORD | TextField.NUMERIC);
  }

  public static void show(KeyboardForm km)
  {
    if (instance == null)
      createInstance();
    instance.setItemCommandListener((ItemActionListener) km);
    instance.setText("");
    km.addItem(instance);
  }
}
