package unnamed;

import java.util.Hashtable;

/**
 * Persian texts for LocaleBundle. Literals are kept as written, and most values inserted into them
 * pass through Strings.reverse first.
 */
public class PersianBundle extends LocaleBundle{

	/**
	 * Holds the one shared instance, as in EnglishBundle.
	 */
	private static PersianBundle instance = null;

	/**
	 * After this, the next getInstance builds a new instance.
	 */
	public static void clearInstance() {
		// The instance is shared by all callers, so clearing it affects every later getInstance.
		if (instance != null)
			instance = null;
	}

	/**
	 * Builds the instance lazily on first use and returns the same object until clearInstance is
	 * called.
	 */
	public static PersianBundle getInstance() {
		if (instance == null) {
			instance = new PersianBundle();
		}
		return instance;
	}

	/**
	 * The Persian labels and templates are not filled in: the fields stay unset.
	 */
	private PersianBundle() {
	}

	/**
	 * Converts a numeric amount into its text form with the currency name
	 * 
	 * @param currency the currency code as {String}, used as key into the name tables
	 * @param value the amount as digits
	 * @param detail {boolean} if false only the plain amount is returned
	 * @param direction {String} text put between the currency name and the amount, "*" stands for none
	 * @param label {boolean} if true the whole value is taken as the integer part
	 * @return {String} a readable representation of the amount
	 */
	
	
	public String formatAmountInWords(String currency, String value, boolean detail, String direction, boolean label) {
		// "*" is the caller's marker for an empty separator, since direction is otherwise
		// concatenated as given.
		if(direction.equals("*")){
			direction = "";
		}
		// Both tables are rebuilt on every detailed call, replacing whatever the fields held
		// before; they share the same keys, so a code added to one must be added to the other.
		if(detail){
		currencyNames = new Hashtable<>();
		
		currencyNames.put("01", "\ufea9\ufedf\ufe8e\ufead \ufe81\ufee3\ufeae\ufef3\ufedc\ufe8e");
		currencyNames.put("94", "\ufef3\ufeee\ufead\ufeed");
		currencyNames.put("02", "\ufb58\ufeee\ufee7\ufeaa \ufe8d\ufee7\ufb95\ufee0\ufef4\ufeb2");
		currencyNames.put("23", "\ufef3\ufee6 \ufb8a\ufe8d\ufb58\ufee6");
		currencyNames.put("04", "\ufed3\ufeae\ufe8d\ufee7\ufeda \ufeb3\ufeee\ufef3\ufef4\ufeb2");
		currencyNames.put("56", "\ufea9\ufedf\ufe8e\ufead \ufe8d\ufeb3\ufe98\ufeae\ufe8d\ufedf\ufef4\ufe8e");
		
		currencyNames.put("31", "\ufea9\ufedf\ufe8e\ufead \ufedb\ufe8e\ufee7\ufe8e\ufea9\ufe8d");
		currencyNames.put("10", "\ufedb\ufeae\ufeed\ufee5 \ufee7\ufeae\ufeed\ufb8a");
		currencyNames.put("11", "\ufedb\ufeae\ufeed\ufee5 \ufea9\ufe8d\ufee7\ufee4\ufe8e\ufead\ufed9");
		currencyNames.put("09", "\ufedb\ufeae\ufeed\ufee5 \ufeb3\ufeee\ufe8b\ufeaa");
		
		currencyNames.put("14", "\ufea9\ufead\ufeeb\ufee2 \ufe8d\ufee3\ufe8e\ufead\ufe8d\ufe95");
		currencyNames.put("17", "\ufea9\ufef3\ufee8\ufe8e\ufead \ufedb\ufeee\ufef3\ufe96");
		currencyNames.put("62", "\ufea9\ufef3\ufee8\ufe8e\ufead \ufe91\ufea4\ufeae\ufef3\ufee6");
		
		currencyNames.put("41", "\ufead\ufef3\ufe8e\ufedd \ufed7\ufec4\ufeae");
		currencyNames.put("26", "\ufead\ufef3\ufe8e\ufedd \ufecb\ufee4\ufe8e\ufee5");
		currencyNames.put("59", "\ufead\ufef3\ufe8e\ufedd \ufecb\ufeae\ufe91\ufeb4\ufe98\ufe8e\ufee5"); 
		
		
		currencyNames.put("72", "\ufedf\ufef4\ufeae\ufee9 \ufe97\ufeae\ufedb\ufef4\ufeea");
		currencyNames.put("38", "\ufedf\ufef4\ufeae\ufee9 \ufea0\ufeaa\ufef3\ufeaa \ufe97\ufeae\ufedb\ufef4\ufeea");
		
		currencyNames.put("13", "\ufead\ufeed\ufb58\ufef4\ufeea \ufeeb\ufee8\ufeaa\ufeed\ufeb3\ufe98\ufe8e\ufee5");
		
		currencyNames.put("45", "\ufedf\ufef4\ufeae \ufeb3\ufeee\ufead\ufef3\ufeea");
		
		currencyNames.put("98", "\ufe97\ufee8\ufb95\ufeea \ufed7\ufeb0\ufe8d\ufed7\ufeb4\ufe98\ufe8e\ufee5");
		
		currencyNames.put("85", "\u064a\u0648\u0627\u0646 \u0686\u064a\u0646");
		
		currencyNames.put("84", "\ufea9\ufef3\ufee8\ufe8e\ufead \ufedf\ufef4\ufe92\ufef2");
		
		currencyNames.put("95", "\ufea9\ufead\ufe8d\ufee1 \ufe8d\ufead\ufee3\ufee8\ufeb4\ufe98\ufe8e\ufee5");
		
		currencyNames.put("70", "\ufea9\ufef3\ufee8\ufe8e\ufead \ufe8d\ufedf\ufea0\ufeaf\ufe8d\ufef3\ufeae");
		
		currencyNames.put("93", "\ufe91\ufeee\ufedf\ufef3\ufeee\ufe8d\ufead \ufeed\ufee7\ufeb0\ufeed\ufe8b\ufedf\ufe8e");
		currencyNames.put("39", "\ufead\ufeed\ufe91\ufede \ufead\ufeed\ufeb3\ufef4\ufeea");
		currencyNames.put("63", "\u062f\u0644\u0627\u0631 \u0633\u0646\u06af\u0627\u067e\u0648\u0631");

		
		currencySubunits = new Hashtable<>();
		
		currencySubunits.put("01", "\ufeb3\ufee8\ufe96");
		currencySubunits.put("94", "\ufeb3\ufee8\ufe96");
		currencySubunits.put("02", "\ufb58\ufee8\ufeb2");
		currencySubunits.put("23", "\ufeb3\ufee6");
		currencySubunits.put("04", "\ufeb3\ufee8\ufe98\ufef4\ufee6");
		currencySubunits.put("56", "\ufeb3\ufee8\ufe96");
		
		
		currencySubunits.put("31", "\ufeb3\ufee8\ufe96");
		currencySubunits.put("10", "\ufe8d\ufeed\ufead\ufee9");
		currencySubunits.put("11", "\ufe8d\ufeed\ufead\ufee9");
		currencySubunits.put("09", "\ufe8d\ufeed\ufead\ufee9");
		
		
		currencySubunits.put("14", "\ufed3\ufee0\ufeb2");
		currencySubunits.put("17", "\ufed3\ufee0\ufeb2");
		currencySubunits.put("62", "\ufed3\ufee0\ufeb2");
		
		
		currencySubunits.put("41", "\ufea9\ufead\ufeeb\ufee2");
		currencySubunits.put("26", "\ufe91\ufef3\ufeb4\ufeea");
		currencySubunits.put("59", "\ufee9\ufedf\ufedf\ufeea"); 
		
		
		currencySubunits.put("72", "\ufed7\ufeae\ufeed\ufeb5");
		currencySubunits.put("38", "\ufed7\ufeae\ufeed\ufeb5");
		
		currencySubunits.put("13", "\ufb58\ufef4\ufeb4\ufeea");
		
		currencySubunits.put("45", "\ufed7\ufeae\ufeed\ufeb5");
		
		currencySubunits.put("98", "\ufe97\ufef4\ufee6");
		
		currencySubunits.put("85", "\ufed3\ufee6");
		
		currencySubunits.put("84", "\ufea9\ufead\ufeeb\ufee2");
		
		currencySubunits.put("95", "\ufedf\ufeee\ufee3\ufe8e");
		
		currencySubunits.put("70", "\ufeb3\ufee8\ufe98\ufef4\ufee6");
		
		currencySubunits.put("93", "\ufeb3\ufee8\ufe98\ufef4\ufee6");
		currencySubunits.put("39", "\ufedb\ufeee\ufb58\ufeda");
		currencySubunits.put("63", "\ufeb3\ufee8\ufe96");
		
		String decimals = getSubunitDigits(currency);
		
		
		// When getSubunitDigits returns null for an unknown currency, the method falls through to the
		// generic text after the detail block.
		if((decimals != null) && (currencyNames != null) && (value != null)){
			
		
			
		int afterPoint;
		String afterPointValue = "0";
		String beforePointValue;
		
		// With label true the fraction is forced to "0" and decimals is never parsed. The first
		// branch below then always applies.
		if(label){
			afterPointValue = "0";
			afterPoint = 0;
		}
		else{
			// decimals must be a plain decimal string, or parseInt throws NumberFormatException.
			afterPoint = Integer.parseInt(decimals);
			afterPointValue = value.substring(value.length() - afterPoint, value.length());
			
		}
		
		// With label true afterPoint is 0, so the whole value becomes the integer part; otherwise
		// the last afterPoint digits are cut off, e.g. value "123450" with decimals "2" gives
		// "1234" and "50". A value shorter than afterPoint throws StringIndexOutOfBoundsException.
		beforePointValue = value.substring(0, value.length() - afterPoint);
		
		String c = "";
		
		// A zero fraction, such as "00", prints only the currency name and the grouped integer
		// part; Integer.valueOf throws NumberFormatException on non-digit input or on more digits
		// than an int holds.
		if(Integer.valueOf(afterPointValue).intValue() == 0){
			 // Names are stored in display order and reversed here; a currency code missing from
			 // the table makes get return null and toString throw.
			 c = Strings.reverse(currencyNames.get(currency).toString()) 
		+ " " + direction + Strings.groupThousands(beforePointValue);			
		}else if(("".equals(beforePointValue) || (beforePointValue == null))){
			c = Strings.reverse(currencySubunits.get(currency).toString()) 
					+ " " + direction + afterPointValue;
		}else if(Long.parseLong(beforePointValue) == 0){
			c = Strings.reverse(currencySubunits.get(currency).toString()) 
			+ " " + direction + afterPointValue;
		}
		else {
			// Both parts present, e.g. "123450" with decimals "2": the subunit name, "50", the
			// joining literal, the currency name, then "1234" grouped.
			c = Strings.reverse(currencySubunits.get(currency).toString()) + " " + afterPointValue + " \ufeed " 
			+ Strings.reverse(currencyNames.get(currency).toString()) + " " +  direction + Strings.groupThousands(beforePointValue);
		}

		return 	c;
			
		}
		}
		
		// Used when detail is false or a needed value is null; the whole value is grouped with no
		// decimal split.
		return " \ufedd\ufe8e\ufef3\ufead" + direction + Strings.groupThousands(value);
	}
	
	
	
