package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder/decoder for hexadecimal data representation.
 *
 * Converts between binary data and hexadecimal string representation.
 */
public class HexCodec implements Encoder {

    /**
     * Hexadecimal character encoding table.
     */
    protected final byte[] hexDigits = {
        (byte) '0', (byte) '1',
        (byte) '2', (byte) '3',
        (byte) '4', (byte) '5',
        (byte) '6', (byte) '7',
        (byte) '8', (byte) '9',
        (byte) 'a', (byte) 'b',
        (byte) 'c', (byte) 'd',
        (byte) 'e', (byte) 'f'
    };

    /**
     * Reverse lookup table for decoding hexadecimal characters.
     */
    protected final byte[] reverseLookup = new byte[128];

    /**
     * Initializes the decoder lookup table.
     */
    protected void buildReverseTable() {
        // Each digit's table index is its value, so '0' maps to 0 and 'f' to 15.
        byte index = 0;

        for (int i = 0; i < hexDigits.length; i++) {
            reverseLookup[hexDigits[i]] = index++;
        }

        // Handle uppercase variants
        reverseLookup['A'] = reverseLookup['a'];
        reverseLookup['B'] = reverseLookup['b'];
        reverseLookup['C'] = reverseLookup['c'];
        reverseLookup['D'] = reverseLookup['d'];
        reverseLookup['E'] = reverseLookup['e'];
        reverseLookup['F'] = reverseLookup['f'];
    }

    /**
     * Creates a new hexadecimal codec.
     */
    public HexCodec() {
        buildReverseTable();
    }

    /**
     * Encodes binary data to hexadecimal representation.
     *
     * @param input input buffer
     * @param offset starting offset in input
     * @param length number of bytes to encode
     * @param output target stream for hexadecimal data
     * @return number of bytes written to output
     */
    public int encodeHex(byte[] input, int offset, int length, OutputStream output)
            throws IOException {
        for (int i = offset; i < offset + length; i++) {
            int value = input[i] & 0xff;

            // Each byte becomes two characters, high nibble first, e.g. 0x3C gives "3c", so the
            // return value is always length * 2.
            output.write(hexDigits[value >>> 4]);
            output.write(hexDigits[value & 0x0f]);
        }

        return length * 2;
    }

    /**
     * Checks if character is whitespace.
     *
     * @param ch character to check
     * @return true if character is whitespace
     */
    private boolean isWhitespace(char ch) {
        return (ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ');
    }

    /**
     * Decodes hexadecimal data to binary representation.
     *
     * @param input hexadecimal data
     * @param offset starting offset in input
     * @param length number of characters to decode
     * @param output target stream for binary data
     * @return number of bytes written to output
     */
    public int decodeHex(byte[] input, int offset, int length, OutputStream output)
            throws IOException {
        int written = 0;
        int end = offset + length;

        // Trim trailing whitespace
        while (end > offset && isWhitespace((char) input[end - 1])) {
            end--;
        }

        int i = offset;
        while (i < end) {
            // Skip leading whitespace
            while (i < end && isWhitespace((char) input[i])) {
                i++;
            }

            // There is no bounds check: a character above 127 indexes past the table, and an odd
            // digit count reads past end for the low digit.
            byte high = reverseLookup[input[i++]];

            // Skip whitespace before second digit
            while (i < end && isWhitespace((char) input[i])) {
                i++;
            }

            byte low = reverseLookup[input[i++]];
            output.write((high << 4) | low);

            written++;
        }

        return written;
    }

    /**
     * Decodes a hexadecimal string to binary representation.
     *
     * @param text the input text to decode
     * @param output target stream for binary data
     * @return number of bytes written to output
     * @throws IOException if I/O error occurs
     */
    public int decodeHexString(String text, OutputStream output)
            throws IOException {
        int written = 0;
        int end = text.length();

        // Trim trailing whitespace
        while (end > 0 && isWhitespace(text.charAt(end - 1))) {
            end--;
        }

        int i = 0;
        while (i < end) {
            // Skip leading whitespace
            while (i < end && isWhitespace(text.charAt(i))) {
                i++;
            }

            // Same rules as decodeHex, with String characters in place of bytes; a character with
            // a code of 128 or more goes out of the table's range.
            byte high = reverseLookup[text.charAt(i++)];

            // Skip whitespace before second digit
            while (i < end && isWhitespace(text.charAt(i))) {
                i++;
            }

            byte low = reverseLookup[text.charAt(i++)];
            output.write((high << 4) | low);

            written++;
        }

        return written;
    }
}
