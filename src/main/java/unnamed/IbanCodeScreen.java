/*
 * Builds an IBAN from a 13-digit account number typed on a form and shows it split into blocks.
 * show lays out the form through a shared singleton instance. On the accept command, commandAction
 * picks a 3-digit code from AppConfig.binCode and passes the typed text to formatIban. formatIban
 * checks the number with isValidAccountNumber, turns it into an 18-digit part with
 * normalizeAccountNumber, and prefixes the code and one digit taken from the first account digit.
 * It then adds IR and the check digits from ibanCheckDigits. Failures are thrown as exceptions
 * carrying localized text, which commandAction shows as a message.
 */
package unnamed;

import java.math.BigInteger;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class IbanCodeScreen extends AcceptForm implements CommandListener {
	/**
	 * Shared instance created lazily by getInstance. show works on both it and this, which are the
	 * same object only when the screen was obtained through getInstance, since the constructor is
	 * public.
	 */
	public static IbanCodeScreen instance = null;

	public static IbanCodeScreen getInstance() {
		if (instance == null)
			instance = new IbanCodeScreen();
		return instance;
	}

	public IbanCodeScreen() {
	}

	// Two-digit IBAN check value for the given account part ("182700" stands for "IR00").
	private static String ibanCheckDigits(String bban) {
		// The remainder mod 97 lies between 0 and 96, so the result runs from 98 down to 2. For
		// example, a remainder of 93 gives 5, which is padded to "05".
		return Strings.padLeft(String.valueOf(98
				- new BigInteger(bban + "182700").divideAndRemainder(new BigInteger("97"))[1].intValue()), '0', 2);
	}

	public void show() {
		instance.prepare();
		Navigator.setCurrent(AppState.display, instance);
		AccountNumberField.open(this);
		placeholderItem.setText(LocaleManager.getBundle().ibanOtherBanksNotice);
		placeholderItem.setStyle(Navigator.getStyle("stringItemStyle"));
		instance.addItem(placeholderItem);
		addNavigation(AppState.okCommand, acceptCommand);
		AppState.currentScreen = AccountsMenu.getInstance();
		setStatus(LocaleManager.getBundle().ibanCodeLabel);
		setFullScreenMode(true);
	}

	public void commandAction(Command c, Displayable d) {
		// The superclass handles every command first; only acceptCommand is acted on here.
		super.commandAction(c, d);
		try {
			if (c == acceptCommand) {
				// Set before formatting, so it is already true when formatIban throws and the
				// error message is shown instead.
				MessageViewScreen.reopenIbanCode = true;
				// Each binCode maps to the 3-digit code passed to formatIban. An unlisted
				// binCode shows the error alert instead.
				if ("BSI".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "019"));
				} else if ("BMI".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "017"));
				} else if ("BTS".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "020"));
				} else if ("BIM".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "011"));
				} else if ("DAY".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "066"));
				} else if ("AYANDEH".equals(AppConfig.binCode)) {
					MessageViewScreen.getInstance().showPair(LocaleManager.getBundle().ibanCodeLabel,
							formatIban(AccountNumberField.instance.getText(), "062"));
				} else {
					AppState.errorAlert.setMessage(LocaleManager.getBundle().underConstructionText);
					Navigator.setCurrent(AppState.display, AppState.errorAlert);
				}
			}
		} catch (Exception e) {
			// Validation failures from formatIban and normalizeAccountNumber arrive here, and
			// their message text is shown to the user.
			AppState.showMessage(e.getMessage(), this);
		}
	}

	public void onReset() {
		super.onReset();
		// The title goes back to the IBAN label on each reset.
		setTitle(LocaleManager.getBundle().ibanCodeLabel);
	}

	public static String formatIban(String account, String bankId) throws Exception {
		// Null input, or input of any length other than 13, skips to the final badFormatText
		// exception.
		if ((account != null) && (account.length() == 13)) {
			if (!isValidAccountNumber(account)) {
				throw new Exception(LocaleManager.getBundle().invalidAccountNumberText);
			}
			String str2;
			int i;
			// The first account digit picks the digit placed after the bank code: a leading 0
			// gives 0 and a leading 6 gives 2. Any other leading digit is rejected.
			if (account.startsWith("0")) {
				i = 0;
			} else {
				if (account.startsWith("6"))
					i = 2;
				else
					throw new Exception(LocaleManager.getBundle().badFormatText);
			}
			// secondPart is null, so every code commandAction passes reaches an 18-digit branch of
			// normalizeAccountNumber. str1 is then 3 + 1 + 18 = 22 digits.
			String str1 = bankId + i + normalizeAccountNumber(account, null, bankId);

			// str2 is 26 characters: IR, two check digits and the 22 digits of str1.
			str2 = "IR" + ibanCheckDigits(str1) + str1;

			// When getLanguage returns 3, the whole string is reversed and cut from its end, so
			// blocks come out in reverse order with reversed characters. str4.substring(22) holds
			// the first four characters of str2, reversed.
			if (LocaleManager.getLanguage() == 3) {
				String str4 = Strings.reverse(str2);
				return "\r\n" + str4.substring(22) + " \n" + str4.substring(18, 22) + " \n"
						+ str4.substring(14, 18) + " \n" + str4.substring(10, 14) + " \n" + str4.substring(6, 10)
						+ " \n" + str4.substring(2, 6) + " \n" + str4.substring(0, 2);
			}

			// Six blocks of four characters and then the last two, each on its own line after a
			// leading CRLF: 26 = 6 × 4 + 2.
			return "\r\n" + str2.substring(0, 4) + " \n" + str2.substring(4, 8) + " \n" + str2.substring(8, 12)
					+ " \n" + str2.substring(12, 16) + " \n" + str2.substring(16, 20) + " \n" + str2.substring(20, 24)
					+ " \n" + str2.substring(24);
		}

		throw new Exception(LocaleManager.getBundle().badFormatText);
	}

	/**
	 * Turns an account number into a fixed-width digit string chosen by bank code. Every
	 * recognized branch returns exactly 18 characters when its checks pass. An unknown code or
	 * failed check throws invalidDataError.
	 */
	public static String normalizeAccountNumber(String number, String secondPart, String bankId)
			throws Exception {
		if (("017".equals(bankId)) || ("019".equals(bankId)) || ("014".equals(bankId))
				|| ("066".equals(bankId)) || ("062".equals(bankId))) {
			if ((number != null) && (!"".equals(number)) && (Strings.isDigits(number))
					&& ((secondPart == null) || ("".equals(secondPart)) || (Strings.isDigits(secondPart)))) {
				// A second part that parses to zero counts as absent, so "000" and "" both select
				// plain 18-digit padding. Otherwise the second part (up to 8 digits) goes first
				// and the number (up to 10) after it. For example, number 12345 with second part 7
				// gives 000000070000012345.
				if ((secondPart == null) || ("".equals(secondPart)) || (Integer.parseInt(secondPart) == 0)) {
					if (number.length() > 18) {
						throw new Exception(LocaleManager.getBundle().invalidDataError);
					}
					return Strings.padLeft(number, '0', 18);
				} else if ((number.length() > 10) || (secondPart.length() > 8)) {
					throw new Exception(LocaleManager.getBundle().invalidDataError);
				}

				return Strings.padLeft(secondPart, '0', 8) + Strings.padLeft(number, '0', 10);
			}

			throw new Exception(LocaleManager.getBundle().invalidDataError);
		}
		if (("018".equals(bankId)) || ("016".equals(bankId)) || ("053".equals(bankId))
				|| ("020".equals(bankId))
				|| ("011".equals(bankId))) {
			// Accepts at most 18 digits and left-pads them with zeros to 18.
			if ((number != null) && (!"".equals(number)) && (number.length() <= 18)
					&& (Strings.isDigits(number))) {
				return Strings.padLeft(number, '0', 18);
			}

			throw new Exception(LocaleManager.getBundle().invalidDataError);
		}
		if (("056".equals(bankId)) || ("055".equals(bankId)) || ("058".equals(bankId))
				|| ("059".equals(bankId))
				|| ("051".equals(bankId))) {
			// Expects four dash-separated digit groups of at most 4, 3, 8 and 3 digits, each
			// left-padded with zeros. For example, 1-2-3-4 becomes 000100200000003004.
			DelimitedTokenizer parts = new DelimitedTokenizer(number, "-");
			if (parts.countTokens() != 4) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}
			number = parts.nextToken();
			String str1 = parts.nextToken();
			String str2 = parts.nextToken();
			String str3 = parts.nextToken();
			if ((number.length() > 4) || (str1.length() > 3) || (str2.length() > 8) || (str3.length() > 3)
					|| (!Strings.isDigits(number)) || (!Strings.isDigits(str1)) || (!Strings.isDigits(str2))
					|| (!Strings.isDigits(str3))) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}

			return Strings.padLeft(number, '0', 4) + Strings.padLeft(str1, '0', 3)
					+ Strings.padLeft(str2, '0', 8) + Strings.padLeft(str3, '0', 3);
		}
		if ("012".equals(bankId)) {
			// Without a second part, slashes in the number are dropped
			while ((secondPart == null) || ("".equals(secondPart)) || (Integer.parseInt(secondPart) == 0)) {
				int i = number.indexOf("/");
				if (i == -1) {
					break;
				}
				// Removes one slash per pass, so 12/34/5 becomes 12345 after two passes.
				number = number.substring(0, i) + number.substring(i + 1);
			}
			if ((number == null) || ("".equals(number)) || (!Strings.isDigits(number))
					|| ((secondPart != null) && (!"".equals(secondPart)) && (!Strings.isDigits(secondPart)))) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}
			if ((secondPart == null) || ("".equals(secondPart)) || (Integer.parseInt(secondPart) == 0)) {
				if (number.length() > 18) {
					throw new Exception(LocaleManager.getBundle().invalidDataError);
				}
				return Strings.padLeft(number, '0', 18);
			}

			// A non-zero second part may have at most 5 digits and the number at most 13, giving 5
			// + 13 = 18.
			if ((number.length() > 13) || (secondPart.length() > 5)) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}

			return Strings.padLeft(secondPart, '0', 5) + Strings.padLeft(number, '0', 13);
		}
		if ("054".equals(bankId)) {
			DelimitedTokenizer parts = new DelimitedTokenizer(number, "-");
			if (parts.countTokens() != 3) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}

			number = parts.nextToken();
			String str1 = parts.nextToken();
			String str2 = parts.nextToken();
			if ((number.length() > 3) || (str1.length() > 8) || (str2.length() > 3)
					|| (!Strings.isDigits(number)) || (!Strings.isDigits(str1)) || (!Strings.isDigits(str2)))
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			// Four zeros lead the three padded groups (3, 8 and 3 digits) so the result reaches 18
			// digits.
			return "0000" + Strings.padLeft(number, '0', 3) + Strings.padLeft(str1, '0', 8)
					+ Strings.padLeft(str2, '0', 3);
		}
		if ("015".equals(bankId)) {
			if ((number == null) || ("".equals(number)) || (!Strings.isDigits(number))
					|| (number.length() > 10) || (secondPart == null) || ("".equals(secondPart))
					|| (!Strings.isDigits(secondPart)) || (secondPart.length() > 8))
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			// Unlike the other branches, this code requires a non-empty second part. It goes
			// first, padded to 8 digits, followed by the number padded to 10.
			return Strings.padLeft(secondPart, '0', 8) + Strings.padLeft(number, '0', 10);
		}
		if ("057".equals(bankId)) {
			DelimitedTokenizer parts = new DelimitedTokenizer(number, "-");
			if (parts.countTokens() != 4) {
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			}

			number = parts.nextToken();
			secondPart = parts.nextToken();
			String str1 = parts.nextToken();
			String str2 = parts.nextToken();
			if ((number.length() > 4) || (str1.length() > 8) || (str2.length() > 3)
					|| (!Strings.isDigits(number)) || (!Strings.isDigits(secondPart))
					|| (!Strings.isDigits(str1)) || (!Strings.isDigits(str2)))
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			// The second group has no length check, only truncation, so 12345 keeps 123.
			if (secondPart.length() > 3) {
				secondPart = secondPart.substring(0, 3);
			}

			return Strings.padLeft(number, '0', 4) + Strings.padLeft(secondPart, '0', 3)
					+ Strings.padLeft(str1, '0', 8) + Strings.padLeft(str2, '0', 3);
		}
		if ("013".equals(bankId)) {
			if ((number != null) && (!"".equals(number)) && (Strings.isDigits(number))
					&& ((secondPart == null) || ("".equals(secondPart)) || (Strings.isDigits(secondPart)))) {
				if ((secondPart == null) || ("".equals(secondPart)) || (Integer.parseInt(secondPart) == 0)) {
					if (number.length() > 18) {
						throw new Exception(LocaleManager.getBundle().invalidDataError);
					}
					return Strings.padLeft(number, '0', 18);
				} else if ((number.length() > 12) || (secondPart.length() > 6)) {
					throw new Exception(LocaleManager.getBundle().invalidDataError);
				}

				// The second part is padded to 6 digits and the number to 12, giving 18.
				return Strings.padLeft(secondPart, '0', 6) + Strings.padLeft(number, '0', 12);
			}

			throw new Exception(LocaleManager.getBundle().invalidDataError);
		}
		if ("021".equals(bankId)) {
			if ((number == null) || ("".equals(number)) || (!Strings.isDigits(number))
					|| (number.length() > 20) || (number.length() < 18))
				throw new Exception(LocaleManager.getBundle().invalidDataError);
			// Keeps the first 7 digits, the digit 11 places from the end, and the last 10. An
			// 18-digit input comes back unchanged, while a 20-digit input loses its 8th and 9th
			// digits.
			int i = number.length();
			return number.substring(0, 7) + number.charAt(i - 11) + number.substring(i - 10);
		}

		// Reached for any bank code not matched by the branches above.
		throw new Exception(LocaleManager.getBundle().invalidDataError);
	}

	// Weighted modulo-11 check of a 13-digit number; the last digit is the check digit.
	public static boolean isValidAccountNumber(String number) {
		// Expects exactly 13 decimal digits, which formatIban checks for length before
		// calling. The first 12 digits are weighted 47, 43, 41, 37, 31, 29, 23, 19, 17, 13, 7 and
		// 5, and the 13th digit is compared against the result. A non-digit character makes
		// Integer.valueOf throw.
		int i = Integer.valueOf(number.substring(0, 1)).intValue() * 47
				+ Integer.valueOf(number.substring(1, 2)).intValue() * 43
				+ Integer.valueOf(number.substring(2, 3)).intValue() * 41
				+ Integer.valueOf(number.substring(3, 4)).intValue() * 37
				+ Integer.valueOf(number.substring(4, 5)).intValue() * 31
				+ Integer.valueOf(number.substring(5, 6)).intValue() * 29
				+ Integer.valueOf(number.substring(6, 7)).intValue() * 23
				+ Integer.valueOf(number.substring(7, 8)).intValue() * 19
				+ Integer.valueOf(number.substring(8, 9)).intValue() * 17
				+ Integer.valueOf(number.substring(9, 10)).intValue() * 13
				+ Integer.valueOf(number.substring(10, 11)).intValue() * 7
				+ Integer.valueOf(number.substring(11, 12)).intValue() * 5;

		// A remainder of 0 needs check digit 0. A remainder of 1 is always rejected, since 11 - 1
		// would be 10, which is not one digit. Any other remainder r needs 11 - r; for example, a
		// sum of 101 leaves 2 and needs 9.
		int j = i % 11;
		switch (j) {
		case 0:
			j = 0;
			break;
		case 1:
			return false;
		default:
			j = 11 - j;
		}

		if (Integer.valueOf(number.substring(12, 13)).intValue() != j) {
			return false;
		}

		return true;
	}

}
