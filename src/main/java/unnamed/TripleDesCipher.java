package unnamed;

import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * Two-key triple DES (EDE, 16-byte key), 8-byte blocks; hands on to the Bouncy Castle DESede
 * engine. The key comes as a KeyParameter.
 */
public class TripleDesCipher extends EngineCipher {
    /**
     * Each cipher owns its engine, which keeps the key set by init.
     */
    public TripleDesCipher() {
        super(new DESedeEngine(), 0);
    }
}