	/**
	 * Build a message holding the item count
	 * 
	 * @param withCount whether the count is added
	 * @return
	 */
	
	public String messageBoxTitle(boolean withCount){
		// The count is reversed digit by digit before being wrapped in the brackets, and is read
		// twice, so both calls must agree.
		if(withCount && getMessageCount() > 0){
			return "\ufebb\ufee8\ufeaa\ufeed\ufed5 \ufb58\ufef4\ufe8e\ufee3\ufeec\ufe8e )" + Strings.reverse(String.valueOf(getMessageCount())) + "(";
		}
		else {
			return "\ufebb\ufee8\ufeaa\ufeed\ufed5 \ufb58\ufef4\ufe8e\ufee3\ufeec\ufe8e";
		}
	}
	
	/**
	 * Build a message holding the given text
	 * 
	 * @param pin {String} the text to show
	 * @return
	 */
	
	public String invalidCardPinMessage(String pin){
		return "\ufead\ufee3\ufeb0 \ufea9\ufeed\ufee1 \ufedb\ufe8e\ufead\ufe95 \ufee7\ufe8e\ufee3\ufecc\ufe98\ufe92\ufeae :" + Strings.reverse(pin);
	}
	
	
	/**
	 * Build a summary message between two values
	 * @param sourceAccount the first value shown
	 * @param destinationAccount the second value shown; characters 10 to 12 hold the currency code
	 * @param amount the amount
	 * @param ownerName optional value appended at the end, null for none
	 * @param domestic if the short single-line header may be used
	 * @param hasAmount if the amount gets a unit
	 * @param inWords if the amount is formatted with its currency name
	 * @return
	 */
	
