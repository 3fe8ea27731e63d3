/*
 * Builds the Card Services list as a shared singleton, rebuilding its rows on each show and
 * sending a selected row to the card service, bill payment, SIM charge or exit flow. initIndexes
 * and show must agree on row positions, because commandAction compares the selected position with
 * the stored index fields and never reads row text. Before opening a sub-screen it stores itself
 * in AppState.currentScreen. The bill payment row first checks for a pending record to choose the
 * payment stage.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

/**
 * The Card Services menu. Which rows exist, and at what positions, depends on AppConfig.binCode.
 */
public class CardServicesMenu extends ListScreen implements Showable, CommandListener
{
    /**
     * Created lazily by getInstance; show and commandAction both work through it.
     */
    public static CardServicesMenu instance = null;
    
    /**
     * Last row read in commandAction, stored even when the command is not the select command.
     */
    private int selectedIndex = 0;
    
    /**
     * Row position of each entry, or -1 when that row is not shown; initIndexes sets them on every
     * show.
     */
    private int blcIndex;
    private int ctsIndex;
    private int billPaymentIndex;
    private int sccIndex;
    private int lcaIndex;
    private int calIndex;
    private int exitIndex;
    
    /**
     * Row 0 is the title, so entries start at 1. Outside the four listed codes, cts and scc get -1
     * so no row matches them. These numbers must stay in step with the rows show appends.
     */
    private void initIndexes()
    {
        if ("BMI".equals(AppConfig.binCode) || "BSI".equals(AppConfig.binCode) || "AYANDEH".equals(AppConfig.binCode) || "DAY".equals(AppConfig.binCode))
        {
            this.blcIndex = 1;
            this.ctsIndex = 2;
            this.billPaymentIndex = 3;
            this.sccIndex = 4;
            this.lcaIndex = 5;
            this.calIndex = 6;
            this.exitIndex = 7;
        }
        else
        {
            this.blcIndex = 1;
            this.ctsIndex = -1;
            this.billPaymentIndex = 2;
            this.sccIndex = -1;
            this.lcaIndex = 3;
            this.calIndex = 4;
            this.exitIndex = 5;
        }
    }

    public CardServicesMenu()
    {
        // The title is null here; onReset then sets it from the locale bundle.
        super(null, List.IMPLICIT, Navigator.menuStyle);
        setCommandListener(this);
        onReset();
    }

    public static CardServicesMenu getInstance()
    {
        if (instance == null) {
            instance = new CardServicesMenu();
        }
        return instance;
    }

