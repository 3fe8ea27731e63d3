package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CodecUtil {

    /**
     * <br>
     * Converts a string to a length-prefixed byte array.<br>
     * <br>
     *
     * @param s String The string.
     * @return byte[] The byte array.
     */
    public static byte[] toLengthPrefixedBytes(String s) {
        if (s == null) {
            return null;
        }
        // The prefix byte and the copy length both come from the encoded byte count.
        byte[] bytes = s.getBytes();
        byte[] result = new byte[1 + bytes.length];
        System.arraycopy(bytes, 0, result, 1, bytes.length);
        // Only the low 8 bits of the length are kept, so strings longer than 255 characters wrap
        // the prefix, e.g. 300 characters stores 44.
        result[0] = (byte)bytes.length;
        return result;
    }

    public static boolean isHexString(String hs) {
        byte[] bs;
        int size;

        // A null or empty string counts as valid hex.
        if (hs == null || hs.compareTo("") == 0) {
            return true;
        }

        bs = hs.getBytes();

        if ((size = bs.length) == 0) {
            return false;
        }

        for (int cnt = 0; cnt < size; cnt++) {
            // Each byte must fall in '0'-'9' (48-57), 'A'-'F' (65-70) or 'a'-'f' (97-102).
            if ((bs[cnt] < 48) | (bs[cnt] > 57)) {
                if ((bs[cnt] < 65) | (bs[cnt] > 70)) {
                    if ((bs[cnt] < 97) | (bs[cnt] > 102)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static int parseHexByte(String hexString) {
        // Only the first two characters are read; the string must hold at least two hex digits.
        return Integer.parseInt(hexString.substring(0, 2), 16);
    }

    public static byte[] hexToBytes(String s) {
        // An odd trailing character is ignored, e.g. "ABC" gives one byte 0xAB.
        int length = (s.length()) / 2;
        byte[] rv = new byte[length];
        byte[] temp = null;
        for (int i = 0; i <= (length - 1); i++) {
            rv[i] = (byte)(0xff & (Long.parseLong(s.substring(2 * i, (2 * i) + 2), 16)));
        }
        return rv;
    }

    public static String toHexString(byte[] b) {
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns negative bytes into 0-255, so -1 becomes "ff" before
            // uppercasing.
            String value = Integer.toHexString(0xFF & b[i]);
            if (value.length() == 1) {
                value = "0" + value;
            }
            result = result + (value.toUpperCase());
        }
        return result;
    }

    private static String padToTwoDigits(String value) {
        if (value.length() == 1) {
            return "0" + value;
        }
        else {
            return value;
        }
    }

    // Formats the calendar's date and 12-hour time after the given label
    public static String formatCalendarDate(Calendar calendarParam, String value) {
        String s;
        String startMessage = value;
        String s2 = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";
        // MONTH is zero-based, so each month takes three letters starting at MONTH * 3, e.g. March
        // (2) reads from 6 to 9.
        String monthText = s2.substring(calendarParam.get(Calendar.MONTH) * 3,
                                        calendarParam.get(Calendar.MONTH) * 3 + 3);
        String s1 = null;
        if (calendarParam.get(Calendar.AM_PM) == Calendar.AM) {
            s1 = " AM";
        }
        else {
            s1 = " PM";
        }
        s = startMessage
                + " : "
                + (Integer.toString(calendarParam.get(Calendar.DATE)))
                + " "
                + monthText
                + " "
                + (Integer.toString(calendarParam.get(Calendar.YEAR)))
                + " "
                + (padToTwoDigits(Integer.toString((calendarParam.get(Calendar.HOUR) + 11) % 12 + 1)))
                + ":" + (padToTwoDigits(Integer.toString(calendarParam.get(Calendar.MINUTE))))
                + ":" + (padToTwoDigits(Integer.toString(calendarParam.get(Calendar.SECOND))))
                + s1;

        return s;
    }

    public static String currentTimeInfo() {
        String status = "";

        Date d = new Date(System.currentTimeMillis());

        // GMT Date
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        status += formatCalendarDate(cal, "GMT Time");
        // Local Date
        cal = Calendar.getInstance();
        cal.setTime(d);
        TimeZone tz = TimeZone.getDefault();
        String tzCode = tz.getID();
        // Zone details are added only when the default zone ID is neither "GMT" nor "UTC".
        if (tzCode.compareTo("GMT") != 0 && tzCode.compareTo("UTC") != 0) {
            status += "\n" + formatCalendarDate(cal, "Local Time");
            // The raw offset is in milliseconds and integer division drops minutes, e.g. +05:30
            // prints as 5.
            status += "\nTime Zone GMT offset : " + (tz.getRawOffset() / (60 * 60 * 1000))
                    + "\nDayLight used : " + (tz.useDaylightTime())
                    + "\nLocal time Zone Id : " + (tz.getID())
            ;
        }
        return status;
    }

    /**
     * <br>
     * Extracts a decimal field from the header.<br>
     * <br>
     *
     * @param headerBytes byte[] The byte array.<br>
     * @param headerType  The type of the field.<br>
     * @return String The header field value.
     */
    public static String readDecimalField(byte headerBytes[], int headerType) {
        long rv = 0;
        String result = null;
        int i = 0;
        // Type 1 reads bytes 34-37; any other type reads bytes 42-45.
        int low = (headerType == 1) ? 0 : (8);

        for (i = 3; i >= 0; i--) {
            // Bytes are big-endian: index 3 + offset is the least significant byte. Each byte is
            // widened before the shift, so a top byte above 0x7F stays positive.
            rv += (long)(headerBytes[i + 34 + low] & (int)(0xff)) << ((3 - i) * 8);
        }
        result = Long.toString(rv);
        return result;
    }

    /**
     * <br>
     * <br>
     *
     * @param original    byte[] The original bytes.<br>
     * @param msgByteSize int The byte size of the message.<br>
     * @return byte[] The byte array in hex ascii.
     */
    public static byte[] bytesToHexAscii(byte original[], int msgByteSize) {
        // The bytes on this arrays are the ascii value for each hex character.
        // (i%2 == 0) the hi hex digit; else the low hex digit

        byte rv[] = new byte[msgByteSize * 2];
        int i = 0;
        for (i = 0; i < msgByteSize; i++) {
            // The low nibble goes to the odd index and the high nibble to the even index, so 0x3C
            // becomes "3C".
            rv[(2 * i) + 1] = (byte)((byte)(original[i]) & (byte)(0x0F));
            rv[(2 * i)] = (byte)((byte)((original[i]) >> (byte)(4)) & (byte)(0x0F));
        }
        for (i = 0; i < (msgByteSize * 2); i++) {
            // the posible values are 0-9 , A hex digit, where A is between A-F
            rv[i] = (byte)((rv[i]) > (byte)(9) ? ((rv[i])) + (('A') - 10) : ((rv[i])) + (('0') - 0));
        }
        return rv;
    }

    /**
     * <br>
     * Transforms a byte corresponding to an ascii character hexadecimal digit into a int corresponding to it's hexadecimal value.<br>
     * '0' = 0x30 ; '9' = 0x39 ; 'A' = 0x41 ; 'F' = 0x46 <br>
     * <br><br>
     *
     * @param asciiHexDigit byte The byte specyfying the hexadecimal digit.<br>
     * @return byte The value corresponding to the hexadecimal digit.
     */
    public static byte hexDigitValue(byte asciiHexDigit) {
        byte rv = 0;

        // Only '0'-'9' and uppercase 'A'-'F' map to 0-15; lowercase letters give 42-47.
        rv = (byte)(asciiHexDigit - 0x30);
        rv = (byte)((rv > (byte)9) ? (rv - (byte)0x7) : rv);

        return rv;
    }

    // Checks the hex-encoded header byte by byte; returns 0 when it is valid,
    // otherwise a negative code for the failed check.
    public static int validateHeaderFields(String envelope) {
        int low, high;

        if (parseHexByte(envelope.substring(0, 2)) != 56) {
            return -22;
        }

        // Results of these bare parses are discarded, but they still throw NumberFormatException
        // on non-hex text.
        parseHexByte(envelope.substring(2, 4));

        if ((parseHexByte(envelope.substring(42, 44)) != 27)
                & (parseHexByte(envelope.substring(42, 44)) != 47)
                & (parseHexByte(envelope.substring(42, 44)) != 139)
                & (parseHexByte(envelope.substring(42, 44)) != 159)
                & (parseHexByte(envelope.substring(42, 44)) != 34)
                & (parseHexByte(envelope.substring(42, 44)) != 54)
                & (parseHexByte(envelope.substring(42, 44)) != 146)
                & (parseHexByte(envelope.substring(42, 44)) != 166)
                & (parseHexByte(envelope.substring(42, 44)) != 30)
                & (parseHexByte(envelope.substring(42, 44)) != 46)
                & (parseHexByte(envelope.substring(42, 44)) != 142)
                & (parseHexByte(envelope.substring(42, 44)) != 158)
                ) {
            return -23;
        }

        if ((parseHexByte(envelope.substring(46, 48)) != 2)
                & (parseHexByte(envelope.substring(46, 48)) != 0)
                & (parseHexByte(envelope.substring(46, 48)) != 1)
                & (parseHexByte(envelope.substring(46, 48)) != 15)
                ) {
            return -24;
        }

        if ((parseHexByte(envelope.substring(48, 50)) < 6) | (parseHexByte(envelope.substring(48, 50)) > 16)) {
            return -25;
        }

        if ((parseHexByte(envelope.substring(50, 52)) < 0) | (parseHexByte(envelope.substring(50, 52)) > 1)) {
            return -26;
        }

        if ((parseHexByte(envelope.substring(52, 54)) < 0) | (parseHexByte(envelope.substring(52, 54)) > 9)) {
            return -27;
        }

        // With & binding tighter than |, the value fails if it is above 9 and not 15; 15 is
        // accepted.
        if ((parseHexByte(envelope.substring(54, 56)) < 0)
                | (parseHexByte(envelope.substring(54, 56)) > 9) & (parseHexByte(envelope.substring(54, 56)) != 15)) {
            return -28;
        }

        if ((parseHexByte(envelope.substring(56, 58)) < 0) | (parseHexByte(envelope.substring(56, 58)) > 200)) {
            return -29;
        }

        parseHexByte(envelope.substring(58, 60));
        parseHexByte(envelope.substring(58, 60));

        if ((parseHexByte(envelope.substring(60, 62)) < 0) | (parseHexByte(envelope.substring(60, 62)) > 2)) {
            return -31;
        }

        parseHexByte(envelope.substring(70, 72));

        // The low nibble must be 0 or 4-15, the high nibble 0-10, and their sum at most 16.
        low = (parseHexByte(envelope.substring(72, 74))) & 0x0F;
        if ((low != 0) & ((low < 4) | (low > 15))) {
            return -40;
        }

        high = ((parseHexByte(envelope.substring(72, 74))) & 0xF0) >> 4;
        if (((high < 0) | (high > 10))) {
            return -45;
        }

        if ((high + low) > 16) {
            return -43;

        }

        // When the following byte equals 1, the high nibble must be zero.
        if ((parseHexByte(envelope.substring(74, 76)) == 1) && (high > 0)) {
            return -44;
        }

        parseHexByte(envelope.substring(76, 78));
        parseHexByte(envelope.substring(78, 80));
        parseHexByte(envelope.substring(88, 90));

        // This repeats the nibble checks on the byte at offset 90, with codes in the -50s.
        low = (parseHexByte(envelope.substring(90, 92))) & 0x0F;

        if ((low != 0) & ((low < 4) | (low > 15))) {
            return -50;
        }

        high = ((parseHexByte(envelope.substring(90, 92))) & 0xF0) >> 4;
        if (((high < 0) | (high > 10))) {
            return -55;
        }

        if ((high + low) > 16) {
            return -53;

        }

        if ((parseHexByte(envelope.substring(92, 94)) == 1) && (high > 0)) {
            return -54;
        }
        parseHexByte(envelope.substring(94, 96));
        parseHexByte(envelope.substring(96, 98));
        parseHexByte(envelope.substring(98, 100));
        return 0;

    }

    /*
    Formats the first two groups of 4 bytes as two unsigned decimal numbers,
    each padded with zeros to 10 digits.
     */
    public static String encodeIdPair(byte[] bytes) {
        byte[] rpc = new byte[4], session = new byte[4];
        StringBuffer bs = new StringBuffer("");
        String answer = "";
        // Eight or more bytes are required and only the first eight are read; shorter input
        // gives "".
        if (bytes == null || bytes.length < 8) {
            return answer;
        }
        System.arraycopy(bytes, 0, rpc, 0, 4);
        System.arraycopy(bytes, 4, session, 0, 4);
        bs.append(formatUnsignedField(rpc));
        bs.append(formatUnsignedField(session));
        answer = bs.toString();

        return answer;
    }

    public static String formatUnsignedField(byte[] bytes) {
        StringBuffer bs = new StringBuffer("");
        if (bytes == null || bytes.length != 4) {
            return bs.toString();
        }
        long result = 0 , mask = 0x000000FF;
        // Big-endian unsigned 32-bit, e.g. FF FF FF FF gives 4294967295 (10 digits).
        for ( int i = 0; i < 4; i++)
            result = result + ((bytes[i] & mask) << (8*(4 - 1 - i)));
        
        // 0xFFFFFFFF is the int -1, which widens to all ones in a long, so this mask leaves the
        // value unchanged.
        bs.append(Long.toString(result & 0xFFFFFFFF));
        while ( bs.length() < 10 ) {
            bs.insert(0, "0");
        }//put extra zeros before
        
        return bs.toString();
    }

    public static byte[] decodeIdPair( String encoded ) {
        byte[] toReturn = new byte[8];
        long rpc=0,session=0;
        // Expects at least 20 digits: the first 10 are the first ID, the next 10 the second.
        String rpcString = encoded.substring(0,10), sessionString = encoded.substring(10,20);
        
        try {
            rpc = Long.parseLong(rpcString, 10);
            session = Long.parseLong(sessionString, 10);
        }
        catch (NumberFormatException nfException) {
            System.err.println("from_20DEC_2_To_8HEX throws:");
            nfException.printStackTrace();
            // A non-numeric ID reaches the caller as the NumberFormatException.
            throw nfException;
        }
        for ( int i = 0 ; i < 4 ; i ++ ) {
            // Only the low 32 bits of each value are kept, written big-endian.
            toReturn[i] = (byte)((rpc >> (8*(4 - 1 - i))) & 0xFF );
            toReturn[i+4] = (byte)((session >> (8*(4 - 1 - i))) & 0xFF );
        }
        return toReturn;
    }
    
    /**
     * <br>
     * Extracts a long field from the header.<br>
     * <br>
     *
     * @param headerBytes byte[] The response header byte array.<br>
     * @param headerType  int The type of the responde header.<br>
     * @return long The value of the header field.
     */
    public static long readLongField(byte headerBytes[], int headerType) {
        long mask = 0xFFL;
        long numBytes[] = new long[4];

        // Type 1 reads bytes 31-34; any other type reads bytes 40-43.
        int low = (headerType == 1) ? 0 : 9;

        // The mask makes each byte unsigned before shifting, so the sum is 0 to 4294967295.
        numBytes[0] = (mask & ((long)(headerBytes[0 + 31 + low]))) << (8 * (4 - 1 - 0));
        numBytes[1] = (mask & ((long)(headerBytes[1 + 31 + low]))) << (8 * (4 - 1 - 1));
        numBytes[2] = (mask & ((long)(headerBytes[2 + 31 + low]))) << (8 * (4 - 1 - 2));
        numBytes[3] = (mask & ((long)(headerBytes[3 + 31 + low]))) << (8 * (4 - 1 - 3));

        return numBytes[0] + numBytes[1] + numBytes[2] + numBytes[3];
    }
}
