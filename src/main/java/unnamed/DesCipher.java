package unnamed;

import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES, 8-byte blocks; hands on to the Bouncy Castle DES engine. The key comes as a
 * KeyParameter; only its first 8 bytes are used, since callers also pass 16-byte keys.
 */
public class DesCipher extends EngineCipher {
    public DesCipher() {
        // Key length 8 makes EngineCipher pass only the first 8 key bytes to the engine.
        super(new DESEngine(), 8);
    }
}
