/*
 * Parses a text message into prefix, type, serial number, template name, arguments and body
 * fields, and encode writes it back out. Both constructors check the header and then split the
 * body. Any parse failure is rethrown unchecked as an exception carrying the active bundle's
 * invalid-format text, so LocaleManager needs a language set. The first constructor reads a
 * 13-digit serial at positions 4 to 16; the second takes the serial from the caller and parses the
 * body from position 4.
 */
package unnamed;

import java.util.Vector;

/**
 * A text message: 3-character prefix, type '0' or '1', body fields each ended by '|', and optional
 * arguments after the template name (name~arg~arg~).
 */
public class ProtocolMessage {

	
	private String prefix; 

	
	private char type; 

	
	private String name; 

	
	private Vector args; 

	
	private Vector items; 

	
	private long serialNumber;

	public static char fieldSeparator = '|';

	public static char argSeparator = '~';

	
	private String displayText;


	private void parseHeader(String str) throws Exception {
		// The header needs at least 5 characters, '0' or '1' at index 3, and a final '|'.
		if (str.length() < 5 ||
				!(str.charAt(3) == '0' || str.charAt(3) == '1') ||
				str.charAt(str.length() -1) != fieldSeparator) {
			throw new Exception("");
		}

		prefix = str.substring(0, 3);
		type = str.charAt(3);
	}


	private void parseBody(String body)  {
		args = new Vector();
		items = new Vector();
		int pos = body.indexOf(fieldSeparator);
		
		name = body.substring(0, pos);
		String str = body;
		// Each pass steps past the last separator and takes the text up to the next one. For
		// example, body "T|a|b|" gives name "T" and items a and b.
		while (pos + 1 < str.length()) {
			str = str.substring(pos + 1);
			pos = str.indexOf(fieldSeparator);
			items.addElement(str.substring(0, pos));
		}
		
		str = name;
		pos = str.indexOf(argSeparator);
		if (pos != -1) {
			name = str.substring(0, pos);
			while (pos + 1 < str.length()) {
				str = str.substring(pos + 1);
				pos = str.indexOf(argSeparator);
				// Each argument must be followed by '~'; a trailing unterminated argument makes
				// pos -1 and throws.
				args.addElement(str.substring(0, pos));
			}
		}
	}


	public ProtocolMessage(String message)  {
		try {
			parseHeader(message);
			serialNumber = Long.parseLong(message.substring(4, 13 + 4));
			parseBody(message.substring(13+4));
		}
		catch (Exception e) {
			throw ProtocolMessage.<RuntimeException>rethrowUnchecked(
					new Exception(LocaleManager.getBundle().invalidIncomingFormatText + ":"));
		}
	}


	public ProtocolMessage(String message, long serialNumber)  {
		try {
			parseHeader(message);
			this.serialNumber = serialNumber;
			String body = message.substring(4);
			parseBody(body);
		}
		catch (Exception e) {
			throw ProtocolMessage.<RuntimeException>rethrowUnchecked(
					new Exception(LocaleManager.getBundle().invalidIncomingFormatText + ":"));
		}
	}


	public String getPrefix() {
		return prefix;
	}

	
	public char getType() {
		return type;
	}

	
	public String getName() {
		return name;
	}

	
	public Vector getItems() {
		return items;
	}

	
	public void setItems(Vector items) {
		this.items = items;
	}

	
	public Vector getArgs() {
		return args;
	}

	
	public String getDisplayText() {
		return displayText;
	}

	
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}


	public String encode() {
		String message = "";
		message = prefix + type +
		          Strings.padLeft(String.valueOf(serialNumber), '0', 13) +
		          name;
		int argCount = args.size();
		// Arguments are written as name~a~b~, the form parseBody splits.
		if (argCount > 0) {
			message += argSeparator;
		}
		for (int i = 0; i < argCount; i++) {
			message += (String) args.elementAt(i) + argSeparator;
		}
		message += fieldSeparator;
		int fieldCount = items.size();
		for (int i = 0; i < fieldCount; i++) {
			message += (String) items.elementAt(i) + fieldSeparator;
		}
		return message;
	}


	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The unchecked cast lets a checked Exception escape with no throws clause. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
