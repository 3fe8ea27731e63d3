package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * DES, 8-byte blocks; hands on to the Bouncy Castle DES engine. The key comes as a
 * ByteArrayInput; only its first 8 bytes are used, since callers also pass 16-byte keys.
 * The other engines (AltEngine, AlternateBlockCipher) hand on the same way, with their whole key.
 */
public class StandardBlockCipher implements BlockCipher {
    private org.bouncycastle.crypto.BlockCipher engine;
    private int keyLength;

    public StandardBlockCipher() {
        this(new DESEngine(), 8);
    }

    /** keyLength 0: the whole key. */
    StandardBlockCipher(org.bouncycastle.crypto.BlockCipher engine, int keyLength) {
        this.engine = engine;
        this.keyLength = keyLength;
    }

    public void init(boolean forEncryption, CipherParameters params) {
        byte[] key = ((ByteArrayInput) params).getData();
        engine.init(forEncryption, new KeyParameter(key, 0, keyLength == 0 ? key.length : keyLength));
    }

    public String getAlgorithm() {
        return engine.getAlgorithmName();
    }

    public int getBlockSize() {
        return engine.getBlockSize();
    }

    public int process(byte[] in, int inOffset, byte[] out, int outOffset) {
        return engine.processBlock(in, inOffset, out, outOffset);
    }

    public void reset() {
        engine.reset();
    }
}
