package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * The account services menu, and the screen its transfer and loan forms return to. Row 0 is the
 * title; rows 1 to 9 are bal, trn, tn0, tn1 (tn3 when signing is on), tn5, ct1, loi, ibl and lon;
 * row 10 is back. A transfer whose first step is pending opens its second step (PendingTransferScreen).
 */
public class AccountServicesMenu extends ListScreen implements Showable, CommandListener
{
    public static AccountServicesMenu instance = null;
    /**
     * The selection is static and is overwritten on every command.
     */
    private static int selectedIndex;

    public AccountServicesMenu()
    {
        super(null, List.IMPLICIT, Navigator.menuStyle);
        setCommandListener(this);
        onReset();
    }

    public static AccountServicesMenu getInstance()
    {
        if (instance == null) {
            instance = new AccountServicesMenu();
        }
        return instance;
    }

    public void show()
    {
        // Rows are rebuilt from scratch on each show, so a language change applies and rows never
        // pile up.
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);

        instance.append(LocaleManager.getBundle().accountServicesMenu, null, Navigator.headerStyle);
        instance.append(LocaleManager.getString("bal"), (Image) null);
        instance.append(LocaleManager.getString("trn"), (Image) null);
        instance.append(LocaleManager.getString("tn0"), (Image) null);
        instance.append(LocaleManager.getString("tn1"), (Image) null);
        instance.append(LocaleManager.getString("tn5"), (Image) null);
        instance.append(LocaleManager.getString("ct1"), (Image) null);
        instance.append(LocaleManager.getString("loi"), (Image) null);
        instance.append(LocaleManager.getString("ibl"), (Image) null);
        instance.append(LocaleManager.getString("lon"), (Image) null);

        ScreenHelper.theme = ThemeManager.loadStyledItem("accountServicesList", true);
        // The loop starts at 1 to skip the header. It runs before back is appended, so back keeps
        // its footer style.
        for (int i = 1; i < size(); i++)
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);

        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // The time is stamped before any early return, so every command on this menu records it.
        AppState.startTime = System.currentTimeMillis();
        // Dismissing an alert comes back here and must not be read as a row selection.
        if (displayable == AppState.alertScreen) {
            Navigator.setCurrent(AppState.display, this);
            return;
        }
        AppState.handleCommand(command, displayable);
        try {
            selectedIndex = ((ListScreen) displayable).getSelectedIndex();
            // Non-select commands and the header row do nothing.
            if (command != ListScreen.selectCommand || selectedIndex == 0) {
                return;
            }
            // Back is checked before the activation and account checks, so it always works.
            if (selectedIndex == 10) {
                MainMenu.getInstance().show();
                return;
            }
            // As in the accounts menu: online needs the "dpf" record, and every row needs a
            // registered source account.
            if (AppContext.isOnline() && !"1".equals(RecordStore.get("dpf"))) {
                AppState.currentScreen = instance;
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().activationRequiredNotice);
                return;
            }
            if (AppState.accountNumbers.isEmpty()) {
                AppState.currentScreen = instance;
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().noAccountRegisteredShortText);
                return;
            }
            switch (selectedIndex)
            {
            case 1:
            case 2:
                // Rows 1 and 2 share the request screen and differ only by mode.
                AccountRequestScreen.mode = selectedIndex == 1 ? "bal" : "trn";
                AccountRequestScreen.getInstance().show();
                break;
            case 3:
                AccountTransferScreen.setMode("tn0");
                AccountTransferScreen.getInstance().show();
                break;
            case 4:
                // resume returns true when a pending second step was opened; a new transfer then
                // does not start.
                if (!PendingTransferScreen.resume("ftm")) {
                    // With signing on, this row starts tn3 in place of tn1.
                    AccountTransferScreen.setMode(AppContext.isSigningEnabled() ? "tn3" : "tn1");
                    AccountTransferScreen.getInstance().show();
                }
                break;
            case 5:
            case 9:
                // Rows 5 and 9 share the IBAN screen with different operator codes, and the title
                // follows the code.
                String code = selectedIndex == 5 ? "tn5" : "lon";
                IbanTransferScreen.getInstance().setOperatorCode(code);
                IbanTransferScreen.getInstance().setTitle(LocaleManager.getString(code));
                IbanTransferScreen.getInstance().show();
                break;
            case 6:
                if (!PendingTransferScreen.resume("ftmc")) {
                    CardTransferScreen.type = "ct1";
                    CardTransferScreen.getInstance().show();
                }
                break;
            case 7:
                LoanScreen.mode = "loi";
                LoanScreen.getInstance().show();
                break;
            case 8:
                // A stored il1 reply ("limParams") resumes the inter-bank loan payment at il2.
                String limParams = RecordStore.get("limParams");
                if (limParams == null) {
                    LoanScreen.mode = "il1";
                    LoanScreen.getInstance().show();
                } else {
                    LoanScreen.mode = "il2";
                    // This call only makes sure the instance exists before setPendingPayment runs.
                    LoanScreen.getInstance();
                    LoanScreen.setPendingPayment(limParams);
                    LoanScreen.getInstance().show();
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Errors are shown in a timed alert that returns to this menu.
            AppState.alertScreen.setMessage(e.getMessage());
            TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
        }
    }

    public void onReset()
    {
        setTitle(LocaleManager.getBundle().accountServicesMenu);
    }
}
