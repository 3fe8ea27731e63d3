package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

/**
 * MD5 (16-byte hash, 64-byte blocks); the Bouncy Castle MD5 digest under the names of Countable.
 */
public class Checksum extends MD5Digest implements Countable {
    public String getText() {
        return getAlgorithmName();
    }

    public int available() {
        return getDigestSize();
    }

    public void writeByte(byte b) {
        update(b);
    }

    public void writeBytes(byte[] bytesIn, int offset, int len) {
        update(bytesIn, offset, len);
    }

    /**
     * Writes the hash at offset and resets, so the same object can hash a new message.
     */
    public int readBytes(byte[] bytesOut, int offset) {
        return doFinal(bytesOut, offset);
    }

    public void flush() {
        reset();
    }

    public int getCount() {
        return getByteLength();
    }
}
