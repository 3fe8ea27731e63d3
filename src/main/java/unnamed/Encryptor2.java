package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each method writes its result to os; any IOException from the stream propagates to the caller.
 */
public interface Encryptor2 {
    public int encryptBlock(byte[] toEncrypt, int offset,int len, OutputStream os)throws IOException;
    public int decryptBlock(byte[] toDecrypt, int offset,int len, OutputStream os)throws IOException;
    public int encryptText(String message, OutputStream os)throws IOException;
}//end ENCRYPTOR2 interface
