/*
 * Popup choice list of saved card records, kept as one shared instance and refilled from
 * AppState.crdRecords each time show adds it to a caller form. For language 3 each record is
 * appended through Strings.reverse, and getItemText applies Strings.reverse again when an entry is
 * read.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class CommonCardList extends ChoiceList
{
    public static CommonCardList instance;

    public CommonCardList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * Creates an empty list, or, if one exists, only refreshes its label for the current locale.
     */
    public static void ensureInstance()
    {
        if (instance == null)
        {
            instance = new CommonCardList(LocaleManager.getBundle().serviceListTitle, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.setLabel(LocaleManager.getBundle().serviceListTitle);
        }
    }

    public static void show(KeyboardForm caller)
    {
        if (instance == null)
        {
            ensureInstance();
        }
        else
        {
            // Clearing first stops entries from piling up across repeated shows.
            instance.removeAll();
        }
        
        String line = "-------------";
        if (LocaleManager.getLanguage() == 3) {
            // Row 0 is a dash separator, so record i sits at row i + 1.
            instance.append(line, null, Navigator.subItemStyle);
            for (int i = 0; i < AppState.crdRecords.size(); i++) {
                instance.append(Strings.reverse((String) AppState.crdRecords.elementAt(i)), null, Navigator.subItemStyle);
            }
        } else {
            instance.append(line, null, Navigator.subItemStyle);
            for (int i = 0; i < AppState.crdRecords.size(); i++) {
                instance.append((String) AppState.crdRecords.elementAt(i), null, Navigator.subItemStyle);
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