	public String transferDescription(String sourceAccount, String destinationAccount, String amount, String ownerName, boolean domestic, boolean hasAmount, boolean inWords){
		String message;
		// The compact layout is only used when domestic is set and the bin code is not
		// "DAY"; the "DAY" bank always takes the multi-line layout.
		if(domestic && !"DAY".equals(AppConfig.binCode)){
			// bankBrand is inserted as it is, unlike the reversed account numbers around it.
			message = "\ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd \ufe8d\ufeaf \ufea3\ufeb4\ufe8e\ufe8f " + Strings.reverse(sourceAccount) + 
			" \ufe91\ufeea \ufea3\ufeb4\ufe8e\ufe8f " + bankBrand + " " +Strings.reverse(destinationAccount) + "\r\n\ufee3\ufe92\ufee0\ufece \ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd: ";
			
			if(hasAmount){
				if(!inWords){
					message = message + Strings.reverse(amount) + " \ufead\ufef3\ufe8e\ufedd";	
				}
				else {
					// The currency code is taken from characters 10 and 11 of destinationAccount, so destinationAccount
					// must be at least 12 characters long; label is passed as true, so the whole
					// amount is treated as the integer part.
					message = message + Strings.reverse(formatAmountInWords(destinationAccount.substring(10, 12), amount, inWords, "", true));
				}
				
			}
			else{
				// Without hasAmount the amount is shown reversed with no unit, and inWords has no
				// effect.
				message = message + Strings.reverse(amount);
			}	
			if(ownerName != null){
				// ownerName passes through Strings.reverseTokens and then Strings.reverse. A null
				// ownerName throws nowhere; it only skips this block.
				message = message + "\r\n\ufebb\ufe8e\ufea3\ufe90 \ufea3\ufeb4\ufe8e\ufe8f \ufee3\ufed8\ufebc\ufeaa:\r\n" + Strings.reverse(Strings.reverseTokens(ownerName)) + " \r\n"; 
			}
		}else{
			// Same fields as the compact layout, each value on its own line, with bankBrand left
			// out.
			message = "\ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd \ufe8d\ufeaf \ufea3\ufeb4\ufe8e\ufe8f :\r\n" + Strings.reverse(sourceAccount) + 
			" \ufe91\ufeea \ufea3\ufeb4\ufe8e\ufe8f:\r\n" +Strings.reverse(destinationAccount).toString() + "\r\n\ufee3\ufe92\ufee0\ufece \ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd: ";
			if(hasAmount){
				if(!inWords){
					message = message + Strings.reverse(amount) + " \ufead\ufef3\ufe8e\ufedd";	
				}
				else {
					// Same currency lookup as the compact layout, with the same length requirement
					// on destinationAccount.
					message = message + Strings.reverse(formatAmountInWords(destinationAccount.substring(10, 12), amount, inWords, "", true));
				}
				
			}
			else{
				message = message + Strings.reverse(amount);
			}	
			if(ownerName != null){
				message = message + "\r\n\ufebb\ufe8e\ufea3\ufe90 \ufea3\ufeb4\ufe8e\ufe8f \ufee3\ufed8\ufebc\ufeaa:\r\n" + Strings.reverse(Strings.reverseTokens(ownerName)) + " \r\n"; 
			}
			else{
				// Only this layout ends with a line break when no extra value is given; the
				// compact layout ends right after the amount.
				message = message + "\r\n"; 
			}
		}
		return message;
	
	}
	
	
	/**
	 * Build a detailed summary message
	 * @param sourceAccount the first value shown
	 * @param cardNo the second value shown
	 * @param amount the amount
	 * @param ownerName optional value appended at the end, null for none
	 * @return
	 */
	
