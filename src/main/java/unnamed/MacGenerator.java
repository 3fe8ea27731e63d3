package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.macs.HMac;

/**
 * HMAC over the given digest; hands on to the Bouncy Castle HMac. The key comes as a
 * KeyParameter.
 */
public class MacGenerator {
    private HMac mac;

    public MacGenerator(Sha1Digest digest) {
        mac = new HMac(digest);
    }

    public void init(CipherParameters params) {
        // params must be this project's KeyParameter, or the cast throws ClassCastException. Its
        // key bytes are passed on in a Bouncy Castle KeyParameter.
        mac.init(new org.bouncycastle.crypto.params.KeyParameter(((KeyParameter) params).getKey()));
    }

    public void update(byte[] in, int offset, int len) {
        mac.update(in, offset, len);
    }

    /**
     * Writes the MAC at offset and resets for the next message with the same key.
     */
    public int doFinal(byte[] out, int offset) {
        // Returns the number of bytes written, the MAC size of the digest. out needs that much
        // room from offset.
        return mac.doFinal(out, offset);
    }
}
