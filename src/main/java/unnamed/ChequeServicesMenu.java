package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * List screen of cheque services whose entries depend on AppConfig.binCode. Item 0 is the title;
 * the return item is always appended last.
 */
public class ChequeServicesMenu extends ListScreen implements Showable, CommandListener {

    /**
     * Index of the item picked by the last command. 0 is the title.
     */
    private int selected;
    /**
     * Created lazily by getInstance. show works through this field rather than this, so the
     * field must be set before show runs.
     */
    public static ChequeServicesMenu instance = null;

    
    // Dynamic menu option indices (depend on binCode); -1 means the option is not shown
    private int chkIndex;  // first primary option
    private int caaIndex;  // second primary option
    private int chdIndex;  // third primary option
    private int chtIndex;  // fourth option
    private int backIndex;  // return to the main menu

    /**
     * These indices must match the order in which show appends items: title 0, "chk" 1, then
     * "caa" unless BMI or BIM, then "chd" and "cht" for BMI only, then return. For example, BMI
     * gives chk 1, chd 2, cht 3, return 4.
     */
    private void initIndexes() {
        // Option 1 is always the first primary option; index 0 is the title item so start at 1
        chkIndex = 1;

        // AYANDEH, DAY, BTS and the default branch all produce the same layout: chk 1, caa 2,
        // return 3.
        if ("AYANDEH".equals(AppConfig.binCode)) {
            caaIndex = 2;
            chdIndex = -1;
            chtIndex = -1;
            backIndex = 3;
        } else if ("DAY".equals(AppConfig.binCode)) {
            caaIndex = 2;
            chdIndex = -1;
            chtIndex = -1;
            backIndex = 3;
        } else if ("BMI".equals(AppConfig.binCode)) {
            caaIndex = -1;
            chdIndex = 2;
            chtIndex = 3;
            backIndex = 4;
        } else if ("BTS".equals(AppConfig.binCode)) {
            caaIndex = 2;
            chdIndex = -1;
            chtIndex = -1;
            backIndex = 3;
        } else if ("BIM".equals(AppConfig.binCode)) {
            // BIM shows only chk before the return item, so return sits at index 2.
            caaIndex = -1;
            chdIndex = -1;
            chtIndex = -1;
            backIndex = 2;
        } else {
            // Default layout
            caaIndex = 2;
            chdIndex = -1;
            chtIndex = -1;
            backIndex = 3;
        }
    }
    
    /**
     * The title is passed as null here; onReset then sets it from the locale bundle.
     */
    public ChequeServicesMenu() {
        super(null, Choice.IMPLICIT, Navigator.listStyle);
        setCommandListener(this);
        onReset();
    }
    
    public static ChequeServicesMenu getInstance() {
        if(instance == null)
            instance = new ChequeServicesMenu();
        return instance;
    }
    
    public void show() {
        // The list is cleared before rebuilding so that repeated ticks do not duplicate items.
        ChequeServicesMenu.instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        // Indices are recomputed on each show, so they follow the same binCode as the items
        // appended right after.
        ChequeServicesMenu.instance.initIndexes();
        ChequeServicesMenu.instance.append(LocaleManager.getBundle().chequeServicesMenu, null, Navigator.titleStyle);

        ChequeServicesMenu.instance.append(LocaleManager.getString("chk"), null);
        if(!"BMI".equals(AppConfig.binCode) && !"BIM".equals(AppConfig.binCode))
            ChequeServicesMenu.instance.append(LocaleManager.getString("caa"), null);
        if("BMI".equals(AppConfig.binCode))
            ChequeServicesMenu.instance.append(LocaleManager.getString("chd"), null);
        if ("BMI".equals(AppConfig.binCode)) {
            ChequeServicesMenu.instance.append(LocaleManager.getString("cht"), null);
        }
        ScreenHelper.theme = ThemeManager.loadStyledItem("chequeServicesList", true);
        
        // Styling starts at 1 to leave the title alone. The return item is appended after this
        // loop and keeps backStyle.
        for (int i2 = 1; i2 < size(); i2++) {
            DisplayHelper.setStyleAt(this, i2, ScreenHelper.theme);
        }
        
        // Appended last so that its index equals backIndex in every layout.
        ChequeServicesMenu.instance.append(LocaleManager.getBundle().backLabel, null, Navigator.backStyle);
        ChequeServicesMenu.instance.setCommandListener(this);
        
        Navigator.setCurrent(AppState.display, ChequeServicesMenu.instance);
        setFullScreenMode(true);
    }
    