    public void show()
    {
        // Rows are cleared and rebuilt on each show, so the current binCode and locale strings are
        // used. initIndexes runs before the appends so the index fields match the new rows.
        instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        instance.initIndexes();
        instance.append(LocaleManager.getBundle().cardServicesMenu, null, Navigator.itemStyle);
        instance.append(LocaleManager.getString("blc"), null);
        // For example, with binCode "BMI" the rows are title, blc, cts, pg4, scc, lca, cal and
        // exit at positions 0 to 7. For any other code they are title, blc, pg4, lca, cal and exit
        // at 0 to 5.
        if ("BMI".equals(AppConfig.binCode) || "BSI".equals(AppConfig.binCode) || "AYANDEH".equals(AppConfig.binCode) || "DAY".equals(AppConfig.binCode))
        {
            instance.append(LocaleManager.getString("cts"), null);
        }
        instance.append(LocaleManager.getString("pg4"), null);
        if (instance.sccIndex != -1)
        {
            instance.append(LocaleManager.getString("scc"), null);
        }
        instance.append(LocaleManager.getString("lca"), null);
        instance.append(LocaleManager.getString("cal"), null);
        ScreenHelper.theme = ThemeManager.loadStyledItem("cardServicesList", true);
        // Rows 1 up to, but not including, size() get the card services theme.
        for (int i = 1; i < size(); i++)
        {
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);
        }
        // Appended after the theme loop, so the exit row keeps exitStyle.
        instance.append(LocaleManager.getBundle().exitLabel, null, Navigator.exitStyle);
        instance.setCommandListener(this);
        Navigator.setCurrent(AppState.display, instance);
        setFullScreenMode(true);
    }

    /**
     * A command from the alert just returns to this menu. Only selectCommand acts, with the row
     * taken from ((ListScreen) displayable).getSelectedIndex(), and row 0 does nothing. Any exception is shown
     * as a timed alert over this screen.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        AppState.startTime = System.currentTimeMillis();
        if (displayable != AppState.alertScreen)
        {
            // Global command handling runs first, for every command, before this menu looks at the
            // selection.
            AppState.handleCommand(command, displayable);
            try
            {
                this.selectedIndex = ((ListScreen) displayable).getSelectedIndex();
                if (command != ListScreen.selectCommand)
                {
                    return;
                }
                if (this.selectedIndex != 0)
                {
                    if (this.selectedIndex == this.blcIndex)
                    {
                        CardServiceScreen.flowType = "blc";
                        AppState.currentScreen = instance;
                        CardServiceScreen.getInstance().show();
                        return;
                    }
                    if (this.selectedIndex == this.ctsIndex)
                    {
                        CardServiceScreen.flowType = "cts";
                        AppState.currentScreen = instance;
                        CardServiceScreen.getInstance().show();
                        return;
                    }
                    if (this.selectedIndex == this.billPaymentIndex)
                    {
                        AppState.currentScreen = instance;
                        openBillPayment();
                        return;
                    }
                    if (this.selectedIndex == this.sccIndex)
                    {
                        SimChargeScreen.flowType = "scc";
                        AppState.currentScreen = instance;
                        SimChargeScreen.getInstance().show();
                        return;
                    }
                    // lca and cal are the last two checks, so no return is needed after them.
                    if (this.selectedIndex == this.lcaIndex)
                    {
                        CardServiceScreen.flowType = "lca";
                        AppState.currentScreen = instance;
                        CardServiceScreen.getInstance().show();
                    }
                    else if (this.selectedIndex == this.calIndex)
                    {
                        CardServiceScreen.flowType = "cal";
                        AppState.currentScreen = instance;
                        CardServiceScreen.getInstance().show();
                    }
                    else if (this.selectedIndex == this.exitIndex)
                    {
                        // Exit returns to MainMenu without setting AppState.currentScreen.
                        MainMenu.instance.show();
                    }
                }
            }
            catch (Exception e)
            {
                AppState.alertScreen.setMessage(e.getMessage());
                TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
            }
        }
        else
        {
            Navigator.setCurrent(AppState.display, this);
        }
    }

    /**
     * Reads the "bpcm" record. No value starts a new card bill payment, and a stored value resumes
     * at stage two with that value parsed as the pending payment. If the read throws, its message
     * is shown and the value stays null, so the new-payment flow still opens.
     */
    private void openBillPayment()
    {
        String recordStoreName = null;
        try
        {
            recordStoreName = RecordStore.read("bpcm");
        }
        catch (RecordStoreException e)
        {
            AppState.showMessage(e.getMessage(), this);
        }

        if (recordStoreName == null)
        {
            CardBillPaymentScreen.flowType = "bill.payed.card";
            CardBillPaymentScreen.getInstance().show();
        }
        else
        {
            CardBillPaymentScreen.flowType = "bill.payed.stage2";
            CardBillPaymentScreen.setPendingStore("bpcm");
            CardBillPaymentScreen.parsePending(recordStoreName);
            CardBillPaymentScreen.getInstance().show();
        }
    }

    /**
     * Sets only the title; the constructor calls it, and the rows are built in show.
     */
    public void onReset()
    {
        setTitle(LocaleManager.getBundle().cardServicesMenu);
    }
}
