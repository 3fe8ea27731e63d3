/*
 * Shows one shared list menu whose title and header follow CommonListEditor.type, with define,
 * delete and back rows. show rebuilds every row on each call and sets AppState.currentScreen to
 * SettingsMenu, which the back row then shows. commandAction maps the selected row to an action in
 * CommonListEditor before opening its current editor. The row order built in show (0 header, 1
 * define, 2 delete, 3 back) must match the switch in commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CommonListMenu extends ListScreen implements Showable, CommandListener
{
	public static CommonListMenu instance =  null;
    /**
     * Static and overwritten by every command, so it only holds the last selection.
     */
    private static int selectedIndex;

	public CommonListMenu()
	{
		// Built with no title; onReset sets it from CommonListEditor.type.
		super(null, List.IMPLICIT, Navigator.listStyle);

		setCommandListener(this);
		onReset();
	}

	public static CommonListMenu getInstance()
	{
		if (instance == null)
			instance = new CommonListMenu();

		return instance;
	}

    public void show()
    {
		// Clearing first keeps repeated show calls from stacking duplicate rows. The rows are
		// built on instance, which is this only when the menu came from getInstance.
		instance.deleteAll();
        ScreenHelper.releaseScreen(this);

        // The title follows CommonListEditor.type. A type other than these four leaves the previous
        // title in place.
        if(CommonListEditor.type.equals("crd")){
            setTitle(LocaleManager.getString("crd"));
        }else if(CommonListEditor.type.equals("acd")){
            setTitle(LocaleManager.getString("acd"));
        }else if(CommonListEditor.type.equals("ibd")){
            setTitle(LocaleManager.getString("ibd"));
        }else if(CommonListEditor.type.equals("lod")){
            setTitle(LocaleManager.getString("lod"));
        }

        // Row 0 is the header, and its text is looked up with the type string itself as the key.
        instance.append(LocaleManager.getString(CommonListEditor.type), null, Navigator.headerStyle);
        instance.append(LocaleManager.getBundle().definePrefix, null);
        instance.append(LocaleManager.getBundle().deletePrefix, null);

        ScreenHelper.theme = ThemeManager.loadStyledItem("actionList", false);

        // Styles rows 1 up to size() - 1, which skips the header at index 0.
        for (int i = 1; i < size(); i++)
            DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

        // Back is appended after the styling loop, so it keeps the footer style and lands at index
        // 3.
        instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);
        instance.setCommandListener(this);

        // Must be set here because the back case in commandAction shows AppState.currentScreen.
        AppState.currentScreen = SettingsMenu.getInstance();

        Navigator.setCurrent(AppState.display, CommonListMenu.instance);
        setFullScreenMode(true);

        
    }

	public void commandAction(Command c, Displayable s)
	{
        // The start time is stamped for every command, before any filtering.
        AppState.startTime = System.currentTimeMillis();

		// A command coming from the shared alert screen just returns to this menu.
		if (s == AppState.alertScreen)
			Navigator.setCurrent(AppState.display, this);
		else
		{
            // The shared handler runs for every command, before the row action.
            AppState.handleCommand(c, s);
			try
			{
			    // The value read from getSelectedIndex() picks the action: 1 is add, 2 is remove and 3 is
			    // back. Anything else does nothing.
			    selectedIndex = ((ListScreen)s).getSelectedIndex();
                if (c == selectCommand)
                {
                    switch (selectedIndex){
                        case 1:
                            // The action is set before show so the editor reads the right mode.
                            CommonListEditor.action = "add";
                            CommonListEditor.getCurrent().show();
                            break;
                        case 2:
                            CommonListEditor.action = "remove";
                            CommonListEditor.getCurrent().show();
                            break;
                        case 3:
                            // Case 3 calls show on whatever screen is current, which show set
                            // to SettingsMenu.
                            AppState.currentScreen.show();
                            break;
                        default:
                            break;
                    }
                }

			}
			catch (Exception ex)
			{
                // Any failure is shown in a timed alert built from the exception message, and the
                // alert returns to this menu.
                ex.printStackTrace();
                AppState.alertScreen.setMessage(ex.getMessage());

				TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
			}
		}
	}



    /**
     * Runs from the constructor and sets the title using the same four-way rule as show.
     */
    public void onReset()
    {
        if(CommonListEditor.type.equals("crd")){
            setTitle(LocaleManager.getString("crd"));
        }else if(CommonListEditor.type.equals("acd")){
            setTitle(LocaleManager.getString("acd"));
        }else if(CommonListEditor.type.equals("ibd")){
            setTitle(LocaleManager.getString("ibd"));
        }else if(CommonListEditor.type.equals("lod")){
            setTitle(LocaleManager.getString("lod"));
        }
    }

}
