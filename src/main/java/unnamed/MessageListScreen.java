package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The message box: one row per record of store "sb", newest first, named by the service of the
 * reply. Records still in "sbn" (not yet seen) get the unread style. Choosing a row shows the
 * message in MessageViewScreen, whose OK opens this list again.
 */
public class MessageListScreen extends ListScreen implements Showable, CommandListener
{
    public static MessageListScreen instance = null;
    /**
     * The records shown, in row order; row i + 1 shows records[i].
     */
    private static Vector records = new Vector();

    public MessageListScreen()
    {
        super(null, List.IMPLICIT, Navigator.menuStyle);
        setCommandListener(this);
        onReset();
    }

    public static MessageListScreen getInstance()
    {
        if (instance == null) {
            instance = new MessageListScreen();
        }
        return instance;
    }

    public void show()
    {
        open();
    }

    /**
     * Rebuilds the list from the stores and shows it.
     */
    public void open()
    {
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        setTitle(LocaleManager.getBundle().messageBoxTitle(true));
        instance.append(LocaleManager.getBundle().messageBoxTitle(true), null, Navigator.headerStyle);

        Vector stored = RecordStore.getAll("sb");
        Vector unread = RecordStore.getAll("sbn");
        Style readStyle = ThemeManager.loadStyledItem("readMsgList", true);
        Style unreadStyle = ThemeManager.loadStyledItem("unreadMsgList", true);
        // Emptied before it is refilled, so that record i stays on row i + 1.
        records.removeAllElements();
        // Walks the store from its last record to its first, so row 1 shows the last record.
        for (int i = stored.size() - 1; i >= 0; i--) {
            String rec = (String) stored.elementAt(i);
            records.addElement(rec);
            // Records are "0" + the encoded reply, whose first three characters are the service.
            int row = instance.append(LocaleManager.getString(rec.substring(1, 4)), null);
            // contains compares with equals, so a record counts as unread while an equal string is
            // in "sbn"; two records with the same text share that state.
            DisplayHelper.setStyleAt(this, row, unread.contains(rec) ? unreadStyle : readStyle);
        }

        instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);

        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        AppState.startTime = System.currentTimeMillis();
        if (displayable == AppState.alertScreen) {
            Navigator.setCurrent(AppState.display, this);
            return;
        }
        AppState.handleCommand(command, displayable);
        try {
            int selectedIndex = ((ListScreen) displayable).getSelectedIndex();
            // Row 0 is the header and does nothing.
            if (command != ListScreen.selectCommand || selectedIndex == 0) {
                return;
            }
            // With n records, rows 1 to n are messages and row n + 1 is the back row. Example:
            // with 3 records, row 4 opens the main menu.
            if (selectedIndex > records.size()) {
                MainMenu.getInstance().show();
                return;
            }
            // Set before showContent, so the view screen knows to come back to this list.
            MessageViewScreen.fromMessageBox = true;
            MessageViewScreen.getInstance().showContent((String) records.elementAt(selectedIndex - 1));
        } catch (Exception e) {
            AppState.alertScreen.setMessage(e.getMessage());
            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
        }
    }

    public void onReset()
    {
        setTitle(LocaleManager.getBundle().messageBoxTitle(true));
    }
}