	public String cardTransferDescription(String sourceAccount, String cardNo, String amount, String ownerName){
		String message;
		message = "\ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd \ufe8d\ufeaf \ufea3\ufeb4\ufe8e\ufe8f " + Strings.reverse(sourceAccount) + 
		" \ufe91\ufeea \ufeb7\ufee4\ufe8e\ufead\ufee9 \ufedb\ufe8e\ufead\ufe95 :\r\n" +Strings.reverse(cardNo).toString() + 
		"\r\n\ufee3\ufe92\ufee0\ufece \ufe8d\ufee7\ufe98\ufed8\ufe8e\ufedd :" + Strings.reverse(amount);
			
		// The unit text and the trailing block are appended only when ownerName is present, so without it
		// the amount has no unit.
		if(ownerName != null){
			message = message + " \ufead\ufef3\ufe8e\ufedd\r\n\ufebb\ufe8e\ufea3\ufe90 \ufea3\ufeb4\ufe8e\ufe8f \ufee3\ufed8\ufebc\ufeaa:\r\n" + Strings.reverse(Strings.reverseTokens(ownerName)) + " \r\n"; 
		}
		
		return message;
	}
	
	
	/**
	 * Build a message for a labelled amount
	 * 
	 * @param billType key of the label
	 * @param amount the amount
	 * @return
	 */
	
