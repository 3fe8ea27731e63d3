/*
 * Displays one shared lockout screen holding the app-disabled text and a single command.
 * exitCommand is static and created only in onReset, so onReset must have run before show adds it
 * and commandAction compares against it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class LockoutScreen extends KeyboardForm implements CommandListener
{

	public static LockoutScreen instance=null;
    private static Command exitCommand;

    public static LockoutScreen getInstance() {
        if(instance==null) instance=new LockoutScreen();
        return(instance);
    }

    public void clearForm()
    {   
        super.clearForm();
    }

    /**
     * Locks AppContext before showing the screen. Only the OK command clears the lock again, through
     * AppState.appController.unlockAndExit.
     */
    public void show() {
    	AppContext.setLocked(true);
    	Navigator.setCurrent(AppState.display, this.instance);
        this.instance.prepare();
        placeholderItem.setText(LocaleManager.getBundle().appDisabledText);
        this.instance.addItem(placeholderItem);
        this.instance.setCommandListener(this);
        addSingleCommand(exitCommand);
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c,Displayable d) {
        AppState.startTime=System.currentTimeMillis();
        // Commands other than exitCommand are ignored.
        if(c == exitCommand) AppState.appController.unlockAndExit();
    }

    public void onReset() {
    	super.onReset();
        setTitle(LocaleManager.getBundle().appTitle);
        // Each call replaces the shared Command, so a screen shown before a later onReset still
        // holds the old object, which the identity check in commandAction no longer matches.
        exitCommand = new Command(LocaleManager.getBundle().okLabel, Command.OK, 1);
    }
}
