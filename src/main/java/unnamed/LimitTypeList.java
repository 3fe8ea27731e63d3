/*
 * Popup list offering a daily or per-transfer limit type, kept as one shared instance that show
 * adds to a caller form.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class LimitTypeList extends ChoiceList
{
    public static LimitTypeList instance;

    public LimitTypeList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * Existing entries are removed before addItems, so repeated refreshes never duplicate the two
     * rows.
     */
    public static void refresh()
    {
        String title = LocaleManager.getBundle().typeLabel;
        
        if (instance == null)
        {
            instance = new LimitTypeList(title, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.removeAll();
            instance.setLabel(title);
        }
        
        addItems();
    }
    
    public static void show(KeyboardForm caller)
    {
        // Builds the list only on first use; later calls keep the old labels until refresh runs
        // again.
        if (instance == null)
        {
            refresh();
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
    
    private static void addItems()
    {
        // Row 0 is daily and row 1 is per transfer.
        instance.append(LocaleManager.getBundle().dailyLabel, null, Navigator.subItemStyle);
        instance.append(LocaleManager.getBundle().perTransferLabel, null, Navigator.subItemStyle);
    }
}
