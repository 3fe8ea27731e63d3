package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * The keyboard choice of the UI settings, shown only on touch screens: row 0 is the application
 * keyboard and row 1 the default keyboard.
 */
public class KeyboardChoiceList extends ChoiceList
{
    /**
     * One shared list: refresh reuses this object, so a form that holds it sees the new rows.
     */
    public static KeyboardChoiceList instance;

    /**
     * The row of the application keyboard; UiSettingsScreen stores "REQ_VK" as "true" for it.
     */
    public int applicationKeyboardRow = 0;

    public KeyboardChoiceList(String title, int type, String[] items)
    {
        super(title, type, items, null, Navigator.listStyle);
    }

    /**
     * Creates the list, or clears and retitles the existing one, then appends the two items.
     */
    public static void refresh()
    {
        // Read on every refresh, so calling refresh after a language change relabels the list.
        String title = LocaleManager.getBundle().keyboardLabel;

        if (instance == null)
        {
            instance = new KeyboardChoiceList(title, Choice.POPUP, new String[0]);
        }
        else
        {
            instance.removeAll();
            instance.setLabel(title);
        }

        // The append order fixes the rows, application first and default second, which
        // applicationKeyboardRow relies on.
        instance.append(LocaleManager.getBundle().applicationKeyboardLabel, null, Navigator.subItemStyle);
        instance.append(LocaleManager.getBundle().defaultKeyboardLabel, null, Navigator.subItemStyle);
    }

    public static void show(KeyboardForm caller)
    {
        if (instance == null)
        {
            // Only the first show builds the list; later shows keep the rows until refresh is
            // called.
            refresh();
        }
        caller.addItem(instance);
    }
}
