/*
 * Fills one shared popup account list, kept in the static list field, with a placeholder row
 * followed by the stored account numbers, and adds it to the given form. The list is created on
 * first use and emptied on later calls, so rows never pile up.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class DestinationAccountList
  extends ChoiceList
{
  public static SourceAccountList list = null;

  public static void ensureList() {
    if (list == null)
      list = new SourceAccountList(LocaleManager.getBundle().destinationAccountLabel, Choice.POPUP, new String[0]);
    else {
      // Later direct calls relabel the existing list instead of creating a new one.
      list.setLabel(LocaleManager.getBundle().accountNoPrefix);
    }
  }

  /**
   * The first call creates the list, and later calls clear the old rows.
   */
  public static void show(KeyboardForm p) {
    if (list == null)
      ensureList();
    else {
      list.removeAll();
    }

    // The first entry stands for "nothing chosen".
    if (LocaleManager.getLanguage() == 3)
    {
      list.append("-------------", null, Navigator.itemStyle);
      for (int i = 0; i < AppState.accountNumbers.size(); i++)
        list.append(Strings.reverse((String)AppState.accountNumbers.elementAt(i)), null, Navigator.itemStyle);
    }
    else {
      list.append("-------------", null, Navigator.itemStyle);
      for (int i = 0; i < AppState.accountNumbers.size(); i++)
        list.append((String)AppState.accountNumbers.elementAt(i), null, Navigator.itemStyle);
    }


    p.addItem(list);
  }

  /**
   * Reverses the row text for language 3 and returns it unchanged otherwise.
   */
  public String getItemText(int index)  {
    if (LocaleManager.getLanguage() == 3) {
      return Strings.reverse(super.getItemText(index));
    }
    return super.getItemText(index);
  }
}
