package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class TransactionMenu extends ListScreen implements TickListener, CommandListener
{
	public static TransactionMenu instance =  null;
    private static int selectedIndex;

	public TransactionMenu()
	{
		super(null, List.IMPLICIT, DisplayManager.listStyle);

		setCommandListener(this);
		onReset();
	}

	public static TransactionMenu getInstance()
	{
		if (instance == null)
			instance = new TransactionMenu();

		return instance;
	}

    /**
     * Rebuilds the list on every tick. Item 0 is the header, then the add and remove entries, then
     * the back footer.
     */
    public void onTick()
    {
		// Items are cleared first so that repeated ticks do not stack duplicate entries.
		instance.deleteAll();
        ScreenHelper.releaseScreen(this);

        // The title follows SessionState.type. A type other than these four leaves the previous
        // title in place.
        if(SessionState.type.equals("crd")){
            setTitle(Strings.getString("crd"));
        }else if(SessionState.type.equals("acd")){
            setTitle(Strings.getString("acd"));
        }else if(SessionState.type.equals("ibd")){
            setTitle(Strings.getString("ibd"));
        }else if(SessionState.type.equals("lod")){
            setTitle(Strings.getString("lod"));
        }

        instance.append3(Strings.getString(SessionState.type), null, DisplayManager.headerStyle);
        instance.append4(Strings.getBundle().addLabel, (Image)null);
        instance.append4(Strings.getBundle().removeLabel, (Image)null);

        ScreenHelper.theme = ThemeManager.loadStyledItem("actionList", false);

        // Styles rows 1 up to getSelectedIndex() - 1, which skips the header at index 0.
        for (int i = 1; i < getSelectedIndex(); i++)
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        instance.append3(Strings.getBundle().backLabel, null, DisplayManager.footerStyle);
        instance.setCommandListener(this);

        AccountStore.currentScreen = Navigator.getInstance();

        DisplayManager.show(AccountStore.display, TransactionMenu.instance);
        setFullScreenMode(true);

        
    }

	/**
	 * The start time is stamped before any other handling.
	 */
	public void commandAction(Command c, Displayable s)
	{
        AccountStore.startTime = System.currentTimeMillis();

		if (s == AccountStore.alertScreen)
			DisplayManager.show(AccountStore.display, this);
		else
		{
            AccountStore.handleCommand(c, s);
			try
			{
			    ListScreen selectScreen = ((ListScreen)s);
			    // The value read from size() picks the action: 1 is add, 2 is remove and 3 is
			    // back. Anything else does nothing.
			    selectedIndex = selectScreen.size();
                if (c == backCommand)
                {
                    switch (selectedIndex){
                        case 1:
                            SessionState.action = "add";
                            SessionState.getCurrent().show();
                            break;
                        case 2:
                            SessionState.action = "remove";
                            SessionState.getCurrent().show();
                            break;
                        case 3:
                            // Case 3 calls onTick on whatever screen is current, which onTick set
                            // to Navigator.
                            AccountStore.currentScreen.onTick();
                            break;
                        default:
                            break;
                    }
                }

			}
			catch (Exception ex)
			{
                ex.printStackTrace();
                AccountStore.alertScreen.setMessage(ex.getMessage());

				TimedAlert.showAlert(AccountStore.display, AccountStore.alertScreen, this);
			}
		}
	}



    public void onReset()
    {
        if(SessionState.type.equals("crd")){
            setTitle(Strings.getString("crd"));
        }else if(SessionState.type.equals("acd")){
            setTitle(Strings.getString("acd"));
        }else if(SessionState.type.equals("ibd")){
            setTitle(Strings.getString("ibd"));
        }else if(SessionState.type.equals("lod")){
            setTitle(Strings.getString("lod"));
        }
    }

}
