package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class OneWayServiceMenu extends ListScreen implements TickListener, CommandListener
{
	public static OneWayServiceMenu instance =  null;
    private static boolean oneWayEnabled = true;
    private static TimedAlert alertDialog;

	public OneWayServiceMenu()
	{
		super(null, List.IMPLICIT, DisplayManager.listStyle);

		setCommandListener(this);
		onReset();
	}

	public static OneWayServiceMenu getInstance()
	{
		if (instance == null)
			instance = new OneWayServiceMenu();

		return instance;
	}

    public void onTick()
    {
		instance.deleteAll();
        ScreenHelper.releaseScreen(this);
        
		instance.append3(Strings.getBundle().oneWayServicesTitle, null, DisplayManager.headerStyle);

        // Both branches list the same entries, and "BSI" shows only trn. Only the theme key
        // differs.
        if(oneWayEnabled){
            append4(Strings.getBundle().trnServiceLabel,  (Image)null);
            if (!"BSI".equals(Config.binCode))
            {
                append4(Strings.getBundle().splServiceLabel,  (Image)null);
                append4(Strings.getBundle().maxServiceLabel,  (Image)null);
            }
            ScreenHelper.theme = ThemeManager.loadStyledItem("enableOneWayServiceList", false);
            for (int i = 1; i < getSelectedIndex(); i++)
                DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        }else{
            append4(Strings.getBundle().trnServiceLabel,  (Image)null);
            if (!"BSI".equals(Config.binCode))
            {
                append4(Strings.getBundle().splServiceLabel,  (Image)null);
                append4(Strings.getBundle().maxServiceLabel,  (Image)null);
            }
            ScreenHelper.theme = ThemeManager.loadStyledItem("disableOneWayServiceList", false);
            for (int i = 1; i < getSelectedIndex(); i++)
                DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);
        }

        instance.append3(Strings.getBundle().backLabel, null, DisplayManager.footerStyle);
        AccountStore.currentScreen = ServicesMenu.getInstance();

        DisplayManager.show(AccountStore.display, OneWayServiceMenu.instance);
       setFullScreenMode(true);
    }

	public void commandAction(Command c, Displayable s)
	{
		AccountStore.handleCommand(c, s);

		if (c != backCommand)
			return;

		// An empty list is ignored.
		if(size() == 0){
            return;
        }
        // When size() equals getSelectedIndex() - 1 the back footer was chosen, so the current
        // screen's onTick runs.
        if(size() == getSelectedIndex() - 1){
           AccountStore.currentScreen.onTick();
           return;
        }
        // Enabled mode passes the chosen type to OneWayEnableScreen. Disabled mode needs existing
        // records of that type.
        if(oneWayEnabled){
            switch (((ListScreen)s).size())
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
                    // Case 4 ticks ServicesMenu, yet OneWayEnableScreen is still shown afterwards.
                    ServicesMenu.instance.onTick();
                    break;
                default:
                    break;
            }
            OneWayEnableScreen.getInstance().show();
        }else{
            switch (((ListScreen)s).size())
            {
                case 1:
                    if(AccountStore.cao1Records.size() > 0){
                        SelectionScreen.setType("trn");
                    }else{
                        // With no records, a two-second error alert is shown and the method
                        // returns before the selection screen opens.
                        TimedAlert.showAlert(AccountStore.display, alertDialog, this);
                        return;
                    }

                    break;
                case 2:
                    if(AccountStore.cao2Records.size() > 0){
                        SelectionScreen.setType("spl");
                    }else{
                        TimedAlert.showAlert(AccountStore.display, alertDialog, this);
                        return;
                    }
                    break;
                case 3:
                    if(AccountStore.cao3Records.size() > 0){
                        SelectionScreen.setType("max");
                    }else{
                        TimedAlert.showAlert(AccountStore.display, alertDialog, this);
                        return;
                    }
                    break;
                case 4:
                    ServicesMenu.instance.onTick();
                    break;
                default:
                    break;
            }
            SelectionScreen.getInstance().show();
        }


	}


    /**
     * The alert is rebuilt here so it picks up the current language bundle. The old reference is
     * nulled before the gc call so it can be collected.
     */
    public void onReset()
    {
       setTitle(Strings.getBundle().oneWayServicesTitle);
        alertDialog = null;
        System.gc();
        alertDialog = new TimedAlert("", "", null, AlertType.ERROR);
        alertDialog.setTimeout(2000);
        alertDialog.setMessage(Strings.getBundle().noRecordsMessage);
    }

    /**
     * Clears the alert, so onReset must run before the next empty-records alert is shown.
     */
    public static void setOneWayEnabled(boolean oneWayEnabled2){
        oneWayEnabled = oneWayEnabled2;
        alertDialog = null;
    }

}
