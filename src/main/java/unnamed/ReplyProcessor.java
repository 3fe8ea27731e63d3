/*
 * Turns server reply messages into display text and applies their side effects to stored and
 * in-memory state. processReply parses the raw command into a ProtocolMessage. For dpa/dpr replies
 * it first swaps item 1 for a PIN from registerPin. It then renders the text through
 * formatResponse and stores the encoded message when that text is non-empty, and finally refreshes
 * account, service, transfer, bill, limit or SSN records chosen by the prefix. formatResponse
 * slices fixed-width fields out of the reply items into argument vectors for the locale bundle's
 * templates. announceNewMessages shows stored unread entries on an alert using the shared static
 * counter, player and alert fields, and the synchronized methods all lock on this class.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ReplyProcessor {

	public static String buffer = new String();
	/**
	 * Unread counter shown on the alert; announceNewMessages increments it and setNewMessageCount
	 * resets it.
	 */
	private static volatile int newMessageCount = 0;
	private static boolean ready = false;
	/**
	 * Created on first announcement and reused by every later one.
	 */
	public static MidiPlayer midiPlayer;
	/**
	 * Replaced with a freshly opened resource stream on every announcement.
	 */
	public static InputStream midiStream;

	/**
	 * Most recent alert screen built by announceNewMessages.
	 */
	static IncomingMessageScreen currentAlert;

	/**
	 * Fills rec's display text and returns the same object. It starts from the bundle text for the
	 * message name and args; a matching prefix branch overwrites it, and anything unmatched (for
	 * instance a reply whose type is not '0') keeps that default.
	 */
	public static synchronized ProtocolMessage formatResponse(final ProtocolMessage rec) {

		String prefix = rec.getPrefix();
		final short lang = LocaleManager.getLanguage();
		Vector items = rec.getItems();

		// Besides being the fallback, this default text is used again inside the trn/cts branch,
		// where it is placed before the balance.
		String base = LocaleManager.getBundle().getText(rec.getName(),
				rec.getArgs(), lang);

		// bal and blc share one layout in the unpacked first item; only the offsets of the time
		// stamp and the leading field differ.
		if (("bal".equals(prefix) || "blc".equals(prefix)) && '0' == rec.getType()) {
			final String data = unpackField((String) items.elementAt(0));

			Vector args = new Vector();
			if ("bal".equals(prefix)) {
				// For bal, characters 13 to 26 split 4/2/2/2/2/2 into a stamp, so "12345678901234"
				// becomes "1234/56/78 90:12:34"; the first 13 characters follow as the next
				// argument.
				args.addElement(data.substring(13, 17) + "/" + data.substring(17, 19) +
						"/" +
						data.substring(19, 21) +
						" " +
						data.substring(21, 23) +
						":" +
						data.substring(23, 25) +
						":" +
						data.substring(25, 27));
				args.addElement(data.substring(0, 13));
			} else {
				// For blc the stamp comes from characters 4 to 17 and the leading field is only 4
				// characters; the label below also reads 18 to 23, so data needs at least 24
				// characters.
				args.addElement(data.substring(4, 8) + "/" + data.substring(8, 10) +
						"/" +
						data.substring(10, 12) +
						" " +
						data.substring(12, 14) +
						":" +
						data.substring(14, 16) +
						":" +
						data.substring(16, 18));
				args.addElement(data.substring(0, 4));
			}

			// A four-item blc carries three extra amounts, each added as a blank placeholder plus
			// a grouped value, and later selects the "bac" template.
			if ("blc".equals(rec.getPrefix()) && items.size() == 4) {
				args.addElement(" ");
				args.addElement(Strings.groupThousands(Strings
						.toCodes((String) items.elementAt(1))));
				args.addElement(" ");
				args.addElement(Strings.groupThousands(Strings
						.toCodes((String) items.elementAt(2))));
				args.addElement(" ");
				args.addElement(Strings.groupThousands(Strings
						.toCodes((String) items.elementAt(3))));
			} else {
				// addAmountField always adds two arguments, a sign or blank and the amount, so
				// later template positions stay fixed; the currency code is characters 10 and 11
				// of the unpacked data.
				addAmountField((String) items.elementAt(1), args,
						rec.getPrefix(), data.substring(10, 12));
			}

			String label = "";

			if ("blc".equals(rec.getPrefix())) {
				// Characters 18 to 23 are used as a bundle key; any failure, such as a missing key
				// or short data, falls back to the "other" text.
				try {
					label = LocaleManager.getBundle().getText(
							data.substring(18, 24), null, lang);
				} catch (final Exception te) {
					label = LocaleManager.getBundle().getText("other", null,
							lang);
				}

				// Language code 3 gets the label reversed, matching the reversal done in the other
				// branches.
				if (LocaleManager.getLanguage() == 3) {
					label = Strings.reverse(label);
				}

				args.addElement(label);
			}

			// More than two items means a second amount: a four-item blc uses "bac", bal adds the
			// amount and uses "ba2", and blc adds the amount plus the label again and uses "bl2".
			if (items.size() > 2) {
				if ("blc".equals(rec.getPrefix())
						&& items.size() == 4) {
					base = LocaleManager.getBundle().getText("bac", args, lang);
				} else {
					addAmountField((String) items.elementAt(2), args,
							rec.getPrefix(), data.substring(10, 12));

					if ("bal".equals(rec.getPrefix())) {
						base = LocaleManager.getBundle().getText("ba2", args, lang);
					} else {
						// For a three-item blc the arguments end up as stamp, field, sign, amount,
						// label, sign, amount, label.
						args.addElement(label);
						base = LocaleManager.getBundle().getText("bl2", args, lang);
					}
				}
			} else {
				// With a single amount, blc still appends the label a second time, so "blc"
				// receives the label twice in a row.
				if ("bal".equals(rec.getPrefix())) {
					base = LocaleManager.getBundle().getText("bal", args, lang);
				} else {
					args.addElement(label);
					base = LocaleManager.getBundle().getText("blc", args, lang);
				}
			}

		} // cal
		else if ("cal".equals(prefix) && '0' == rec.getType()) {
			// prefix is reused here to hold the unpacked first item, which is shown behind the
			// masking stars.
			prefix = Strings.toCodes((String) items.elementAt(0));

			String title = LocaleManager.getBundle().getText("cal", null, lang);

			String line = "";

			// For language 3 the colon comes first and the digits are reversed before the stars,
			// so the line mirrors the other layout.
			if (lang == 3) {
				line = ":" + Strings.reverse(prefix) + "*************";
			} else {
				line = "*************" + prefix + ":";
			}

			// Header line followed by an empty line, then one line per remaining item.
			base = title + LocaleManager.getBundle().cardNoPrefix + line + "\n\r"
					+ "\n\r";

			// Item 0 was consumed by the header, so the loop starts at 1.
			for (int i = 1; i < items.size(); i++) {
				if (LocaleManager.getLanguage() == 3) {
					base += Strings.reverse(Strings
							.toCodes((String) items.elementAt(i)))
							+ "\n\r";


				} else {
					base += Strings.toCodes((String) items.elementAt(i)) +
							"\n\r";
				}
			}
		} else if (("tn4".equals(prefix) || "tn2".equals(prefix) || "tn0".equals(prefix)) &&
				'0' == rec.getType()) {
			// Layout: two 13-character fields at 0 and 13, a date at 26 to 33 split 4/2/2, four
			// characters at 34 to 37 and the amount from 38 on.
			final String data = unpackField((String) items.elementAt(0));
			final Vector args = new Vector();

			args.addElement(data.substring(0, 13));
			args.addElement(data.substring(13, 26));
			args.addElement(data.substring(26, 30) +
					"/" +
					data.substring(30, 32) +
					"/" +
					data.substring(32, 34));

			final String amount = data.substring(38);

			// The currency code for the wording comes from characters 10 and 11, inside the first
			// field.
			args.addElement(LocaleManager.getBundle().formatAmountInWords(data.substring(10, 12),
					amount, AppContext.isLocalized, "", true));
			args.addElement(data.substring(34, 38));

			// A second item is a balance; with it all three prefixes share the "tn4.a.bal"
			// template, without it "tn4.a".
			if (items.size() > 1) {
				addAmountField((String) items.elementAt(1), args, rec
						.getPrefix(), data.substring(10, 12));
				base = LocaleManager.getBundle().getText("tn4.a.bal", args,
						lang);
			} else {
				base = LocaleManager.getBundle().getText("tn4.a", args, lang);
			}

		} else if ("tn5".equals(prefix) && '0' == rec.getType()) {
			// The first 24 characters are a number shown as "IR" plus two characters, then five
			// groups of four, then two.
			final String data = unpackField((String) items.elementAt(0));
			final Vector args = new Vector();

			if (LocaleManager.getLanguage() == 3) {
				// For language 3 the groups are listed last to first, one per line, with the "IR"
				// group at the end.
				args.addElement(data.substring(22, 24) + "\n " +
						data.substring(18, 22) + "\n " +
						data.substring(14, 18) + "\n " +
						data.substring(10, 14) + "\n " +
						data.substring(6, 10) + "\n " +
						data.substring(2, 6) + "\n " +
						"IR" + data.substring(0, 2) + "\r\n");
			} else {
				args.addElement("\r\nIR" + data.substring(0, 2) + " \n" +
						data.substring(2, 6) + " \n" +
						data.substring(6, 10) + " \n" +
						data.substring(10, 14) + " \n" +
						data.substring(14, 18) + " \n" +
						data.substring(18, 22) + " \n" +
						data.substring(22, 24));
			}

			// Amount from character 30 on, grouped; the six characters 24 to 29 follow as their
			// own argument.
			args.addElement(Strings.groupThousands(data.substring(30)));
			args.addElement(data.substring(24, 30));

			base = LocaleManager.getBundle().getText("tn5" + ".a.bal", args, lang);

		} else if ("lon".equals(prefix) && '0' == rec.getType()) {
			// Same layout as tn5, but outside language 3 the groups sit on one line separated by
			// spaces.
			final String data = unpackField((String) items.elementAt(0));
			final Vector args = new Vector();

			if (LocaleManager.getLanguage() == 3) {
				args.addElement(data.substring(22, 24) + "\n " +
						data.substring(18, 22) + "\n " +
						data.substring(14, 18) + "\n " +
						data.substring(10, 14) + "\n " +
						data.substring(6, 10) + "\n " +
						data.substring(2, 6) + "\n " +
						"IR" + data.substring(0, 2) + "\r\n");
			} else {
				args.addElement("\r\nIR" + data.substring(0, 2) + " " +
						data.substring(2, 6) + " " +
						data.substring(6, 10) + " " +
						data.substring(10, 14) + " " +
						data.substring(14, 18) + " " +
						data.substring(18, 22) + " " +
						data.substring(22, 24) + "\r\n");
			}

			args.addElement(Strings.groupThousands(data.substring(30)));
			args.addElement(data.substring(24, 30));

			base = LocaleManager.getBundle().getText("lon.a.bal", args, lang);

		} else if ("il2".equals(prefix) && '0' == rec.getType()) {
			final String data = unpackField((String) items.elementAt(0));
			final Vector args = new Vector();

			// Layout: 13 characters, then six characters at 13 to 18 (added last), then the amount
			// from 19.
			args.addElement(data.substring(0, 13));
			args.addElement(Strings.groupThousands(data.substring(19)));
			args.addElement(data.substring(13, 19));

			base = LocaleManager.getBundle().getText("lon.a.bal.inter", args, lang);

		} else if (("loi".equals(prefix) || "il1".equals(prefix)) && '0' == rec.getType()) {
			// Unlike the other branches this item is used as received, without unpacking.
			final String data = (String) items.elementAt(0);
			final Vector args = new Vector();

			// Characters 2 to 14, then 15 to 29 with leading zeros stripped and grouped (e.g.
			// "000000001500000" becomes "1500000" before grouping), a 4/2/2 date at 30 to 37, 38
			// to 41 zero-stripped, and the rest grouped; processReply stores the same layout for
			// il1.
			args.addElement(data.substring(2, 15));
			args.addElement(Strings.groupThousands(
					Strings.trimLeading(data.substring(15, 30), '0')));
			args.addElement(data.substring(30, 34) +
					"/" +
					data.substring(34, 36) +
					"/" +
					data.substring(36, 38));
			args.addElement(Strings.trimLeading(data.substring(38, 42), '0'));
			args.addElement(
					Strings.groupThousands(
							Strings.trimLeading(data.substring(42, data.length()), '0')));

			base = LocaleManager.getBundle().getText("lon.info", args, lang);

			// tn3
		} else if (("tn3".equals(prefix) || "tn1".equals(prefix)) && '0' == rec.getType()) {
			// Item 0's first character is skipped before unpacking; processReply combines it with
			// the first unpacked character to find the source account.
			final String ownerName = (String) items.elementAt(1);
			final String acct =
					unpackField(
							((String) items.elementAt(0)).substring(1));
			final String owner = Strings.reverseTokens(ownerName);

			// In the unpacked rest, characters 1 to 13 are the destination, 11 and 12 give the
			// currency code, and the amount starts at 14.
			final String amount = acct.substring(14);

			final Vector args = new Vector();

			args.addElement(LocaleManager.getBundle().formatAmountInWords(acct.substring(11, 13),
					amount, AppContext.isLocalized, "", true));
			args.addElement(owner);

			base = LocaleManager.getBundle().getText("tn1.a", args, lang);

			// ct1
		} else if ("ct1".equals(prefix) && '0' == rec.getType()) {
			final String ownerName = (String) items.elementAt(1);
			final String acct =
					unpackField(
							((String) items.elementAt(0)).substring(1));
			// Same item layout as tn1/tn3 but with a 16-character field at 14 to 29 and the amount
			// from 30.
			final String owner = Strings.reverseTokens(ownerName);

			final String amount = Strings.groupThousands(acct.substring(30));
			final Vector args = new Vector();

			args.addElement(amount);
			args.addElement(owner);

			base = LocaleManager.getBundle().getText("ct1.a", args, lang);

			// ct2
		} else if ("ct2".equals(prefix) && '0' == rec.getType()) {
			final String data = unpackField((String) items.elementAt(0));
			final Vector args = new Vector();

			// Layout: 13 characters, 16 characters, a 4/2/2 date at 29 to 36, four characters at
			// 37 to 40 and the amount from 41.
			args.addElement(data.substring(0, 13));
			args.addElement(data.substring(13, 29));
			args.addElement(data.substring(29, 33) +
					"/" +
					data.substring(33, 35) +
					"/" +
					data.substring(35, 37));
			args.addElement(Strings.groupThousands(data.substring(41)));
			args.addElement(data.substring(37, 41));

			if (items.size() > 1) {
				addAmountField(
						(String) items.elementAt(1),
						args,
						rec.getPrefix(),
						data.substring(10, 12));

				base = LocaleManager.getBundle().getText("ct2.a.bal", args, lang);
			} else {
				base = LocaleManager.getBundle().getText("ct2.a", args, lang);
			}
		} else if (("scc".equals(prefix) || "sca".equals(prefix)) && '0' == rec.getType()) {
			// SimCharge parses item 0 into the prefix, amount, serial, PIN and trace values passed
			// to the template.
			final SimCharge charge = new SimCharge((String) items.elementAt(0),
					lang);

			final Vector args = new Vector();

			args.addElement(charge.getPrefix());
			args.addElement(Strings.groupThousands(charge.getAmount()));

			args.addElement(charge.getSerial());
			args.addElement(charge.getPin());
			args.addElement(charge.getTraceNo());

			// Both prefixes use "scc" templates; only scc reads item 1 and takes the card variant.
			String label = "scc";
			if ("scc".equals(prefix)) {
				// Item 1 holds a six-character card type key followed by the value added as the
				// next argument; an unknown key falls back to "other".
				final String info = unpackField((String) items.elementAt(1));
				String cardType = "";

				try {
					cardType = LocaleManager.getBundle().getText(info.substring(0, 6),
							null, lang);
				} catch (final Exception te) {
					cardType = LocaleManager.getBundle().getText("other", null, lang);
				}

				args.addElement(info.substring(6));

				if (lang == 3) {
					cardType = Strings.reverse(cardType);
				}

				args.addElement(cardType);
				base = LocaleManager.getBundle().getText(label + ".a.card", args, lang);
			} else {
				base = LocaleManager.getBundle().getText(label + ".a", args, lang);
			}

		} else if (("sci".equals(prefix) || "scd".equals(prefix)) && '0' == rec.getType()) {
			// The default text is dropped; each item becomes a five-line block followed by a blank
			// line.
			base = "";

			for (int i = 0, len = items.size(); i < len; i++) {
				final SimCharge charge = new SimCharge((String) items.elementAt(i),
						lang);

				// For language 3 the values are reversed but the bundle labels are not.
				if (lang == 3) {
					base += LocaleManager.getBundle().getText(charge.getPrefix(), null, lang)
							+ " " + Strings.reverse(Strings.groupThousands(
							charge.getAmount()))
							+ "\r\n"
							+ LocaleManager.getBundle().serialLabel
							+ ": "
							+ Strings.reverse(charge.getSerial())
							+ "\r\n"
							+ LocaleManager.getBundle().pinLabel
							+ ": " +
							Strings.reverse(charge.getPin()) +
							"\r\n" +
							LocaleManager.getBundle().traceNoLabel +
							": " +
							Strings.reverse(charge.getTraceNo()) +
							"\r\n" +
							LocaleManager.getBundle().purchaseDateLabel +
							": " +
							Strings.reverse(charge.getDate()) +
							"\r\n" +
							"\r\n";
				} else {
					base += LocaleManager.getBundle().getText(charge.getPrefix(), null, lang)
							+ " " + Strings.groupThousands(charge.getAmount()) +
							"\r\n" +
							LocaleManager.getBundle().serialLabel +
							": " +
							charge.getSerial() +
							"\r\n" +
							LocaleManager.getBundle().pinLabel +
							": " +
							charge.getPin() +
							"\r\n" +
							LocaleManager.getBundle().traceNoLabel +
							": " +
							charge.getTraceNo() +
							"\r\n" +
							LocaleManager.getBundle().purchaseDateLabel +
							": " +
							charge.getDate() +
							"\r\n" +
							"\r\n";
				}
			}
		} else if (("dpa".equals(prefix) || "dpr".equals(prefix)) && '0' == rec.getType()) {
			final String ssn = (String) items.elementAt(0);
			final String pin = unpackDigits((String) items.elementAt(1));
			// When called from processReply, item 1 already holds the PIN returned by registerPin,
			// so it is shown as it stands.
			final String pinc = (String) items.elementAt(1);
			final Vector data = new Vector();

			data.addElement(ssn);
			data.addElement(pinc);

			base = LocaleManager.getBundle().getText("dpa.a", data, lang);
		} else if (("pg2".equals(prefix) || "pg5".equals(prefix)) && '0' == rec.getType()) {
			final Vector args = new Vector();

			// Item 0 is prefixed with "b"; item 1 is the grouped amount; item 2 splits into a
			// 4/2/2 date and the remainder.
			args.addElement("b" + (String) items.elementAt(0));
			args.addElement(Strings.groupThousands(
					unpackField((String) items.elementAt(1))));

			final String info = unpackField((String) items.elementAt(2));

			args.addElement(info.substring(0, 4) +
					"/" +
					info.substring(4, 6) +
					"/" +
					info.substring(6, 8));
			args.addElement(info.substring(8));
			args.addElement(unpackField((String) items.elementAt(3)));
			args.addElement(unpackField((String) items.elementAt(4)));

			if ("pg2".equals(prefix)) {
				// pg2 adds item 5: the text after its first six characters, then the card type
				// looked up from those six characters with the "other" fallback.
				final String cardInfo = unpackField((String) items.elementAt(5));
				String cardType = "";

				args.addElement(cardInfo.substring(6));

				try {
					cardType = LocaleManager.getBundle().getText(cardInfo.substring(0, 6),
							null, lang);
				} catch (final Exception te) {
					cardType = LocaleManager.getBundle().getText("other", null, lang);
				}

				if (lang == 3) {
					cardType = Strings.reverse(cardType);
				}

				args.addElement(cardType);
				base = LocaleManager.getBundle().getText("bill.payed.card", args, lang);
			} else {
				base = LocaleManager.getBundle().getText("bill.payed", args, lang);
			}
		} else if ("vrs".equals(prefix) && "version".equals(rec.getName())) {
			final Vector args = new Vector();

			args.addElement((String) rec.getArgs().elementAt(0));
			if (lang == 3) {
				args.addElement(Strings.reverse(LocaleManager.getBundle().bankWebsite));
			} else {
				args.addElement(LocaleManager.getBundle().bankWebsite);
			}

			base = LocaleManager.getBundle().getText("version", args, lang);
		}

		else if ("cur".equals(prefix) && '0' == rec.getType()) {
			final Vector args = new Vector();
			// Three 18-digit blocks start at 0, 18 and 36; each gives a six-digit number, skips
			// two digits, then a 2+2 slash pair and a 2+2+2 colon time, so at least 54 digits are
			// needed.
			final String data = unpackDigits((String) items.elementAt(1));

			// Both language branches build the same ten arguments in the same order.
			if (lang == 3) {
				args.addElement((String) items.elementAt(0));
				args.addElement(Strings.formatNumber(data.substring(0, 6)));
				args.addElement(data.substring(8, 10) + "/" +
						data.substring(10, 12));
				args.addElement(data.substring(12, 14) + ":" +
						data.substring(14, 16) + ":" +
						data.substring(16, 18));
				args.addElement(Strings.formatNumber(data.substring(18, 24)));
				args.addElement(data.substring(26, 28) + "/" +
						data.substring(28, 30));
				args.addElement(data.substring(30, 32) + ":" +
						data.substring(32, 34) + ":" +
						data.substring(34, 36));
				args.addElement(Strings.formatNumber(data.substring(36, 42)));
				args.addElement(data.substring(44, 46) + "/" +
						data.substring(46, 48));
				args.addElement(data.substring(48, 50) + ":" +
						data.substring(50, 52) + ":" +
						data.substring(52, 54));
			} else {
				args.addElement(items.elementAt(0));
				args.addElement(Strings.formatNumber(data.substring(0, 6)));
				args.addElement(data.substring(8, 10) + "/" +
						data.substring(10, 12));
				args.addElement(data.substring(12, 14) + ":" +
						data.substring(14, 16) + ":" +
						data.substring(16, 18));
				args.addElement(Strings.formatNumber(data.substring(18, 24)));
				args.addElement(data.substring(26, 28) + "/" +
						data.substring(28, 30));
				args.addElement(data.substring(30, 32) + ":" +
						data.substring(32, 34) + ":" +
						data.substring(34, 36));
				args.addElement(Strings.formatNumber(data.substring(36, 42)));
				args.addElement(data.substring(44, 46) + "/" +
						data.substring(46, 48));
				args.addElement(data.substring(48, 50) + ":" +
						data.substring(50, 52) + ":" +
						data.substring(52, 54));
			}
			base = LocaleManager.getBundle().getText("cur.a", args, lang);

		}

		// FT
		else if (("trn".equals(prefix) || "cts".equals(prefix)) && '0' == rec.getType()) {
			String statement = "";
			String numberField = "";
			String balanceSign = "";
			int entryEnd = 0;

			final boolean isBsi = "BSI".equals(AppConfig.binCode);

			if (!isBsi) {

				balanceSign = (String) items.elementAt(items.size() - 1);

				numberField = (String) items.elementAt(items.size() - 2);

				entryEnd = items.size() - 2;

			} else {

				numberField = (String) items.elementAt(items.size() - 1);

				entryEnd = items.size() - 1;

			}

			// The masks differ: trn shows the number between single stars, cts shows twelve stars
			// before the card number.
			String numberLabel = "" + LocaleManager.getBundle().accountNoPrefix + "*";

			if ("cts".equals(prefix)) {
				numberLabel = "" +
						LocaleManager.getBundle().cardNoPrefix + ": ************";
			}

			if (lang == 3) {

				if ("cts".equals(prefix)) {
					statement =
							"" + LocaleManager.getBundle().cardNoPrefix + ":\r\n" +
									Strings.reverse(
											unpackField(numberField)
									) +
									"************";
				} else {
					statement =
							"" + LocaleManager.getBundle().accountNoPrefix + ":" +
									"*" +
									Strings.reverse(
											unpackField(numberField)
									) +
									"*  ";
				}

				if ("cts".equals(prefix)) {
					// A balance of "-" means none is given, so only the number header is written.
					if (((String) items.elementAt(0)).equals("-")) {
						statement += "\r\n";
					} else {
						// The default template text is used here as a caption before the reversed
						// balance.
						statement += "\r\n" + base +
								Strings.reverse(
										Strings.formatNumber(
												unpackField(
														(String) items.elementAt(0)
												)
										)
								) +
								balanceSign +
								"\r\n" +
								"\r\n";
					}
				} else {
					// trn balances are worded with the currency code taken from characters 1 and 2
					// of the unpacked number field.
					statement += "\r\n" + base +
							Strings.reverse(
									LocaleManager.getBundle().formatAmountInWords(
											unpackField(numberField).substring(1, 3),
											unpackField((String) items.elementAt(0)), AppContext.isLocalized, balanceSign, false
									)
							) +
							"\r\n" +
							"\r\n";
				}
			} else {

				if ("cts".equals(prefix)) {
					if (((String) items.elementAt(0)).equals("-")) {
						statement = numberLabel +
								unpackField(numberField) +
								"\r\n";
					} else {
						statement = numberLabel +
								unpackField(numberField) +
								"\r\n" +
								base +
								balanceSign +
								Strings.formatNumber(
										unpackField(
												(String) items.elementAt(0)
										)
								) +
								"\r\n" +
								"\r\n";
					}
				} else {
					statement = numberLabel +
							unpackField(numberField) +
							"*" +
							"\r\n" +
							base +
							LocaleManager.getBundle().formatAmountInWords(
									unpackField(numberField).substring(1, 3),
									unpackField((String) items.elementAt(0)), AppContext.isLocalized, balanceSign, false
							) +
							"\r\n" +
							"\r\n";
				}
			}

			// Pending date; once set it is kept for the following entries
			String pendingDate = null;

			// Index 0 is the balance and entryEnd is exclusive, so only the entry items are
			// visited.
			for (int f = 1; f < entryEnd; f++) {
				// Check for the "pending" results !

				final String entry = (String) items.elementAt(f);

				String entryValue = "";

				// Get the values
				String entryType = "";

				// A cts entry starting "t." or "c." has a five-character type, other entries
				// three; the last character is a flag passed to both the wording and the type
				// text, and the value lies between.
				if ("cts".equals(prefix) &&
						(entry.startsWith("t.") ||
								entry.startsWith("c."))) {
					entryValue = unpackField(entry.substring(5,
							entry.length() - 1));

					entryType = entry.substring(0, 5);
				} else {
					entryValue = unpackField(entry.substring(3,
							entry.length() - 1));

					entryType = entry.substring(0, 3);
				}

				// A value starting with '9' carries a 13-character pending date at 1 to 13; the
				// normal value follows from 14.
				if (entryValue.startsWith("9")) {
					pendingDate = entryValue.substring(1, 14);

					entryValue = entryValue.substring(14);
				}

				String dt = "";
				String msg = "";

				// In the value, characters 0 to 3 form a 2+2 date and the amount starts at 4, so
				// "0512..." gives "05/12"; language 3 reverses each half and swaps their order.
				if (lang == 3) {
					msg = Strings.reverse(LocaleManager.getBundle().formatAmountInWords(
							unpackField(numberField).substring(1, 3),
							entryValue.substring(4), AppContext.isLocalized,
							entry.substring(entry.length() - 1, entry.length()), false));

					dt = Strings.reverse(entryValue.substring(2, 4)) +
							"/" +
							Strings.reverse(entryValue.substring(0, 2));

				} else {

					msg = LocaleManager.getBundle().formatAmountInWords(
							unpackField(numberField).substring(1, 3), entryValue.substring(4),
							AppContext.isLocalized, entry.substring(entry.length() - 1, entry.length()), false);

					dt = entryValue.substring(0, 2) + "/" +
							entryValue.substring(2, 4);

				}

				if ("cts".equals(prefix)) {
					statement += dt + " " +
							LocaleManager.getBundle().getCardEntryTypeText(entryType, entry.charAt(entry.length() - 1)) +
							"\r\n" +
							"   " +
							msg +
							"\r\n";
				} else {
					statement += dt + " " +
							LocaleManager.getBundle().getEntryTypeText(entryType, entry.charAt(entry.length() - 1)) +
							"\r\n" +
							"   " +
							msg +
							"\r\n";

				}
				// Add the pending part here

				if (pendingDate != null) {
					statement += "   " + pendingDate + "\r\n";
				}
			}

			// The built statement replaces the default text completely.
			base = statement;
		}

		rec.setDisplayText(base);

		return rec;
	}

	/**
	 * Parses and renders one reply, stores it, then applies side effects, but only for type '0'.
	 * Exceptions from parsing, PIN registration or the loaders propagate to the caller.
	 */
	public static synchronized void processReply(final String command,
											final long sessionId) throws Exception {
		final ProtocolMessage rec = new ProtocolMessage(command, sessionId);

		final String prefix = rec.getPrefix();

		Vector data = rec.getItems();

		// Item 1 is used as the activation code, then replaced by the generated PIN, so both the
		// rendered text and the stored encoding carry the PIN.
		if (("dpa".equals(prefix) || "dpr".equals(prefix)) && '0' == rec.getType()) {
			final String ssn = (String) data.elementAt(0);
			final String pin = unpackDigits((String) data.elementAt(1));

			String p = registerPin(ssn, pin);
			data.setElementAt(p, 1);
			rec.setItems(data);
		}

		final String displayText = ReplyProcessor.formatResponse(rec).getDisplayText();

		if (displayText != null && !"".equals(displayText)) {

			// The leading "0" marks the entry as unread, which is what announceNewMessages
			// collects from "sbn".
			RecordStore.addRecord(("0" + rec.encode()), "sb");

			RecordStore.addRecord(("0" + rec.encode()), "sbn");

		}

		if ('0' == rec.getType()) {
			if ("tn3".equals(prefix) || "tn1".equals(prefix)) {
				final String ownerName = (String) data.elementAt(1);
				final String acct =
						ReplyProcessor.unpackField(((String)
								data.elementAt(0)).substring(1));

				final String owner = Strings.reverseTokens(ownerName);

				// The source key is item 0's first raw character plus the first unpacked
				// character, mapped to an account number through AppState.
				final String sourceCode = "" + ((String) data.elementAt(0)).charAt(0) +
						acct.substring(0, 1);
				final String destination = acct.substring(1, 14);
				final String amount = acct.substring(14);

				final String transfer = AppState.accountNumberFor(sourceCode)
						+ " "
						+ destination
						+ " " + amount;

				// Stored as owner, "&&&", then source, destination and amount separated by spaces;
				// tn1 also keeps item 2 in "ftmp".
				RecordStore.addRecord((owner + "&&&" + transfer),
						"ftm");

				if ("tn1".equals(prefix)) {
					RecordStore.addRecord(((String) data.elementAt(2)),
							"ftmp");
				}

			} else if ("ct1".equals(prefix)) {
				final String ownerName = (String) data.elementAt(1);
				final String acct =
						ReplyProcessor.unpackField(((String)
								data.elementAt(0)).substring(1));

				final String owner = Strings.reverseTokens(ownerName);

				final String sourceCode = "" + ((String) data.elementAt(0)).charAt(0) +
						acct.substring(0, 1);
				final String account = acct.substring(1, 14);
				final String card = acct.substring(14, 30);
				final String amount = acct.substring(30);

				// Same record shape as the tn1/tn3 case with the card added; every ct1 reply
				// stores item 2, so it needs at least three items.
				final String transfer = AppState.accountNumberFor(sourceCode)
						+ " "
						+ account
						+ " " + card
						+ " " + amount;

				RecordStore.addRecord((owner + "&&&" + transfer),
						"ftmc");

				RecordStore.addRecord(((String) data.elementAt(2)),
						"ftmcp");
			} else if ("pg1".equals(prefix)) {
				// Message args 0 and 1 joined by "&&&", then the first three unpacked items
				// separated by spaces; pg1 goes to "bpcm" and pg4 to "bpam".
				final String billArgs = rec.getArgs().elementAt(0) +
						"&&&" +
						(String) rec.getArgs().elementAt(1);

				final String billFields = "" +
						ReplyProcessor.unpackField(
								(String) data.elementAt(0)
						) + " " +
						ReplyProcessor.unpackField((String) data.elementAt(1)) +
						" " +
						ReplyProcessor.unpackField((String) data.elementAt(2));

				RecordStore.addRecord(billArgs + "&&&" + billFields, "bpcm");
			} else if ("pg4".equals(prefix)) {

				final String billArgs = rec.getArgs().elementAt(0) +
						"&&&" +
						(String) rec.getArgs().elementAt(1);

				final String billFields = "" +
						ReplyProcessor.unpackField(
								(String) data.elementAt(0)
						) + " " +
						ReplyProcessor.unpackField((String) data.elementAt(1)) +
						" " +
						ReplyProcessor.unpackField((String) data.elementAt(2));

				RecordStore.addRecord(billArgs + "&&&" + billFields, "bpam");
			} else if ("rmv".equals(prefix) ||
					"lif".equals(prefix) ||
					"def".equals(prefix) ||
					"rep".equals(prefix) ||
					"new".equals(prefix)) {
				// Stores and in-memory lists are cleared first so they mirror this reply; an empty
				// reply leaves no accounts and writes no default account.
				RecordStore.clear("ca");
				RecordStore.clear("cac");
				AppState.accountNumbers.removeAllElements();
				AppState.accountCodes.removeAllElements();
				System.gc();
				if (data.size() > 0) {
					loadAccounts(rec);
					// Writes the default account chosen by loadAccounts from item 1.
					RecordStore.addRecord(AppState.defaultAccount, "da");
				}
			} else if ("srv".equals(prefix) ||
					"dis".equals(prefix)) {
				// All five service stores are cleared, but loadServices refills only "cao1" to
				// "cao3".
				RecordStore.clear("cao");
				RecordStore.clear("cao1");
				RecordStore.clear("cao2");
				RecordStore.clear("cao3");
				RecordStore.clear("caco");
				AppState.caoRecords.removeAllElements();
				AppState.cao1Records.removeAllElements();
				AppState.cao2Records.removeAllElements();
				AppState.cao3Records.removeAllElements();
				AppState.cacoRecords.removeAllElements();
				System.gc();
				if (data.size() > 0) {
					loadServices(rec);
				}
			} else if ("srp".equals(prefix) ||
					"sif".equals(prefix)) {
				RecordStore.clear("cao");
				RecordStore.clear("cao1");
				RecordStore.clear("cao2");
				RecordStore.clear("cao3");
				RecordStore.clear("caco");
				AppState.caoRecords.removeAllElements();
				AppState.cao1Records.removeAllElements();
				AppState.cao2Records.removeAllElements();
				AppState.cao3Records.removeAllElements();
				AppState.cacoRecords.removeAllElements();
				System.gc();
				if (data.size() > 0) {
					loadServices(rec);
				}
			} else if ("il1".equals(prefix)) {

				final String acct = (String) data.elementAt(0);

				// "limParams" gets the first two characters, a space, the 13-character field and
				// the tail from 42; "lim" gets the same formatted fields as "lon.info", space
				// separated.
				RecordStore.addRecord((acct.substring(0, 2) + " " +
								acct.substring(2, 15) +
								acct.substring(42, acct.length())),
						"limParams");

				RecordStore.addRecord((acct.substring(2, 15) + " " +
								Strings.groupThousands(
										Strings.trimLeading(
												acct.substring(15, 30),
												'0')) +
								" " +
								acct.substring(30, 34) +
								"/" +
								acct.substring(34, 36) +
								"/" +
								acct.substring(36, 38) +
								" " +
								Strings.trimLeading(acct.substring(38, 42), '0') +
								" " +
								Strings.groupThousands(
										Strings.trimLeading(
												acct.substring(42, acct.length()),
												'0')
								) + " "),
						"lim");
			} else if ("usn".equals(prefix)) {
				// The SSN list is replaced by every item of this reply, in order.
				AppState.clearSsn();
				for (int y = 0, len = data.size(); y < len; y++) {
					AppState.addSsn((String) data.elementAt(y));
				}
			} else if ("dpd".equals(prefix)) {
				// Writes "0" to "dpf", the store where registerPin writes "1" on success.
				RecordStore.addRecord("0",
						"dpf");
			}
		}
	}

	/**
	 * Item 0 holds 14-character records: a 13-digit account number whose first two digits "01",
	 * "02" or "03" map to 'j', 'k' or 'p', followed by one code character. Item 1 is the index of
	 * the default record.
	 */
	private static void loadAccounts(final ProtocolMessage rec) {
		try {
			final Vector data = rec.getItems();

			final String acct = ReplyProcessor.unpackDigits((String) data.elementAt(0));
			final int defaultIndex = Integer.parseInt((String) data.elementAt(1));
			final int total = acct.length();
			String accountNumber = null;
			String code = null;
			char accountType = 0;

			// The record index is i/14, so the record at i = 14 is index 1 and becomes the default
			// when item 1 is "1".
			for (int i = 0; i < total; i += 14) {
				try {
					accountNumber = acct.substring(i, i + 13);
					if (accountNumber.startsWith("01")) {
						accountType = 'j';
					} else if (accountNumber.startsWith("02")) {
						accountType = 'k';
					} else if (accountNumber.startsWith("03")) {
						accountType = 'p';
					} else {
						throw new Exception(
								"Invalid Account Type for Account " +
										accountNumber);
					}
					// The code is the type letter plus the record's 14th character, e.g. 'k' and
					// '5' give "k5".
					code = accountType + acct.substring(i + 13, i + 14);
					if (i/14 == defaultIndex) {
						AppState.defaultAccount = accountNumber;
					}
				} catch (final Exception e) {
					// Any problem in a record, such as an unknown type or a short last record when
					// the length is not a multiple of 14, becomes this format error; records
					// written before it stay stored.
					throw new Exception(
							LocaleManager.getBundle().invalidIncomingFormatText + ":");
				}
				RecordStore.addRecord(accountNumber, "ca");
				RecordStore.addRecord(code, "cac");
				AppState.accountNumbers.addElement(accountNumber);
				AppState.accountCodes.addElement(code);
			}
		} catch (final Throwable t) {
			// A failing parseInt of item 1 also lands here; rethrow lets the checked exception
			// leave without a throws clause.
			throw rethrow(t);
		}
	}

	/**
	 * Same 14-character record layout as loadAccounts, but the 14th character '1', '2' or '3'
	 * picks the store and list; any other value aborts with the format error.
	 */
	private static void loadServices(final ProtocolMessage rec) {
		try {
			final Vector data = rec.getItems();

			final String acct = ReplyProcessor.unpackDigits((String) data.elementAt(0));
			final int total = acct.length();
			String accountNumber = null;
			char accountType = 0;

			for (int i = 0; i < total; i += 14) {
				try {
					accountNumber = acct.substring(i, i + 13);
					accountType = acct.charAt(i + 13);
					if (accountType == '1') {
						RecordStore.addRecord(accountNumber, "cao1");
						AppState.cao1Records.addElement(accountNumber);
					} else if (accountType == '2') {
						RecordStore.addRecord(accountNumber, "cao2");
						AppState.cao2Records.addElement(accountNumber);
					} else if (accountType == '3') {
						RecordStore.addRecord(accountNumber, "cao3");
						AppState.cao3Records.addElement(accountNumber);
					} else {
						throw new Exception(
								"Invalid Service Type Code " +
										accountType);
					}
				} catch (final Exception e) {
					throw new Exception(
							LocaleManager.getBundle().invalidIncomingFormatText + ":");
				}
			}
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Always appends exactly two elements, so template argument positions don't depend on the
	 * branch. The field's first character is a sign and the rest a packed amount.
	 */
	private static void addAmountField(String field, final Vector data,
									   final String prefix, final String currCode) {
		// When localized and the prefix is in this list, a blank sign and the amount in words are
		// added instead of digits.
		if (AppContext.isLocalized &&
				("trn".equals(prefix) ||
						"bal".equals(prefix) ||
						"tn0".equals(prefix) ||
						"tn1".equals(prefix) ||
						"tn2".equals(prefix) ||
						"tn3".equals(prefix) ||
						"tn4".equals(prefix))) {

			field = LocaleManager.getBundle().formatAmountInWords(currCode,
					unpackField(field.substring(1)), AppContext.isLocalized, "", false);

			data.addElement(" ");
			data.addElement(field);
		} else {
			final boolean isBsi = "BSI".equals(AppConfig.binCode);
			// With the "BSI" bin code only a "-" sign is shown and any other sign becomes a blank;
			// otherwise the first character is kept as is.
			if (isBsi && !"-".equals(field.substring(0, 1))) {
				data.addElement(" ");
			} else {
				data.addElement(field.substring(0, 1));
			}
			data.addElement(Strings.groupThousands(
					unpackField(field.substring(1))));
		}
	}

	/**
	 * Increments the unread count, gathers every "sbn" entry whose status character is '0', and
	 * shows them on a new alert that returns to the current screen. Vibration and sound run
	 * afterwards, and their failures are ignored, so the alert is shown either way.
	 */
	public static synchronized void announceNewMessages(final String sess) {

		newMessageCount++;

		final Vector stored = RecordStore.getAll("sbn");

		final int count = stored.size();

		final StringList bag = new StringList();

		// Collect the stored entries flagged with '0', newest first
		for (int f = count - 1; f >= 0; f--) {
			final String message = (String) stored.elementAt(f);

			final char status = message.charAt(0);

			if (status == '0') {
				bag.add(message);
			}

		}

		currentAlert =
				new IncomingMessageScreen(String.valueOf(newMessageCount),
						AppState.display.getCurrent(), bag);

		// Clears the selection on the current form before it is replaced by the alert.
		if (AppState.display.getCurrent() instanceof BaseForm) {
			((BaseForm) AppState.display.getCurrent()).select(-1);
		}
		Navigator.setCurrent(AppState.display, currentAlert);

		// The count is reset only if the alert reports itself shown; otherwise it keeps growing
		// and the next alert shows the larger total.
		if (currentAlert.isShown()) {
			setNewMessageCount(0);
		}

		try {
			// Vibrates for 1000 ms; the exception is swallowed so the sound still plays.
			AppState.display.vibrate(1000);
		} catch (final Exception vibe) {
		}

		try {
			// Lazily create the MIDI player
			if (midiPlayer == null) {
				midiPlayer = new MidiPlayer();
			}

			// A new resource stream is opened for every announcement and handed to the shared
			// player.
			midiStream =
					AppContext.appInstance.getClass().getResourceAsStream(
							"/sms.mid");

			midiPlayer.play(midiStream, "audio/midi");

		} catch (final Exception midex) {
		}

	}

	/**
	 * Overwrites the unread counter directly; announceNewMessages passes 0 once its alert is
	 * shown.
	 */
	public static void setNewMessageCount(final int sesID) {
		newMessageCount = sesID;
	}

	public static String unpackField(final String field) {
		// In raw mode fields arrive unpacked and are returned unchanged.
		if (AppContext.isRawMode()) {
			return field;
		}

		return Strings.toCodes(field);
	}

	/**
	 * Same as unpackField, but converts through Strings.charsToCodes.
	 */
	public static String unpackDigits(final String field) {
		if (AppContext.isRawMode()) {
			return field;
		}

		return Strings.charsToCodes(field);
	}

	/**
	 * Activates the soft token with the SSN, the activation code, the profile bytes and a fresh
	 * PIN. It writes "1" to "dpf" and returns the PIN on result 0, and throws with the code for
	 * any other result.
	 */
	public static String registerPin(final String ssn, final String activationCode) {
		try {
			final Hashtable values = new Hashtable();

			values.put("sns", ssn);
			values.put("acode1", activationCode);

			values.put("sv", CodecUtil.hexToBytes(Keys.profileHex));

			String pin = null;
			Bounds resp = null;
			// Each attempt clears the key record store and resets the context before activating,
			// and draws a new PIN for every retry while the result start is -102.
			do {
				pin = ReplyProcessor.generatePin();
				values.put("PIN", pin);
				RecordStore.clear(Keys.recordStoreName);
				AppContext.reset();
				resp = AppContext.getSoftToken().activate(values);
			} while (resp.getStart() == -102);

			if (resp.getStart() == 0) {
				RecordStore.addRecord("1", "dpf");
				return pin;
			} else {
				throw new Exception("Error Code: " + String.valueOf(resp.getStart()));
			}
		} catch (final Throwable t) {
			// Wraps nothing: the original throwable, including the coded exception above, leaves
			// as it is.
			throw rethrow(t);
		}
	}

	/**
	 * In raw or offline mode the fixed value is returned. Otherwise the absolute value of a random
	 * int in decimal is fitted to six characters: shorter strings are padded on the left with the
	 * character '6' (42 becomes "666642"), and longer ones keep their first six (1234567890
	 * becomes "123456").
	 */
	public static synchronized String generatePin() {
		if (AppContext.isRawMode() || AppContext.isOffline()) {
			return "731300";
		} else {
			String pin = "";
			final EntropyRandom rand = new EntropyRandom();
			int i = rand.nextInt();
			if (i < 0)
				i = -i;
			pin = String.valueOf(i);

			final int size = pin.length();
			if (size < 6) {
				pin = Strings.padLeft(pin, '6', 6);
			} else if (size > 6) {
				pin = pin.substring(0, 6);
			}
			return pin;
		}
	}

	// Throws the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so any throwable leaves unchanged; callers write
		// "throw rethrow(t)" only so the compiler treats that path as ending.
		throw (T) thrown;
	}
}
