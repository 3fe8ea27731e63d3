package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each method writes its result to os; any IOException from the stream propagates to the caller.
 */
public interface Encryptor2 {
    public int encodeHex(byte[] toEncrypt, int offset,int len, OutputStream os)throws IOException;
    public int decodeHex(byte[] toDecrypt, int offset,int len, OutputStream os)throws IOException;
    public int decodeHexString(String message, OutputStream os)throws IOException;
}//end ENCRYPTOR2 interface
