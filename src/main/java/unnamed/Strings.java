package unnamed;

/**
 * Utility class with string related methods.
 */
public class Strings {
    /** Arabic digits */
    static char[] arabicDigits = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669',
    };

    /**
     * Adds a padding of filler characters on the left of the string.
     *
     * @param s string to pad
     * @param filler filler character
     * @param width width of string to make
     * @return padded string
     */
    public static String padLeft(String s, char filler, int width) {
        // A null s throws NullPointerException. For example, padLeft("42", '0', 5) gives "00042".
        if (s.length() >= width) {
            return s;
        }
        String padded = s;
        int length = s.length();
        for (int k = length; k < width; k++) {
            padded = filler + padded;
        }
        return padded;
    }

    /**
     * Converts a byte array to a String representing the same data in hex.
     *
     * @param input the byte array to be converted
     * @return the resulting String
     */
    public static String bytesToHexString(byte[] input) {
        byte[] binaryAr = Hex.encode(input);

        // Empty input returns null, not an empty string.
        String hex = null;
        if (input.length > 0) {
            hex = "";
        }
        for (int li = 0; li < binaryAr.length; li++) {
            hex += (char) binaryAr[li];
        }

        return hex;
    }

    /**
     * Converts an hex String to a byte array representing the same data.
     *
     * @param input the String to be converted
     * @return the resulting byte array
     */
    public static byte[] decodeHexToBytes(String input) {
        // getBytes uses the platform default charset, which maps each ASCII hex digit to one byte.
        return Hex.decode(input.getBytes());
    }

    /**
     * Converts a byte array to a char based raw String representing all data in
     * the array in an 1 char per byte format (char = byte value & 0xff).
     *
     * @param input the byte array to be converted
     * @return the resulting String
     */
    public static String bytesToRawString(byte[] input) {
        // Empty input returns null, not an empty string.
        String s = null;
        if (input.length > 0) {
            s = "";
        }
        for (int k = 0; k < input.length; k++) {
            s += (char) (input[k] & 0xff);
        }
        return s;
    }

    /**
     * Converts a String to a byte array.
     * The String must only contain values < 256. Any values higher than that
     * will be truncated to the lsb.
     *
     * @param s String to convert
     * @return the resulting byte array
     */
    public static byte[] rawStringToBytes(String s) {
        byte[] retval = new byte[s.length()];
        int len = s.length();

        for (int k = 0; k < len; k++) {
            retval[k] = (byte) (s.charAt(k) & 0xff);
        }

        return retval;
    }

    /**
     * Checks if all chars in a String are digits.
     *
     * @param aString
     * @return true if s is fully digits only, false if not.
     */
    public static boolean isDigits(String aString) {
        // An empty string counts as digits. Only ASCII 0-9 pass.
        int length = aString.length();

        for (int counter = 0; counter < length; counter++) {
            if (aString.charAt(counter) < '0'
                    || aString.charAt(counter) > '9') {
                return false;
            }
        }

        //if there was no other char than a digit, we have only digits
        return true;
    }

    /**
     * Normalize and groups a string containing a numeric value (thousand
     * separated representation).
     *
     * @param s raw number, f.i. 0000012345
     * @return thousand separated string, f.i. 12,345
     */
    public static String formatNumber(String s) {
        // For example, "0000012345" becomes "12345", then "12,345".
        return groupThousands(normalizeNumber(s));
    }

    /**
     * Thousand separate a string, groups thousands using a ",". f.e.
     * 12,345,567.
     *
     * @param s string to group
     * @return the grouped string.
     */
    public static String groupThousands(String s) {
        String groups = "";

        String sResidu = s;
        // Groups are cut from the right. "1234567" gives "567", then "234,567", leaving "1" in
        // front.
        while (sResidu.length() > 3) {
            if (!"".equals(groups)) {
                groups = sResidu.substring(sResidu.length() - 3, sResidu.length()) + "," + groups;
            } else {
                groups = sResidu.substring(sResidu.length() - 3, sResidu.length());
            }
            sResidu = sResidu.substring(0, sResidu.length() - 3);
        }

        if (!"".equals(groups)) {
            return sResidu + "," + groups;
        } else {
            return sResidu;
        }
    }

    /**
     * Removes the leading zero's in a string representing a number.
     *
     * @param s  string representing a numeric vallue
     * @return the normalized string
     */
    public static String normalizeNumber(String s) {
        int p = 0;
        // Any leading non-digit is dropped, a minus sign too. A string with no digit runs past its
        // end and throws StringIndexOutOfBoundsException.
        while (s.charAt(p) < '0' || s.charAt(p) > '9') { //skip leading non-digit characters
            p++;
        }
        String l = s.substring(p);
        // Throws NumberFormatException if a non-digit follows the first digit or the value exceeds
        // the long range.
        long ll = Long.parseLong(l);
        // All zeros are handled here because the strip loop below needs a nonzero digit to stop
        // on.
        if (ll == 0L) {
            return "0";
        } else {
            p = 0;
            //normalize the number
            while (l.charAt(p) < '1' || l.charAt(p) > '9') {
                p++;
            }
            return l.substring(p);
        }
    }

    /**
     * Converts character codes in a string to their corresponding character.
     *
     * @param s numeric text to decode
     * @return the decoded string
     */
    public static String hexPairsToString(String s) {
        String retval = "";
        int length = s.length();

        for (int k = 0; k < length; k += 2) {
            // Each pair is read as a decimal code, so "6566" gives "AB". An odd length throws
            // StringIndexOutOfBoundsException.
            char d = (char) Integer.parseInt(s.substring(k, k + 2));
            retval += d;
        }

        return retval;
    }

    /**
     * Represents the input string as a string of numeric character codes (f.i.
     * 'abc' = '979899').
     *
     * @param inputString
     *           string to represent as number codes
     * @return the string with the codes
     */
    public static String charsToCodes(String inputString) {
        String retval = "";

        int length = inputString.length();

        for (int k = 0; k < length; k++) {
            char c = inputString.charAt(k);
            // Codes below 10 get a leading zero, but codes of 100 and above take three digits. So
            // 'd' adds "100" and the output is not fixed width.
            if (c < 10) {
                retval += "0" + String.valueOf((int) c);
            } else {
                retval += String.valueOf((int) c);
            }
        }
        return retval;
    }

    /**
     * Converts the input string without its first character to a string of
     * numeric character codes. If the input starts with "p", the first digit
     * of the result is dropped as well.
     *
     * @param s string to convert to codes
     * @return string with codes of each char represented by 2 chars
     */
    public static String toCodes(String s) {
        if (s.startsWith("p")) {
            // Both forms drop the first char. For example, "pA" yields "65" with its first digit
            // cut, which is "5".
            return charsToCodes(s.substring(1)).substring(1);
        } else {
            return charsToCodes(s.substring(1));
        }
    }

    /**
     * Reverses a String's order.
     *
     * @param s String to reverse
     * @return reversed String
     */
    public static String reverse(String s) {
        // null in gives null out.
        if (s == null) {
            return null;
        }
        String result = "";
        for (int k = s.length() - 1; k >= 0; k--) {
            result += s.charAt(k);
        }
        return result;
    }

    /**
     * Removes any leading occurrences of a given character.
     *
     * @param stringToTrim
     *           the String to trim.
     * @param trim character to trim at the beginning of the String
     * @return the trimmed String, or the trim character alone if nothing else
     *  remains
     */
    public static String trimLeading(String stringToTrim, char trim) {
        int index = 0;
        // An empty string throws StringIndexOutOfBoundsException. With '0', "0012" gives "12" and
        // "000" gives "0".
        while (stringToTrim.charAt(index) == trim) {
            index++;
            if (index == stringToTrim.length()) {
                return String.valueOf(trim);
            }
        }
        return stringToTrim.substring(index);
    }

    /**
     * The criterium for a simple pattern is all digits are the same (`111111`),
     * succeeded by the next number (`123456`) or preceded by the next number
     * (`654321`).
     *
     * @param s String to test
     * @return true if s is a simple pattern, false if not.
     */
    public static boolean isSimplePattern(String s) {
        // Strings shorter than 2 chars pass all three tests, so they count as simple.
        if (isAllSame(s) || isAscending(s) || isDescending(s)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests if all characters in a String are the same.
     *
     * @param s String to test
     * @return true if all digits are the same
     */
    public static boolean isAllSame(String s) {
        for (int counter = 0; counter < s.length() - 1; counter++) {
            if (s.charAt(counter) != s.charAt(counter + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Test if a String is ascending in digits.
     *
     * @param s String to test
     * @return true if ascending in numeric value
     */
    public static boolean isAscending(String s) {
        for (int counter = 0; counter < s.length() - 1; counter++) {
            // Char codes are compared, so "abc" counts as ascending as well as "123".
            if ((s.charAt(counter + 1) - s.charAt(counter)) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Test if a String is descending in digits.
     *
     * @param s String to test
     * @return true if descending
     */
    public static boolean isDescending(String s) {
        for (int counter = 0; counter < s.length() - 1; counter++) {
            if ((s.charAt(counter) - s.charAt(counter + 1)) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Test if a String only consists of uppercase or lowercase characters
     * (A..Z, a...z).
     *
     * @param s String to test if it's alphabetic
     * @return true if only alphabetic, false if not
     */
    public static boolean isAlphabetic(String s) {
        int length = s.length();

        // An empty string counts as alphabetic.
        for (int i = 0; i < length; i++) {
            if (s.charAt(i) < 'A'
                    || s.charAt(i) > 'Z' && s.charAt(i) < 'a'
                    || s.charAt(i) > 'z') {
                return false;
            }
        }

        return true;
    }

    /**
     * Reverses the characters of each token in a String, leaving all other
     * characters in place.
     *
     * @param nameVal String to process
     * @return the String with the characters of each token reversed
     */
    public static String reverseTokens(String nameVal) {
        int counter = nameVal.length();
        String changedString = "";
        int startPart = 0;

        // For example, "ab+cd ef" becomes "ba+dc fe". i advances inside both branches.
        for (int i = 0; i < counter;) {
            if (isToken(nameVal.charAt(i))) {
                startPart = i;
                while (isToken(nameVal.charAt(i))) {
                    i++;
                    // Stops the scan at the end of the string before charAt would run past it.
                    if (i == counter) {
                        break;
                    }
                }
                changedString += reverse(nameVal.substring(startPart, i));
            } else {
                changedString += nameVal.charAt(i);
                i++;
            }
        }
        return changedString;
    }

    /**
     * Checks that a certain char isn't space, DEL or '+', '-'.
     *
     * @param charToTest char to test
     * @return true if the char is a token, false of the char is not allowed
     */
    private static boolean isToken(char charToTest) {
        // Tokens are printable ASCII 33-126, except '+' and '-'.
        if (charToTest <= 32 || charToTest >= 127 || charToTest == '+'
                || charToTest == '-') {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reverses a string's word order (words separated by spaces).
     *
     * @param s string to reverse
     * @return the reversed string
     */
    public static String reverseWordOrder(String s) {
        String retval = "";
        DelimitedTokenizer strTok = new DelimitedTokenizer(s, " ");
        StringList vec = new StringList();

        // Words are collected first, then joined from last to first with single spaces.
        while (strTok.hasMoreTokens()) {
            vec.add(strTok.nextToken());
        }
        for (int n = vec.size() - 1; n >= 0; n--) {
            String word = (String) vec.elementAt(n);
            retval += (retval.length() > 0 ? " " : "") + word;
        }

        return retval;
    }
}
