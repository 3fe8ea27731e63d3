package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CommandScreen extends KeyboardForm implements CommandListener {

    private Displayable targetScreen;
    public static CommandScreen instance = null;
    private static TextBlock emptyPair = new TextBlock("", "");
    public static String lastMessage = null;

    public void clearForm() {
        super.clearForm();
    }

    /**
     * Every command resets the idle clock in AppState.startTime and the new-message count, even one
     * that leads to nothing else.
     */
    public void commandAction(Command c, Displayable ScreenObj) {
        AppState.startTime = System.currentTimeMillis();
        ReplyProcessor.setNewMessageCount(0);

        // OK on a Showable target hands control to its show. Otherwise, OK or any command
        // from the alert screen shows targetScreen again.
        if (c == AppState.okCommand && targetScreen instanceof Showable) {
            clearForm();
            ((Showable) targetScreen).show();
        } else if (c == AppState.okCommand || ScreenObj == AppState.alertScreen) {
            clearForm();
            Navigator.setCurrent(AppState.display, targetScreen);
        }
    }

    public void onReset() {
        super.onReset();
        this.setTitle(LocaleManager.getBundle().messageLabel);
        DisplayHelper.setItemStyle(emptyPair, defaultStyle);

    }
}
