/*
 * Presents one shared list of one-way service types, in enable or disable mode. setEnabling
 * chooses the mode, which both show and commandAction read. show rebuilds the header, the type
 * rows (one for "BSI", three otherwise) and the back footer, styled with the theme for the mode.
 * commandAction turns the chosen row into a type code ("trn", "spl", "max") and opens
 * OneWayEnableScreen or OneWayDisableScreen. In disable mode a row opens the screen only when its
 * matching record list is non-empty; otherwise the alert built in onReset is shown.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OneWayTypeMenu extends ListScreen implements Showable, CommandListener
{
	public static OneWayTypeMenu instance =  null;
    /**
     * Static and true by default, so the mode lasts across shows until setEnabling changes it.
     */
    private static boolean enabling = true;
    /**
     * Built again in onReset, so its text follows the current locale bundle.
     */
    private static TimedAlert noServiceAlert;

	public OneWayTypeMenu()
	{
		super(null, List.IMPLICIT, Navigator.listStyle);

		setCommandListener(this);
		onReset();
	}

	public static OneWayTypeMenu getInstance()
	{
		if (instance == null)
			instance = new OneWayTypeMenu();

		return instance;
	}

    public void show()
    {
		instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        
		instance.append(LocaleManager.getBundle().oneWayServicesLabel, null, Navigator.headerStyle);

        // Both branches add the same rows and differ only in the theme they load.
        if(enabling){
            append(LocaleManager.getBundle().lastThreeTransactions,  null);
            // For "BSI" the list is header, one type row and back (size 3). Otherwise it has five
            // rows, with back at index 4.
            if (!"BSI".equals(AppConfig.binCode))
            {
                append(LocaleManager.getBundle().specialTransactions,  null);
                append(LocaleManager.getBundle().specifiedAmountTransactions,  null);
            }
            ScreenHelper.theme = ThemeManager.loadStyledItem("enableOneWayServiceList", false);
            // Styling runs before back is appended, so the footer keeps its own style.
            for (int i = 1; i < size(); i++)
                DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        }else{
            append(LocaleManager.getBundle().lastThreeTransactions,  null);
            if (!"BSI".equals(AppConfig.binCode))
            {
                append(LocaleManager.getBundle().specialTransactions,  null);
                append(LocaleManager.getBundle().specifiedAmountTransactions,  null);
            }
            ScreenHelper.theme = ThemeManager.loadStyledItem("disableOneWayServiceList", false);
            for (int i = 1; i < size(); i++)
                DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);
        }

        instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);
        // The back footer shows OneWayServicesMenu through AppState.currentScreen.
        AppState.currentScreen = OneWayServicesMenu.getInstance();

        Navigator.setCurrent(AppState.display, OneWayTypeMenu.instance);
       setFullScreenMode(true);
    }

	public void commandAction(Command c, Displayable s)
	{
		// The shared handler runs for every command, before the filter on selectCommand.
		AppState.handleCommand(c, s);

		if (c != selectCommand)
			return;

		// The header row is ignored.
		if(getSelectedIndex() == 0){
            return;
        }
        // When getSelectedIndex() equals size() - 1 the back footer was chosen, so the current
        // screen's show runs.
        if(getSelectedIndex() == size() - 1){
           AppState.currentScreen.show();
           return;
        }
        if(enabling){
            // For example, in a list that is not "BSI", row 2 sets type "spl" and the enable
            // screen opens.
            switch (((ListScreen)s).getSelectedIndex())
            {
                case 1:
                    OneWayEnableScreen.setType("trn");
                    break;
                case 2:
                    OneWayEnableScreen.setType("spl");
                    break;
                case 3:
                    OneWayEnableScreen.setType("max");
                    break;
                case 4:
                    // Case 4 ticks OneWayServicesMenu, yet OneWayEnableScreen is still shown afterwards.
                    OneWayServicesMenu.instance.show();
                    break;
                default:
                    break;
            }
            OneWayEnableScreen.getInstance().show();
        }else{
            switch (((ListScreen)s).getSelectedIndex())
            {
                case 1:
                    // Each row checks its own record list (cao1, cao2, cao3). When that list is
                    // empty, the alert shows and return skips the disable screen.
                    if(AppState.cao1Records.size() > 0){
                        OneWayDisableScreen.setType("trn");
                    }else{
                        TimedAlert.showAlert(AppState.display, noServiceAlert, this);
                        return;
                    }

                    break;
                case 2:
                    if(AppState.cao2Records.size() > 0){
                        OneWayDisableScreen.setType("spl");
                    }else{
                        TimedAlert.showAlert(AppState.display, noServiceAlert, this);
                        return;
                    }
                    break;
                case 3:
                    if(AppState.cao3Records.size() > 0){
                        OneWayDisableScreen.setType("max");
                    }else{
                        TimedAlert.showAlert(AppState.display, noServiceAlert, this);
                        return;
                    }
                    break;
                case 4:
                    OneWayServicesMenu.instance.show();
                    break;
                default:
                    break;
            }
            OneWayDisableScreen.getInstance().show();
        }


	}


    public void onReset()
    {
       setTitle(LocaleManager.getBundle().oneWayServicesLabel);
        noServiceAlert = null;
        System.gc();
        noServiceAlert = new TimedAlert("", "", null, AlertType.ERROR);
        // The alert closes itself after 2000 ms.
        noServiceAlert.setTimeout(2000);
        noServiceAlert.setMessage(LocaleManager.getBundle().noOneWayServiceText);
    }

    /**
     * Call before show. The same flag later picks the target screen in commandAction, so changing
     * it between show and selection makes the theme and the target disagree.
     */
    public static void setEnabling(boolean value){
        enabling = value;
    }

}
