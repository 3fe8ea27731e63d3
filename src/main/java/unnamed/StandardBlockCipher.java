package unnamed;

import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * DES, 8-byte blocks; hands on to the Bouncy Castle DES engine. The key comes as a
 * ByteArrayInput; only its first 8 bytes are used, since callers also pass 16-byte keys.
 */
public class StandardBlockCipher implements BlockCipher {
    private DESEngine engine = new DESEngine();

    public void init(boolean forEncryption, CipherParameters params) {
        engine.init(forEncryption, new KeyParameter(((ByteArrayInput) params).getData(), 0, 8));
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
