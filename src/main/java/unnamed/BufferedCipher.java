package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Runs data of any length through a block cipher: the bytes are gathered into whole blocks and
 * each block is processed as soon as it is full. doFinal requires that no part block is left.
 */
public class BufferedCipher {
    protected BlockCipher cipher;
    protected byte[] buf;
    protected int bufOff;
    protected boolean forEncryption;

    public BufferedCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.buf = new byte[cipher.getBlockSize()];
    }

    public void init(boolean forEncryption, CipherParameters params) {
        this.forEncryption = forEncryption;
        // A part block from earlier use is dropped.
        reset();
        cipher.init(forEncryption, params);
    }

    /**
     * The output size for len more bytes, rounded up to a whole block.
     */
    public int getOutputSize(int len) {
        // Buffered bytes count. Block 16, bufOff 5, len 20: total 25, leftOver 9, result 32.
        int total = len + bufOff;
        int leftOver = total % buf.length;
        if (leftOver == 0) {
            return total;
        }
        return total - leftOver + buf.length;
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int resultLen = bufferBytes(in, inOff, len, out, outOff);
        // bufferBytes leaves a block that exactly fills the buffer, so it is processed here and
        // bufOff ends below the block size.
        if (bufOff == buf.length) {
            resultLen += cipher.process(buf, 0, out, outOff + resultLen);
            bufOff = 0;
        }
        return resultLen;
    }

    /**
     * Processes every block that the new bytes complete, except that a block which only just
     * fills the buffer stays there; returns the count of bytes written.
     */
    protected int bufferBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        int resultLen = 0;
        int gapLen = buf.length - bufOff;
        if (len > gapLen) {
            // Block 16, bufOff 0, len 40: one block via buf, one straight from in, 8 bytes
            // buffered; 32 is returned.
            System.arraycopy(in, inOff, buf, bufOff, gapLen);
            resultLen += cipher.process(buf, 0, out, outOff);
            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;
            while (len > buf.length) {
                resultLen += cipher.process(in, inOff, out, outOff + resultLen);
                len -= buf.length;
                inOff += buf.length;
            }
        }
        System.arraycopy(in, inOff, buf, bufOff, len);
        bufOff += len;
        return resultLen;
    }

    /**
     * Ends the data and resets the cipher.
     *
     * @throws DataLengthException if a part block is left
     */
    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        try {
            if (bufOff != 0) {
                throw new DataLengthException("data not block size aligned");
            }
            return 0;
        } finally {
            // Runs even when the check throws, so doFinal always resets.
            reset();
        }
    }

    public void reset() {
        for (int i = 0; i < buf.length; i++) {
            // No input bytes remain in the buffer after reset.
            buf[i] = 0;
        }
        bufOff = 0;
        cipher.reset();
    }
}
