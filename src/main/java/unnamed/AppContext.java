package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * The MIDlet base: starts the application once, listens for the bank's replies on the service
 * port, and holds the mode flags and the soft token.
 */
public class AppContext extends MIDlet implements CommandListener, MessageListener, Runnable {
	public static AppContext appInstance;

	// Mode flags; those read from the JAD properties keep their default (false) when absent.
	private static boolean online;
	private static boolean signingEnabled;
	private static boolean testMode;
	private static boolean demoMode;
	private static boolean rawMode;
	public static boolean codeFieldEnabled;
	public static boolean dualPinEnabled;
	public static boolean storeBinCode;
	public static boolean altBinMode;
	public static boolean isLocalized;
	public static boolean touchEnabled;
	public static int colorScheme;
	public static int themeMode;

	private static boolean loggedIn;
	private static boolean loginPending;
	private static boolean sessionActive;
	private static boolean locked;
	private static boolean watching;

	private static RecordStorage storage;
	private static ActivationManager manager;
	private static MessageConnection connection;
	private static String listeningPort;

	private boolean started;

	/**
	 * The MIDlet may be started again after a pause; the flag makes the setup run only once.
	 */
	protected void startApp() {
		if (started)
			return;
		started = true;
		appInstance = this;
		AppState.appController = this;
		AppState.setDisplay(Navigator.display);

		online = property("Online");
		signingEnabled = property("Signing");
		codeFieldEnabled = property("CodeField");
		dualPinEnabled = property("DualPin");
		testMode = property("Test");
		demoMode = property("Demo");
		// The bin code is stored only in test mode.
		storeBinCode = testMode;
		// An empty Canvas is made only to ask whether the screen has pointer events.
		touchEnabled = new Canvas() {
			protected void paint(Graphics g) {
			}
		}.hasPointerEvents();

		// AppConfig first: Keys and the bundles read the bin code when their classes load.
		configure();
		try {
			String dl = RecordStore.get("dl");
			// With no stored "dl" the language is 1; a value that does not parse is printed and
			// skipped.
			LocaleManager.setLanguage(dl == null ? 1 : Short.parseShort(dl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The language and the styles come before the alerts.
		ThemeColors.applyTheme();
		ThemeManager.initAll();
		AppState.initAlerts();
		String vk = RecordStore.get("REQ_VK");
		// Only a stored "REQ_VK" changes the keyboard setting; otherwise it keeps its value.
		if (vk != null)
			AppState.virtualKeyboardEnabled = "true".equals(vk);
		storage = new RecordStorage();
		manager = new ActivationManager(storage);
		listen();
		restartIdleTimer();

		if (RecordStore.get("pc") == null)
			RecordStore.store("0", "pc");
		// A stored "p" means a password exists, so the login comes up; otherwise the password is
		// set first.
		if (RecordStore.get("p") != null)
			PasswordLoginScreen.getInstance().show();
		else
			PasswordChangeScreen.getInstance().start();
	}

	private boolean property(String name) {
		return "true".equals(getAppProperty(name));
	}

	/** Bin code, test-mode server number and port, and the "enc" test setting ("1" = no). */
	private static void configure() {
		try {
			AppConfig.init(appInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (testMode)
			Keys.loadOverrides();
		rawMode = "1".equals(RecordStore.get("enc"));
	}

	/** Opens the server connection on the service port, unless it is already listening there. */
	private static void listen() {
		// Already listening on this port, so there is nothing to do. reset calls this after
		// configure, which may change Keys.serviceCode.
		if (Keys.serviceCode.equals(listeningPort))
			return;
		try {
			if (connection != null) {
				// The old connection stops notifying this MIDlet before it is closed.
				connection.setMessageListener(null);
				connection.close();
			}
			connection = (MessageConnection) Connector.open("sms://:" + Keys.serviceCode);
			connection.setMessageListener(appInstance);
			// Set only after the open succeeded, so after a failure the next call tries again.
			listeningPort = Keys.serviceCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		try {
			if (connection != null) {
				connection.setMessageListener(null);
				connection.close();
			}
		} catch (Exception e) {
		}
		connection = null;
		listeningPort = null;
	}

	public void commandAction(Command c, Displayable d) {
		AppState.handleCommand(c, d);
	}

	/** Called on the event thread: the reply is received on a thread of its own. */
	public void notifyIncomingMessage(MessageConnection c) {
		new Thread(this).start();
	}

	public void run() {
		try {
			// Takes one message per notification; receive blocks this thread, not the event
			// thread.
			Message message = connection.receive();
			String text = ((TextMessage) message).getPayloadText();
			// Without a timestamp the time of receipt is used.
			long time = message.getTimestamp() != null ? message.getTimestamp().getTime()
					: System.currentTimeMillis();
			ReplyProcessor.processReply(text, time);
			ReplyProcessor.announceNewMessages(text);
		} catch (Exception e) {
			e.printStackTrace();
			AppState.showMessage(LocaleManager.getBundle().receivingErrorText,
					AppState.display.getCurrent());
		}
	}

	/**
	 * Rebuilds the soft token and re-reads the settings (after the test settings change or before a
	 * new activation); the screen stays as it is.
	 */
	public static void reset() {
		// Same order as startApp: settings before the bundles reload, and listen last because the
		// port may have changed.
		storage = new RecordStorage();
		manager = new ActivationManager(storage);
		configure();
		LocaleManager.reloadBundles();
		try {
			LocaleManager.setLanguage(LocaleManager.getLanguage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		listen();
	}

	/** Restarts the idle time; a new watchdog is made when the last one has fired. */
	public void restartIdleTimer() {
		AppState.startTime = System.currentTimeMillis();
		// While a watchdog is pending, later calls only move the start time.
		if (!watching) {
			watching = true;
			new IdleWatchdog(this);
		}
	}

	public void finish() {
		destroyApp(true);
		notifyDestroyed();
	}

	/** Ten minutes without a command: a running session goes back to the login, else the program ends. */
	public void onIdleTimeout() {
		// Cleared first so the next restartIdleTimer makes a new watchdog.
		watching = false;
		// With a login still pending there is no session to go back to, so the program ends.
		if (sessionActive && !loginPending) {
			sessionActive = false;
			PasswordLoginScreen.getInstance().show();
		} else
			finish();
	}

	/** The lockout screen's OK: the program is disabled, so it ends. */
	public void unlockAndExit() {
		locked = false;
		finish();
	}

	public static void setLocked(boolean value) {
		locked = value;
	}

	public static boolean isOnline() {
		return online;
	}

	public static boolean isOffline() {
		return !online;
	}

	public static boolean isSigningEnabled() {
		return signingEnabled;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isDemoMode() {
		return demoMode;
	}

	public static boolean isRawMode() {
		return rawMode;
	}

	public static boolean isLoginRequired() {
		// A login is needed only while neither flag is set.
		return !loggedIn && !sessionActive;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static void setLoginPending(boolean value) {
		loginPending = value;
	}

	public static void setSessionActive(boolean value) {
		sessionActive = value;
		// Starting a session ends any pending login.
		if (value)
			loginPending = false;
	}

	public static ActivationManager getSoftToken() {
		return manager;
	}

	public static Storage getTokenStorage() {
		return storage;
	}
}
