package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class to en/decode hexadecimal data.
 */
public class Hex {
    /**
     * Hex codec.
     */
    private static final Encoder hexCodec = new HexCodec();

    /**
     * encode the input data producing Hex output.
     *
     * @return the encoded bytes.
     */
    public static byte[] encode(byte[] data) {
        // Encodes the whole array. A null array throws NullPointerException at data.length.
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing Hex output.
     *
     * @return the encoded bytes.
     */
    public static byte[] encode(byte[] data, int off, int length) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try {
            hexCodec.encodeHex(data, off, length, bOut);
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers need no throws clause. Only its
            // text survives, not the cause.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the Hex encoded byte data.
     *
     * @return the decoded bytes.
     */
    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try {
            // Always decodes the full array. There is no offset form as there is for encode.
            hexCodec.decodeHex(data, 0, data.length, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * decode the Hex encoded Stringdata.
     *
     * @param s String to decode
     * @return the decoded bytes.
     */
    public static byte[] decodeString(String s) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try {
            hexCodec.decodeHexString(s, bOut);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
}
