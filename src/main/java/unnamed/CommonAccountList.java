package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * The common (saved) accounts, offered as the destination of the tn1 and tn3 transfers.
 */
public class CommonAccountList extends ChoiceList
{
    public static CommonAccountList instance;

    public CommonAccountList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * The first call creates the list, and later calls clear the old rows. A separator row comes
     * first, then one row per acdRecords entry. For language 3 the text is stored reversed, and
     * getItemText reverses it back.
     */
    public static void show(KeyboardForm caller)
    {
        if (instance == null)
        {
            // The label is read from the current bundle here and again on each later show.
            instance = new CommonAccountList(LocaleManager.getBundle().destinationAccountLabel, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.removeAll();
            instance.setLabel(LocaleManager.getBundle().destinationAccountLabel);
        }

        // The separator is row 0, so acdRecords entry i is row i + 1. As the first entry of a
        // popup, the separator starts selected.
        instance.append("-------------", null, Navigator.subItemStyle);
        for (int i = 0; i < AppState.acdRecords.size(); i++) {
            if (LocaleManager.getLanguage() == 3) {
                instance.append(Strings.reverse((String) AppState.acdRecords.elementAt(i)), null, Navigator.subItemStyle);
            } else {
                instance.append((String) AppState.acdRecords.elementAt(i), null, Navigator.subItemStyle);
            }
        }

        // The same list object is added to each caller form.
        caller.addItem(instance);
    }

    public String getItemText(int index)
    {
        if (LocaleManager.getLanguage() == 3)
        {
            return Strings.reverse(super.getItemText(index));
        }
        return super.getItemText(index);
    }
}
