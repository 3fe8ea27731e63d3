package unnamed;

public class ItemListScreen
  extends ChoiceList
{
  public static BankListScreen list = null;

  public static void ensureList() {
    if (list == null)
      list = new BankListScreen(Strings.getBundle().destinationAccountLabel, 4, new String[0]);
    else {
      list.setLabel(Strings.getBundle().accountNoPrefix);
    }
  }

  /**
   * Items are appended on every call without clearing, so repeated calls add duplicates.
   */
  public static void show(KeyboardForm p) {
    if (list == null)
      ensureList();
    else {
      list.getSelectedIndex();
    }

    // The first entry stands for "nothing chosen".
    if (Strings.getLanguage() == 3)
    {
      list.appendStyled("-------------", null, DisplayManager.itemStyle);
      for (int i = 0; i < AccountStore.caKeys.size(); i++)
        list.appendStyled(Encoding.reverse((String)AccountStore.caKeys.elementAt(i)), null, DisplayManager.itemStyle);
    }
    else {
      list.appendStyled("-------------", null, DisplayManager.itemStyle);
      for (int i = 0; i < AccountStore.caKeys.size(); i++)
        list.appendStyled((String)AccountStore.caKeys.elementAt(i), null, DisplayManager.itemStyle);
    }


    p.addField(list);
  }

  /**
   * This undoes the display reversal so callers get the stored text.
   */
  public String getItemText(int index)  {
    if (Strings.getLanguage() == 3) {
      return Encoding.reverse(super.getItemText(index));
    }
    return super.getItemText(index);
  }
}
