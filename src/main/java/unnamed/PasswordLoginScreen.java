/*
 * Singleton login form that checks the entered password against the one in the "p" store and
 * counts failures in the "pc" store. Both show and commandAction switch to the lockout screen once
 * five failures are recorded. A correct entry resets the counter, starts the session and loads the
 * stored records. Any exception, including an unreadable counter, is shown as a message over this
 * form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class PasswordLoginScreen extends AcceptForm implements CommandListener {
	public static PasswordLoginScreen instance;

	private static String enteredPassword;
	private static String storedPassword;
	private static Command exitCommand;

	public static PasswordLoginScreen getInstance() {
		if (instance == null)
			instance = new PasswordLoginScreen();
		return instance;
	}

	public void clearForm() {
		super.clearForm();
	}

	public void show() {
		try {
			// "pc" counts failed attempts; from five on the lockout screen is shown
			int pc = Integer.parseInt(RecordStore.read("pc"));
			if (pc >= 5) {
				LockoutScreen.getInstance().show();
			} else {
				instance.prepare();
				storedPassword = null;
				Navigator.setCurrent(AppState.display, instance);
				// storedPassword is cleared before the form is displayed and read only afterwards;
				// commandAction compares entries against it.
				storedPassword = RecordStore.read("p");
				LoginPasswordField.show(this);
				AppState.appController.restartIdleTimer();
				AppContext.setLoginPending(true);
				addNavigation(exitCommand, this.acceptCommand);
				select(-1);
			}
			setStatus(getTitle());
			setFullScreenMode(true);
		} catch (Exception exception) {
			AppState.showMessage(exception.getMessage(), this);
		}
	}

	public void commandAction(Command cmd, Displayable source) {
		try {
			if (cmd == exitCommand) {
				AppState.appController.finish();
			} else {
				if (source == AppState.alertScreen)
					Navigator.setCurrent(AppState.display, this);
				else {
					// The counter is read again on each command, so a lockout reached in the
					// meantime takes effect before the entry is processed.
					int pc = Integer.parseInt(RecordStore.read("pc"));
					if (pc >= 5) {
						LockoutScreen.getInstance().show();
					} else {
						super.commandAction(cmd, source);
						if (cmd == acceptCommand) {
							enteredPassword = LoginPasswordField.instance.getString();
							// Equality is tested before digits, so any wrong entry costs an
							// attempt; e.g. at pc 4 a fifth failure writes 5 and the next command
							// opens the lockout screen.
							if (!storedPassword.equals(enteredPassword)) {
								RecordStore.write(String.valueOf(Integer
										.parseInt(RecordStore.read("pc")) + 1), "pc");
								showFormattedMessage(LocaleManager.getBundle().passwordPrefix,
										LocaleManager.getBundle().notValidSuffix);
							} else if (!Strings.isDigits(enteredPassword))
								showFormattedMessage(
										LocaleManager.getBundle().passwordPrefix,
										LocaleManager.getBundle().amountDigitsError);
							else {
								// The counter is reset to "0"; loadRecords then opens the main
								// menu.
								RecordStore.write("0", "pc");
								AppContext.setSessionActive(true);
								clearForm();
								AppState.loadRecords();
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			AppState.showMessage(exception.getMessage(), this);
		}
	}

	public void onReset() {
		super.onReset();
		// exitCommand is built here from the current locale bundle; show adds it to the form's
		// navigation.
		exitCommand = new Command(LocaleManager.getBundle().exitLabel,
				Command.OK, 1);
	}
}
