/*
 * Holds the application-wide static state: the display, the shared OK and Back commands, two timed
 * alerts, and in-memory copies of the record-store lists that the lookup helpers search.
 * initAlerts must run before any showAlert or showMessage call, and setDisplay before anything is
 * shown, since those methods use the fields without null checks. loadRecords refreshes the lists
 * and then opens the main menu. handleCommand routes the OK and Back commands and uses
 * currentScreen to choose between re-showing a screen and reloading.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class AppState {
	public static boolean virtualKeyboardEnabled = true;
	public static boolean busy = false;
	public static Command okCommand;
	public static Command backCommand;
	public static boolean exiting = false;
	public static Display display;
	public static Showable currentScreen;
	public static TimedAlert alertScreen;
	public static TimedAlert errorAlert;
	/**
	 * accountNumbers and accountCodes are index-aligned and are read one after the other by
	 * loadRecords.
	 */
	public static Vector accountNumbers = new Vector();
	public static Vector crdRecords = new Vector();
	public static Vector acdRecords = new Vector();
	public static Vector ibdRecords = new Vector();
	public static Vector lodRecords = new Vector();
	public static Vector accountCodes = new Vector();
	public static Vector caoRecords = new Vector();
	public static Vector cao1Records = new Vector();
	public static Vector cao2Records = new Vector();
	public static Vector cao3Records = new Vector();
	public static Vector cacoRecords = new Vector();
	public static String defaultAccount;
	public static AppContext appController;
	public static Vector ssnRecords13 = new Vector();
	public static Vector ssnRecords = new Vector();
	public static long startTime = System.currentTimeMillis();

	/**
	 * Persists the entry in the "ssn" store first, then caches it in the matching list.
	 */
	public static void addSsn(String s) {
		RecordStore.addRecord(s, "ssn");
		addEntry(s);
	}

	/**
	 * Entries of exactly 13 characters go to ssnRecords13, all others to ssnRecords.
	 */
	public static void addEntry(String s) {
		if (s.length() == 13)
			ssnRecords13.addElement(s);
		else
			ssnRecords.addElement(s);
	}

	public static void clearSsn() {
		RecordStore.clear("ssn");
		ssnRecords13.removeAllElements();
		ssnRecords.removeAllElements();
	}

	public static void initAlerts() {
		// Dropping both references and collecting before building new alerts lets the old ones be
		// freed first.
		alertScreen = null;
		errorAlert = null;
		System.gc();
		alertScreen = new TimedAlert("", "", null, AlertType.ERROR);
		errorAlert = new TimedAlert("", "", null, AlertType.ERROR);
		alertScreen.setTimeout(2000);
		errorAlert.setTimeout(2000);
		// handleCommand compares commands by identity, so once these are rebuilt only the new
		// objects match; both have type OK and priority 1.
		okCommand = new Command(LocaleManager.getBundle().okLabel,
				Command.OK, 1);
		backCommand = new Command(LocaleManager.getBundle().backLabel,
				Command.OK, 1);
		alertScreen.setTitle(LocaleManager.getBundle().errorTitle);
		KeyboardForm.defaultStyle = ThemeManager.loadStyle("stringItemStyle");
		DisplayHelper.setItemStyle(KeyboardForm.placeholderItem,
				KeyboardForm.defaultStyle);
	}

	public static void loadRecords() {
		AppContext.setSessionActive(true);
		// A missing store ends the reads quietly: lists read before it hold new data and the rest
		// keep their previous contents. Other errors show their message, and the main menu is
		// still shown afterwards.
		try {
			accountNumbers = RecordStore.readAll("ca");
			accountCodes = RecordStore.readAll("cac");
			caoRecords = RecordStore.readAll("cao");
			cao1Records = RecordStore.readAll("cao1");
			cao2Records = RecordStore.readAll("cao2");
			cao3Records = RecordStore.readAll("cao3");
			cacoRecords = RecordStore.readAll("caco");
			crdRecords = RecordStore.readAll("crd");
			acdRecords = RecordStore.readAll("acd");
			lodRecords = RecordStore.readAll("lod");
			ibdRecords = RecordStore.readAll("ibd");
			defaultAccount = RecordStore.read("da");
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			alertScreen.setMessage(e.getMessage());
			Navigator.setCurrent(display, alertScreen);
		} catch (Exception e) {
			alertScreen.setMessage(e.getMessage());
			Navigator.setCurrent(display, alertScreen);
		}
		MainMenu.getInstance().show();
	}

	public static void handleCommand(Command cmd, Displayable source) {
		// Every command records its time in startTime.
		startTime = System.currentTimeMillis();
		if (cmd == okCommand) {
			// With no current screen, OK reloads all lists and opens the main menu.
			if (currentScreen != null)
				currentScreen.show();
			else
				loadRecords();
		} else if (cmd == backCommand) {
			MainMenu.getInstance().show();
		}
	}

	public static void setDisplay(Display pDisplay) {
		display = pDisplay;
	}

	/**
	 * accountCodes and accountNumbers are parallel lists: the match at index i in one maps to
	 * index i in the other. Throws when absent.
	 */
	public static String accountNumberFor(String code) throws Exception {
		int size = accountCodes.size();
		for (int i = 0; i < size; i++) {
			// The first match wins when a code is duplicated; with no match an Exception with an
			// empty message is thrown.
			if (code.equals(accountCodes.elementAt(i)))
				return (String) accountNumbers.elementAt(i);
		}
		throw new Exception("");
	}

	/**
	 * Reverse of accountNumberFor: the first matching number wins, and an Exception with an empty
	 * message reports no match.
	 */
	public static String accountCodeFor(String number) throws Exception {
		int size = accountNumbers.size();
		for (int i = 0; i < size; i++) {
			if (number.equals(accountNumbers.elementAt(i)))
				return (String) accountCodes.elementAt(i);
		}
		throw new Exception("");
	}

	public static void showAlert(String message) {
		alertScreen.setMessage(message);
		Navigator.setCurrent(display, alertScreen);
	}

	public static void showMessage(String message, Displayable nextScreen) {
		errorAlert.setMessage(message);
		TimedAlert.showAlert(display, errorAlert, nextScreen);
	}

	public static void showMessageWithTitle(String title, String message,
			KeyboardForm nextScreen) {
		errorAlert
				.setMessage(LocaleManager.concatStrings(title, message));
		TimedAlert.showAlert(display, errorAlert, nextScreen);
	}

	// Two mod-97 check digits for the given code.
	public static String ibanCheckDigits(String code) {
		// The code must be decimal digits or the BigInteger constructor throws
		// NumberFormatException; fixed digits are appended before the remainder is taken.
		code += "182700";
		BigInteger bi0 = new BigInteger(code);
		BigInteger bi97 = new BigInteger("97");
		BigInteger[] bi2 = bi0.divideAndRemainder(bi97);
		// For non-negative input the remainder is 0 to 96, so key runs from 2 to 98; e.g.
		// remainder 95 gives 3 before Strings.padLeft.
		int key = 98 - bi2[1].intValue();
		return Strings.padLeft(String.valueOf(key), '0', 2);
	}

	/**
	 * Each ibdRecords entry has the form "name,value"; entries with no comma, or with the comma
	 * first, are skipped.
	 */
	public static Vector ibanNames() {
		Vector names = new Vector();
		Enumeration en = ibdRecords.elements();
		while (en.hasMoreElements()) {
			String record = en.nextElement().toString();
			int pos = record.indexOf(",");
			if (pos > 0) {
				names.addElement(record.substring(0, pos));
			}
		}
		return names;
	}

	public static String findIban(String key) {
		Enumeration en = ibdRecords.elements();
		while (en.hasMoreElements()) {
			String record = en.nextElement().toString();
			int pos = record.indexOf(",");
			if (pos > 0) {
				if (record.substring(0, pos).equals(key)) {
					// Only records with exactly 26 characters after the first comma count, since
					// pos must equal length minus 27; e.g. "home," plus 26 characters is 31 long
					// with pos 4.
					if (pos == (record.length() - 27)) {
						return record.substring(pos + 1);
					}
				}
			}
		}
		return null;
	}

	public static String findIbanName(String name) {
		Enumeration en = ibdRecords.elements();
		while (en.hasMoreElements()) {
			String record = en.nextElement().toString();
			// Matches the end of the whole record, so the argument is a value part, and the text
			// before the first comma is returned.
			if (record.endsWith(name)) {
				int pos = record.indexOf(",");
				if (pos > 0) {
					return record.substring(0, pos);
				}
			}
		}
		return null;
	}

	/**
	 * True when the entry has a non-empty part before the first comma and exactly 26 characters
	 * after it.
	 */
	public static boolean isValidIbanEntry(String code) {
		String key = extractIbanName(code);
		String suffix = extractIban(code);
		if (key == null || suffix == null) {
			return false;
		}
		return true;
	}

	/**
	 * True when either the value part matches the end of a stored record or the name part matches
	 * a stored name with a 26-character value.
	 */
	public static boolean isKnownIbanEntry(String code) {
		String key = extractIbanName(code);
		String suffix = extractIban(code);
		String name = findIbanName(suffix);
		String id = findIban(key);
		if (name == null && id == null) {
			return false;
		}
		return true;
	}

	private static String extractIbanName(String s) {
		int pos = s.indexOf(",");
		if (pos > 0) {
			return s.substring(0, pos);
		}
		return null;
	}

	private static String extractIban(String s) {
		int pos = s.indexOf(",");
		// Unlike extractIbanName, a comma at position 0 is accepted here.
		if (pos != -1) {
			if (pos == s.length() - 27) {
				return s.substring(pos + 1);
			}
		}
		return null;
	}

	public static boolean containsCommonAccount(String account) {
		// Exact match against each record's string form; the loan and card checks below work the
		// same way over lodRecords and crdRecords.
		Enumeration en = acdRecords.elements();
		while (en.hasMoreElements()) {
			if (en.nextElement().toString().equals(account)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsCommonLoan(String entry) {
		Enumeration en = lodRecords.elements();
		while (en.hasMoreElements()) {
			if (en.nextElement().toString().equals(entry)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsCommonCard(String entry) {
		Enumeration en = crdRecords.elements();
		while (en.hasMoreElements()) {
			if (en.nextElement().toString().equals(entry)) {
				return true;
			}
		}
		return false;
	}

}
