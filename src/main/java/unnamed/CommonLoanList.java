package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * The common (saved) loan ids, offered by LoanScreen for loi and il1.
 */
public class CommonLoanList extends ChoiceList
{
    public static CommonLoanList instance;

    public CommonLoanList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * The first call creates the list, and later calls clear the old rows. A separator row comes
     * first, then one row per lodRecords entry. For language 3 the text is stored reversed, and
     * getItemText reverses it back.
     */
    public static void show(KeyboardForm caller)
    {
        if (instance == null)
        {
            instance = new CommonLoanList(LocaleManager.getBundle().loanIdPrefix, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.removeAll();
            instance.setLabel(LocaleManager.getBundle().loanIdPrefix);
        }

        instance.append("-------------", null, Navigator.subItemStyle);
        for (int i = 0; i < AppState.lodRecords.size(); i++) {
            if (LocaleManager.getLanguage() == 3) {
                instance.append(Strings.reverse((String) AppState.lodRecords.elementAt(i)), null, Navigator.subItemStyle);
            } else {
                instance.append((String) AppState.lodRecords.elementAt(i), null, Navigator.subItemStyle);
            }
        }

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
