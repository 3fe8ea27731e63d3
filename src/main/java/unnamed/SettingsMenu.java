package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The settings menu. Some rows are shown only online or in test mode, so each row's action is
 * kept in rowActions at the row's index; row 0 is the title and the last row is back.
 */
public class SettingsMenu extends ListScreen implements Showable, CommandListener
{
    public static SettingsMenu instance = null;
    /**
     * Static and kept beside the list rows; every row must be added through addRow so each index
     * matches its action.
     */
    private static Vector rowActions = new Vector();

    public SettingsMenu()
    {
        super(null, List.IMPLICIT, Navigator.menuStyle);
        setCommandListener(this);
        onReset();
    }

    public static SettingsMenu getInstance()
    {
        if (instance == null) {
            instance = new SettingsMenu();
        }
        return instance;
    }

    public void show()
    {
        // List rows and rowActions are cleared together; clearing only one would shift every
        // action against its row.
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        rowActions.removeAllElements();

        // The title row takes action "" at index 0, which commandAction never runs.
        addRow(LocaleManager.getBundle().settingsMenu, "", Navigator.headerStyle);
        addRow(LocaleManager.getBundle().changeProgramPasswordLabel, "password", null);
        if (AppContext.isOnline()) {
            addRow(LocaleManager.getBundle().changeMobileBankPinLabel, "pin", null);
        }
        addRow(LocaleManager.getBundle().uiSettingsLabel, "ui", null);
        addRow(LocaleManager.getBundle().smsServerNumbersLabel, "ssn", null);
        if (AppContext.isTestMode()) {
            addRow(LocaleManager.getBundle().testSettingsLabel, "test", null);
        }
        // The saved lists that CommonListMenu edits; the action is the list's CommonListEditor.type.
        addRow(LocaleManager.getString("acd"), "acd", null);
        addRow(LocaleManager.getString("crd"), "crd", null);
        addRow(LocaleManager.getString("ibd"), "ibd", null);
        addRow(LocaleManager.getString("lod"), "lod", null);

        ScreenHelper.theme = ThemeManager.loadStyledItem("settingsList", true);
        // Starts at 1 so the title keeps headerStyle; back is added after the loop so it keeps
        // footerStyle.
        for (int i = 1; i < size(); i++)
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        addRow(LocaleManager.getBundle().backLabel, "back", Navigator.footerStyle);

        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    private void addRow(String label, String action, Style style)
    {
        if (style == null) {
            instance.append(label, null);
        } else {
            instance.append(label, null, style);
        }
        rowActions.addElement(action);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Set on every command, before the alert and selection checks can return early.
        AppState.startTime = System.currentTimeMillis();
        if (displayable == AppState.alertScreen) {
            Navigator.setCurrent(AppState.display, this);
            return;
        }
        AppState.handleCommand(command, displayable);
        try {
            int selectedIndex = ((ListScreen) displayable).getSelectedIndex();
            // Other commands, the title row and any index without an action do nothing.
            if (command != ListScreen.selectCommand || selectedIndex <= 0 || selectedIndex >= rowActions.size()) {
                return;
            }
            String action = (String) rowActions.elementAt(selectedIndex);
            if ("password".equals(action)) {
                // One PasswordChangeScreen serves both passwords, so the flag must be set before
                // start.
                PasswordChangeScreen.setForMobileBankPin(false);
                PasswordChangeScreen.getInstance().start();
            } else if ("pin".equals(action)) {
                PasswordChangeScreen.setForMobileBankPin(true);
                PasswordChangeScreen.getInstance().start();
            } else if ("ui".equals(action)) {
                UiSettingsScreen.getInstance().start();
            } else if ("ssn".equals(action)) {
                SmsNumberList.getInstance().show();
            } else if ("test".equals(action)) {
                TestSettingsScreen.getInstance().show();
            } else if ("back".equals(action)) {
                MainMenu.getInstance().show();
            } else {
                // The type must be set before CommonListMenu is built, since its onReset reads it.
                CommonListEditor.type = action;
                CommonListMenu.getInstance().show();
            }
        } catch (Exception e) {
            // Any failure is shown as an alert that returns to this menu.
            AppState.alertScreen.setMessage(e.getMessage());
            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
        }
    }

    public void onReset()
    {
        setTitle(LocaleManager.getBundle().settingsMenu);
    }
}
