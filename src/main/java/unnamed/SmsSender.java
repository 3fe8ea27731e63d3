package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one request to the bank's SMS number and port (Keys) in the background: the sending text is
 * shown first, then the sent text over the menu to go back to (a menu list), or the failure text over
 * the form the request came from. The request goes as built, in plain text.
 */
public class SmsSender implements Runnable {
	private String text;
	private Showable next;
	private Displayable back;

	/**
	 * @param text the request
	 * @param next the menu shown once the request is sent
	 * @param unused always null
	 * @param origin the form shown again when sending fails; null for a list menu
	 */
	public SmsSender(String text, Showable next, Displayable unused, Displayable origin) {
		this.text = text;
		this.next = next;
		// Failures return to origin, or else to the screen current at construction. That screen is
		// captured before the wait alert replaces it.
		this.back = origin != null ? origin : AppState.display.getCurrent();
		// Cleared only in run's finally block, after success and failure alike.
		AppState.busy = true;
		// The wait alert is up before the thread starts sending.
		show(LocaleManager.getBundle().sendingWaitText, back);
		new Thread(this).start();
	}

	public void run() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open("sms://" + Keys.serviceNumber + ":"
					+ Keys.serviceCode);
			TextMessage message = (TextMessage) connection
					.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			next.show();
			// The menu comes up through the display's queue, an alert at once: the sent text is shown
			// after the menu, and its dismissal hands back to the menu.
			AppState.display.callSerially(new Runnable() {
				public void run() {
					// The listener is next itself, so next must be a CommandListener as well as a
					// Displayable.
					AppState.alertScreen.setCommandListener((CommandListener) next);
					show(LocaleManager.getBundle().messageSentText, (Displayable) next);
				}
			});
		} catch (Exception e) {
			show(LocaleManager.getBundle().smsSendFailedText, back);
		} finally {
			AppState.busy = false;
			try {
				// Closed on every path; an error while closing is ignored.
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
	}

	private static void show(String message, Displayable under) {
		AppState.alertScreen.setMessage(message);
		TimedAlert.showAlert(AppState.display, AppState.alertScreen, under);
	}
}