    public void commandAction(Command command, Displayable displayable) {
        // The start time is recorded for every command, alert commands included.
        AppState.startTime = System.currentTimeMillis();
        
        if (displayable != AppState.alertScreen) {
            // handleCommand runs for every non-alert command before the selection is examined.
            AppState.handleCommand(command, displayable);
            try {
                // The cast expects a ListScreen. Anything else lands in the catch and is shown as
                // an alert.
                this.selected = ((ListScreen) displayable).getSelectedIndex();

                // Only selectCommand acts. Selecting the title item does nothing.
                if (command != ListScreen.selectCommand) {
                    return;
                } else if (this.selected == 0) {
                    return;
                } else if (this.selected == backIndex) {
                    // Back to the main menu
                    MainMenu.instance.show();
                    return;
                } else if (this.selected == chtIndex) {
                    // Option only shown for BMI
                    AccountRequestScreen.mode = "cht";
                    // cht skips the activation and account checks below. Outside BMI chtIndex is
                    // -1 and matches no real item.
                    AccountRequestScreen.getInstance().show();
                    return;
                } else {
                    // Preconditions for all other options
                    if (AppContext.isOnline() && !"1".equals(RecordStore.read("dpf"))) {
                        AppState.currentScreen = ChequeServicesMenu.instance;
                        MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().activationRequiredNotice);
                        return;
                    } else if (AppState.accountNumbers.isEmpty()) {
                        AppState.currentScreen = ChequeServicesMenu.instance;
                        MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().noAccountRegisteredShortText);
                        return;
                    } else {
                        // Options 1 to 3 also need at least one key starting with "01".
                        if (!hasCurrentAccount()) {
                            AppState.currentScreen = ChequeServicesMenu.instance;
                            MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().noCurrentAccountError);
                            return;
                        }
                        // caaIndex and chdIndex are -1 when their option is not shown, so they
                        // match no item.
                        if (this.selected == chkIndex) {
                            ChequeScreen.mode = "chk";
                            ChequeScreen.getInstance().setTitle(LocaleManager.getString("chk"));
                            ChequeScreen.getInstance().show();
                            return;
                        } else if (this.selected == caaIndex) {
                            ChequeScreen.mode = "caa";
                            ChequeScreen.getInstance().setTitle(LocaleManager.getString("caa"));
                            ChequeScreen.getInstance().show();
                            return;
                        } else if (this.selected == chdIndex) {
                            ChequeScreen.mode = "chd";
                            ChequeScreen.getInstance().setTitle(LocaleManager.getString("chd"));
                            ChequeScreen.getInstance().show();
                            return;
                        } else if (this.selected == backIndex) {
                            MainMenu.instance.show();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure in the branches above is reported through AppState.alertScreen with
                // the exception message.
                AppState.alertScreen.setMessage(e.getMessage());
                // The alert returns to this menu. Its command comes back here and is caught by the
                // alertScreen check above.
                TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
                return;
            }
        }
        // Reached only when the command came from AppState.alertScreen.
        Navigator.setCurrent(AppState.display, this);
    }

    public void onReset() {
        setTitle(LocaleManager.getBundle().chequeServicesMenu);
    }
    
    /**
     * True if any element of AppState.accountNumbers starts with "01"; false for an empty vector. Elements
     * are cast to String.
     */
    private boolean hasCurrentAccount() {
        int n = AppState.accountNumbers.size();
        for (int idx = 0; idx < n; idx++) {
            String key = (String) AppState.accountNumbers.elementAt(idx);
            if (key.startsWith("01")) return true;
        }
        return false;
    }
}
