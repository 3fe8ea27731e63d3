package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * A BufferedCipher that pads the data (PKCS#7, with Pkcs7Padding) when encrypting and takes the
 * padding off when decrypting. The last block is held back until doFinal.
 */
public class PaddedBufferedCipher extends BufferedCipher {
    private Pkcs7Padding padding = new Pkcs7Padding();

    public PaddedBufferedCipher(BlockCipher cipher) {
        super(cipher);
    }

    public void init(boolean forEncryption, CipherParameters params) {
        super.init(forEncryption, params);
        padding.init(null);
    }

    /**
     * As BufferedCipher, plus a whole block of padding when encrypting block-aligned data.
     */
    public int getOutputSize(int len) {
        // Example with 16-byte blocks: 5 buffered plus 27 new is 32, leftover 0, so encrypting
        // gives 48 (an extra padding block) and decrypting gives 32. With 5 plus 30, the total is
        // 35, leftover 3, giving 48.
        int total = len + bufOff;
        int leftOver = total % buf.length;
        if (leftOver == 0) {
            return forEncryption ? total + buf.length : total;
        }
        return total - leftOver + buf.length;
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        // All input goes through bufferBytes, which keeps the last block back for doFinal.
        return bufferBytes(in, inOff, len, out, outOff);
    }

    /**
     * Pads and processes the last block (encrypting), or processes it and strips the padding
     * (decrypting); then resets.
     *
     * @throws InvalidCipherTextException if the padding is corrupted
     * @throws DataLengthException if the cipher text is not a whole number of blocks
     */
    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        int resultLen = 0;
        try {
            if (forEncryption) {
                // A full buffer is encrypted first so the padding has room. Data that fills whole
                // blocks therefore gains a whole block of padding.
                if (bufOff == buf.length) {
                    resultLen = cipher.process(buf, 0, out, outOff);
                    bufOff = 0;
                }
                padding.process(buf, bufOff);
                resultLen += cipher.process(buf, 0, out, outOff + resultLen);
            } else {
                // Exactly one full block must remain; anything else means the cipher text is not a
                // whole number of blocks.
                if (bufOff != buf.length) {
                    throw new DataLengthException("last block incomplete in decryption");
                }
                // The block is decrypted in place, so the padding length is known before only the
                // data bytes are copied to out.
                resultLen = cipher.process(buf, 0, buf, 0);
                bufOff = 0;
                resultLen -= padding.finish(buf);
                System.arraycopy(buf, 0, out, outOff, resultLen);
            }
            return resultLen;
        } finally {
            // This also runs when the padding check throws, so no partial block carries over into
            // the next message.
            reset();
        }
    }
}
