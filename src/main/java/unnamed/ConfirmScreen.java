/*
 * Shows a title and message with two commands and reports the user's choice to the listener passed
 * to showMessage. The listener is held in one static field, so a later showMessage replaces it
 * before the earlier one is answered.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ConfirmScreen extends AcceptForm implements CommandListener {
	public static ConfirmScreen instance = null;
	private static ConfirmListener callback;
	
	public ConfirmScreen() {
	}

	public static ConfirmScreen getInstance() {
		if (instance == null) {
			instance = new ConfirmScreen();
		}
		return instance;
	}


	public void showMessage(String title, String message, ConfirmListener cb) {
		callback=cb;
		instance.prepare();
		Navigator.setCurrent(AppState.display, instance);
		instance.setStatus(title);
		placeholderItem.setText(message);
		instance.addItem(placeholderItem);

		addNavigation(AppState.okCommand, this.acceptCommand);
		instance.setCommandListener(this);
		AppState.currentScreen = null;
		instance.select(-1);
		setFullScreenMode(true);
	}

	
	public void commandAction(Command cmd, Displayable disp) {
		AppState.startTime = System.currentTimeMillis();
		// The accept command confirms and the shared OK command cancels. Every command first
		// resets AppState.startTime.
		if (cmd == acceptCommand) {
			callback.onConfirm();
		} else if(cmd ==  AppState.okCommand){
			callback.onCancel();
		} else {
			super.commandAction(cmd, disp);
		}
	}

	public void onReset() {
		super.onReset();
		setTitle("");
	}
}
