package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Adds to or removes from one of the saved lists (type "crd" cards, "acd" accounts, "ibd" IBANs as
 * "name,IR...", "lod" loans) as CommonListMenu chose (action "add" or "remove"), then goes back to
 * CommonListMenu.
 */
public class CommonListEditor implements CommandListener {
	/**
	 * type and action must be set before show. type is also the LocaleManager key for the title.
	 */
	public static String type;
	public static String action;
	private static CommonListEditor current;
	private Displayable screen;

	public static CommonListEditor getCurrent() {
		if (current == null)
			current = new CommonListEditor();
		return current;
	}

	public void show() {
		String title = LocaleManager.getString(type);
		if ("add".equals(action)) {
			// Entries longer than 40 characters cannot be typed.
			screen = new TextBox(title, "", 40, TextField.ANY);
		} else {
			List list = new List(title, Choice.IMPLICIT);
			Vector values = RecordStore.getAll(type);
			for (int i = 0; i < values.size(); i++)
				list.append((String) values.elementAt(i), null);
			screen = list;
		}
		screen.addCommand(AppState.okCommand);
		screen.addCommand(AppState.backCommand);
		screen.setCommandListener(this);
		Navigator.setCurrent(AppState.display, screen);
	}

	public void commandAction(Command c, Displayable d) {
		AppState.startTime = System.currentTimeMillis();
		// Back saves nothing and returns to CommonListMenu.
		if (c != AppState.backCommand) {
			try {
				if (screen instanceof TextBox) {
					String value = ((TextBox) screen).getString().trim();
					// Empty text, or an ibd entry that isValidIbanEntry rejects, keeps the text
					// box open with a message.
					if (value.length() == 0 || ("ibd".equals(type) && !AppState.isValidIbanEntry(value))) {
						AppState.showMessage(LocaleManager.getBundle().invalidDataError, screen);
						return;
					}
					RecordStore.addRecord(value, type);
				} else {
					List list = (List) screen;
					// With no row selected the list stays on screen.
					if (list.getSelectedIndex() < 0)
						return;
					RecordStore.remove(list.getString(list.getSelectedIndex()), type);
				}
				// The matching AppState copy is reloaded after each change. Any other type
				// refreshes none of them.
				Vector values = RecordStore.getAll(type);
				if ("crd".equals(type))
					AppState.crdRecords = values;
				else if ("acd".equals(type))
					AppState.acdRecords = values;
				else if ("ibd".equals(type))
					AppState.ibdRecords = values;
				else if ("lod".equals(type))
					AppState.lodRecords = values;
			} catch (Exception e) {
				// Any failure keeps the current screen and shows the exception message.
				AppState.showMessage(e.getMessage(), screen);
				return;
			}
		}
		CommonListMenu.getInstance().show();
	}
}
