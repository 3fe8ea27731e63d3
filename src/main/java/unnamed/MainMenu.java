package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The top menu, shown after login and by the global back command. Row 0 is the title, rows 1 to 9
 * open the accounts, account services, card services, cheque services, one-way services, other
 * services, message box, settings and about screens, and row 10 exits.
 */
public class MainMenu extends ListScreen implements Showable, CommandListener
{
    public static MainMenu instance = null;
    /**
     * Stored before the command is checked, so it also changes on commands that are not a
     * selection.
     */
    private static int selectedIndex;

    public MainMenu()
    {
        super(null, List.IMPLICIT, Navigator.getStyle("mainScreen"));
        setCommandListener(this);
        onReset();
    }

    public static MainMenu getInstance()
    {
        if (instance == null) {
            instance = new MainMenu();
        }
        return instance;
    }

    /**
     * The list is rebuilt from scratch each time, so the rows must match the switch in
     * commandAction.
     */
    public void show()
    {
        // Cleared and refilled on every show, so labels and styles follow the current language and
        // theme.
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);

        instance.append(LocaleManager.getBundle().appTitle, null, Navigator.headerStyle);
        instance.append(LocaleManager.getBundle().accountsMenu, null);
        instance.append(LocaleManager.getBundle().accountServicesMenu, null);
        instance.append(LocaleManager.getBundle().cardServicesMenu, null);
        instance.append(LocaleManager.getBundle().chequeServicesMenu, null);
        instance.append(LocaleManager.getBundle().oneWayServicesLabel, null);
        instance.append(LocaleManager.getBundle().otherServicesMenu, null);
        instance.append(LocaleManager.getBundle().messageBoxTitle(true), null);
        instance.append(LocaleManager.getBundle().settingsMenu, null);
        instance.append(LocaleManager.getBundle().aboutLabel, null);

        ScreenHelper.theme = ThemeManager.loadStyledItem("mainList", true);
        // Index 0 is the header and is skipped; the footer is added after styling.
        for (int i = 1; i < size(); i++)
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        // Appended last so that it sits at index 10, the row that case 10 handles.
        instance.append(LocaleManager.getBundle().exitLabel, null, Navigator.exitStyle);

        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        AppState.startTime = System.currentTimeMillis();
        // A dismissed alert only brings this menu back, without passing the command on.
        if (displayable == AppState.alertScreen) {
            Navigator.setCurrent(AppState.display, this);
            return;
        }
        // Every command from the list goes to the global handler first, selection or not.
        AppState.handleCommand(command, displayable);
        try {
            // The displayable must be a ListScreen; a failed cast ends in the alert below.
            selectedIndex = ((ListScreen) displayable).getSelectedIndex();
            // The select action arrives as selectCommand here, and the selected index picks the row.
            if (command != ListScreen.selectCommand) {
                return;
            }
            switch (selectedIndex)
            {
            case 1:
                AccountsMenu.getInstance().show();
                break;
            case 2:
                AccountServicesMenu.getInstance().show();
                break;
            case 3:
                CardServicesMenu.getInstance().show();
                break;
            case 4:
                ChequeServicesMenu.getInstance().show();
                break;
            case 5:
                OneWayServicesMenu.getInstance().show();
                break;
            case 6:
                OtherServicesMenu.getInstance().show();
                break;
            case 7:
                MessageListScreen.getInstance().open();
                break;
            case 8:
                SettingsMenu.getInstance().show();
                break;
            case 9:
                InfoScreen.getInstance().show();
                break;
            case 10:
                AppState.appController.finish();
                break;
            // Covers the header row 0 and any index outside 1 to 10.
            default:
                break;
            }
        } catch (Exception e) {
            AppState.alertScreen.setMessage(e.getMessage());
            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
        }
    }

    public void onReset()
    {
        setTitle(LocaleManager.getBundle().appTitle);
    }
}
