package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * A BlockCipher that hands on to a Bouncy Castle cipher engine (DesCipher, TripleDesCipher,
 * AesCipher). The key comes as a KeyParameter.
 */
public abstract class EngineCipher implements BlockCipher {
    /**
     * One engine per instance. init, process and reset all act on it, so one EngineCipher holds
     * one key setup at a time.
     */
    private org.bouncycastle.crypto.BlockCipher engine;
    private int keyLength;

    /** keyLength 0: the whole key, else only its first keyLength bytes. */
    EngineCipher(org.bouncycastle.crypto.BlockCipher engine, int keyLength) {
        this.engine = engine;
        this.keyLength = keyLength;
    }

    public void init(boolean forEncryption, CipherParameters params) {
        // The cast throws ClassCastException for any other CipherParameters type. This
        // KeyParameter is this package's class, and its key is copied into the engine's own
        // KeyParameter below.
        byte[] key = ((KeyParameter) params).getKey();
        // Example: keyLength 8 with a 16-byte key passes bytes 0 to 7. A key shorter than
        // keyLength throws when it is copied.
        engine.init(forEncryption,
                new org.bouncycastle.crypto.params.KeyParameter(key, 0, keyLength == 0 ? key.length : keyLength));
    }

    public String getAlgorithm() {
        return engine.getAlgorithmName();
    }

    public int getBlockSize() {
        return engine.getBlockSize();
    }

    public int process(byte[] in, int inOffset, byte[] out, int outOffset) {
        // Processes exactly one block. in and out each need getBlockSize bytes from their offsets.
        return engine.processBlock(in, inOffset, out, outOffset);
    }

    public void reset() {
        engine.reset();
    }
}
