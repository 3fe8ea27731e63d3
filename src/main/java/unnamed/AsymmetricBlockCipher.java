package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Call init before processBlock; the encrypt flag selects the direction.
 */
public interface AsymmetricBlockCipher {
    void init(boolean encrypt, CipherParameters params);

    /**
     * Reads length bytes of data from offset on and returns the result.
     */
    byte[] processBlock(byte[] data, int offset, int length);
}
