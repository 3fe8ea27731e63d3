package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * The names of the common (saved) IBANs, offered by IbanTransferScreen; choosing one fills the IBAN fields.
 */
public class CommonIbanList extends ChoiceList
{
    public static CommonIbanList instance;

    public CommonIbanList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * The first call creates the list, and later calls clear the old rows. A separator row comes
     * first, then one row per AppState.ibanNames() entry. For language 3 the text is stored reversed, and
     * getItemText reverses it back.
     */
    public static void show(KeyboardForm caller)
    {
        if (instance == null)
        {
            instance = new CommonIbanList(LocaleManager.getBundle().destinationIbanIdAltLabel, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.removeAll();
            instance.setLabel(LocaleManager.getBundle().destinationIbanIdAltLabel);
        }

        // names is read once, before the rows are built.
        java.util.Vector names = AppState.ibanNames();
        // Row 0 is the separator, so names entry i is row i + 1. The separator starts selected as
        // the popup's first entry.
        instance.append("-------------", null, Navigator.subItemStyle);
        for (int i = 0; i < names.size(); i++) {
            if (LocaleManager.getLanguage() == 3) {
                instance.append(Strings.reverse((String) names.elementAt(i)), null, Navigator.subItemStyle);
            } else {
                instance.append((String) names.elementAt(i), null, Navigator.subItemStyle);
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
