/*
 * Declares three operations, named for hex encoding and decoding, that read a byte range or a
 * String and write to an OutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    public int encodeHex(byte[] data, int offset,int len, OutputStream os)throws IOException;
    public int decodeHex(byte[] data, int offset,int len, OutputStream os)throws IOException;
    public int decodeHexString(String message, OutputStream os)throws IOException;
}//end Encoder interface
