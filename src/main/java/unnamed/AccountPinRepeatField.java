package unnamed;

public class AccountPinRepeatField
  extends FieldBase
{
  public static AccountPinRepeatField instance = null;

  public AccountPinRepeatField(String a, String b, int c, int d) {
    super(a, b, c, d);
  }

  public static void createInstance()  {
    // 4 is the maximum length; 65538 is passed through to FieldBase unchanged.
    instance = new AccountPinRepeatField(LocaleManager.getBundle().newAccountPinRepetitionLabel, "", 4, 65538);
  }

  /**
   * The text is cleared on each show so an earlier entry does not carry over.
   */
  public static void show(KeyboardForm km)
  {
    if (instance == null)
      createInstance();
    instance.setItemCommandListener((ItemActionListener) km);
    instance.setText("");
    km.addItem(instance);
  }
}