	public String billAmountMessage(String billType, String amount){
		// A key missing from messageTemplates puts the text "null" into the message.
		return "\ufed7\ufe92\ufebe " + messageTemplates.get(billType) + " \ufe91\ufeea \ufee3\ufe92\ufee0\ufece " + Strings.reverse(amount) + " \ufead\ufef3\ufe8e\ufedd.\r\n";
		
	}
	
	/**
	 * Build a message about the given number, followed by the service notice
	 * 
	 * @param number
	 * @return String
	 */
	public String removeNumberConfirm(String number) {		
		// areYouSureText is appended unchanged after the reversed number.
		return "\ufeb7\ufee4\ufe8e\ufead\ufee9 "+Strings.reverse(number)+" \ufea3\ufeac\ufed1 \ufee3\ufef4\ufb95\ufeae\ufea9\ufea9. "+areYouSureText;
	}
	
	/**
	 * A true type puts a space between pinLabel and the input; false joins passwordPrefix
	 * directly.
	 */
	public String pinPrompt(boolean type, String in){
		if(type){
			return pinLabel + " " + in;
		}
		else{
			return passwordPrefix + in;
		}
	}

	/**
	 * Same as pinPrompt, with add placed before the prefix.
	 */
	public String pinPromptWithValue(boolean type, String in, String add){
		if(type){
			return add +  pinLabel + " " + in;
		}
		else{
			return add + passwordPrefix + in;
		}
	}

	
	/**
	 * Build a message requiring the given number of digits
	 * 
	 * @param value not used
	 * @param length the required length
	 * @return
	 */
	
	public String digitsRequirement(String value, String length){
		// Only length enters the text, and it is not reversed, unlike the values in the other
		// messages.
		return "\ufe91\ufe8e\ufef3\ufeaa " + length + " \ufead\ufed7\ufee2 \ufe91\ufe8e\ufeb7\ufeaa";
	}
	
	/**
	 * Build a message requiring the given number of characters
	 * @param value not used
	 * @param length the required length
	 * @return
	 */
	public String charactersRequirement(String value, String length){
		return "\ufe91\ufe8e\ufef3\ufeaa " + length + " \ufedb\ufe8e\ufead\ufe8d\ufedb\ufe98\ufeae \ufe91\ufe8e\ufeb7\ufeaa";
	}

	

}
