/*
 * Shows the about screen: the app title, the version with its release date, and a contact address,
 * each on its own line, with a single OK command. Going back leads to the main menu, and onReset
 * sets the about title.
 */
package unnamed;

import javax.microedition.lcdui.CommandListener;

public class InfoScreen extends KeyboardForm implements CommandListener {
	
    public static InfoScreen instance = null;
    

    public InfoScreen() {
    }

    public static InfoScreen getInstance() {
        if (instance == null) {
            instance = new InfoScreen();
        }
        return instance;
    }


    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        placeholderItem.setText(LocaleManager.getBundle().appTitle+"\r\n"+LocaleManager.getBundle().versionText+" "+ LocaleManager.getBundle().releaseDateText + "\r\n" +
                 LocaleManager.getBundle().bankEmail);
        instance.addItem(placeholderItem);
        
        addSingleCommand(AppState.okCommand);
        AppState.currentScreen = MainMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    

    public void onReset() {
        super.onReset();
        setTitle(LocaleManager.getBundle().aboutLabel);
    }
    
}
