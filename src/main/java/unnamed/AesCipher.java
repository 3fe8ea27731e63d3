package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;

/**
 * AES-128 (16-byte key), 16-byte blocks; hands on to the Bouncy Castle AES engine. The key comes
 * as a KeyParameter.
 */
public class AesCipher extends EngineCipher {
    /**
     * Each cipher gets a fresh engine from AESEngine.newInstance.
     */
    public AesCipher() {
        super(AESEngine.newInstance(), 0);
    }
}
