package unnamed;

import org.bouncycastle.crypto.params.DESParameters;

/**
 * DES key helpers.
 */
public class KeyUtil {
    /**
     * Sets the parity bit of every byte of the key in place, so that each byte has odd parity.
     */
    public static void wipe(byte[] key) {
        DESParameters.setOddParity(key);
    }
}
