package unnamed;

import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Two-key triple DES (EDE, 16-byte key), 8-byte blocks; hands on to the Bouncy Castle DESede
 * engine. The key comes as a ByteArrayInput.
 */
public class AltEngine implements BlockCipher {
    private DESedeEngine engine = new DESedeEngine();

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
