package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * AES-128 (16-byte key), 16-byte blocks; hands on to the Bouncy Castle AES engine. The key comes
 * as a ByteArrayInput.
 */
public class AlternateBlockCipher implements BlockCipher {
    private org.bouncycastle.crypto.BlockCipher engine = AESEngine.newInstance();

    public void init(boolean forEncryption, CipherParameters params) {
        engine.init(forEncryption, new KeyParameter(((ByteArrayInput) params).getData()));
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
