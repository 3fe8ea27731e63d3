/*
 * Shows the one-way services list as a shared singleton whose fixed rows are rebuilt on each show
 * and dispatched by position in commandAction. Rows 1 to 4 lead to info inquiry or SMS, enabling,
 * disabling and an account request flow, and row 5 returns to the main menu. Before dispatching it
 * checks online activation through the "dpf" record and, for disabling, whether any cao list has
 * entries.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OneWayServicesMenu extends ListScreen implements Showable, CommandListener {
    public static OneWayServicesMenu instance = null;
    /**
     * Static, so every instance shares it; holds the last row read in commandAction.
     */
    private static int selectedIndex = 0;

    public OneWayServicesMenu() {
        super(null, List.IMPLICIT, Navigator.menuStyle);
        setCommandListener(this);
        onReset();
    }

    public static OneWayServicesMenu getInstance() {
        if (instance == null) {
            instance = new OneWayServicesMenu();
        }
        return instance;
    }

    public void show() {
        // Rows are cleared and appended again each time: the title at 0, sif, srv, dis and srp at
        // 1 to 4, and exit at 5. These are the positions commandAction tests.
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        if ("BSI".equals(AppConfig.binCode)) {
            instance.append(LocaleManager.getBundle().oneWayServicesLabel, null, Navigator.itemStyle);
        } else {
            instance.append(LocaleManager.getBundle().oneWayServicesLabel, null, Navigator.itemStyle);
        }
        instance.append(LocaleManager.getString("sif"), null);
        instance.append(LocaleManager.getString("srv"), null);
        instance.append(LocaleManager.getString("dis"), null);
        instance.append(LocaleManager.getString("srp"), null);
        ScreenHelper.theme = ThemeManager.loadStyledItem("oneWayServicesList", true);
        // The loop runs before exit is appended, so rows 1 to 4 get the theme and exit keeps
        // exitStyle.
        for (int i = 1; i < size(); i++) {
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);
        }
        instance.append(LocaleManager.getBundle().exitLabel, null, Navigator.exitStyle);
        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    /**
     * A command from the alert returns here. Only selectCommand with a non-zero row acts, and exit
     * is checked first. Online, rows 1, 2 and 4 need the "dpf" record to equal "1".
     * Row 3 needs a pending cao record. Failing either shows a message instead.
     */
    public void commandAction(Command command, Displayable screen) {
        AppState.startTime = System.currentTimeMillis();
        if (screen == AppState.alertScreen) {
            Navigator.setCurrent(AppState.display, this);
            return;
        }
        AppState.handleCommand(command, screen);
        try {
            selectedIndex = ((ListScreen) screen).getSelectedIndex();
            if (command != ListScreen.selectCommand) {
                return;
            }
            if (selectedIndex == 0) {
                return;
            }
            if (selectedIndex == 5) {
                MainMenu.instance.show();
                return;
            }
            // A RecordStore.read exception is caught below and shown as a timed alert.
            if (AppContext.isOnline() && (selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 4) && !"1".equals(RecordStore.read("dpf"))) {
                AppState.currentScreen = instance;
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().activationRequiredNotice);
                return;
            }
            // Row 3 opens the type menu for disabling, so at least one cao list must have an
            // entry.
            if (!hasEnabledService() && selectedIndex == 3) {
                AppState.currentScreen = instance;
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().serviceNotEnabledText);
                return;
            }
            switch (selectedIndex) {
                case 1:
                    // Row 1 opens InfoInquiryScreen when online and otherwise sends the
                    // "sif" SMS directly, showing any failure as an alert.
                    if (AppContext.isOnline()) {
                        InfoInquiryScreen.mode = "sif";
                        InfoInquiryScreen.getInstance().show();
                        return;
                    } else {
                        try {
                            new SmsSender("sif", this, null, null);
                            return;
                        } catch (Exception e) {
                            AppState.alertScreen.setMessage(e.getMessage());
                            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
                            return;
                        }
                    }
                case 2:
                    // Rows 2 and 3 share one type menu, and the flag set before show chooses
                    // enabling or disabling.
                    OneWayTypeMenu.setEnabling(true);
                    OneWayTypeMenu.getInstance().show();
                    return;
                case 3:
                    OneWayTypeMenu.setEnabling(false);
                    OneWayTypeMenu.getInstance().show();
                    return;
                case 4:
                    // Row 4 opens the account request screen in "srp" mode.
                    AccountRequestScreen.mode = "srp";
                    AccountRequestScreen.getInstance().show();
                    return;
                case 5:
                    MainMenu.instance.show();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            AppState.alertScreen.setMessage(e.getMessage());
            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
        }
    }

    /**
     * Sets only the title; the rows are built in show.
     */
    public void onReset() {
        if ("BSI".equals(AppConfig.binCode)) {
            setTitle(LocaleManager.getBundle().oneWayServicesLabel);
        } else {
            setTitle(LocaleManager.getBundle().oneWayServicesLabel);
        }
    }

    /**
     * True when any of caoRecords, cao1Records, cao2Records or cao3Records is non-empty.
     */
    private boolean hasEnabledService() {
        if (AppState.caoRecords.size() > 0 || AppState.cao1Records.size() > 0 || AppState.cao2Records.size() > 0 || AppState.cao3Records.size() > 0) {
            return true;
        }
        return false;
    }
}
