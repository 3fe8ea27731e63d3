package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Applies RSA to a single message block using an RsaCoreEngine.
 */
public class RsaCipher implements AsymmetricBlockCipher {

    private RsaCoreEngine engine;

    /**
     * Sets if the process should apply or remove an RSA encryption.
     *
     * @param forEncryption the type of RSA operation desired, true if an encryption is
     * required, false if an decryption is required.
     * @param keyParams the RSA key parameters.
     */
    public void init(boolean forEncryption, CipherParameters keyParams) {
        // The engine is created once and reused; each call re-initialises it with the new
        // direction and key.
        if(engine == null)
        engine = new RsaCoreEngine();

        engine.init(forEncryption, keyParams);
    }

    /**
     * Processes the input block through the specified cryptographic operation.
     *
     * @param input input array to process
     * @param inOff starting position in the input array
     * @param len length of data to process
     * @return transformed data
     * @throws IllegalStateException if the cipher hasn't been properly
     * initialized
     */
    public byte[] processBlock(byte[] input, int inOff, int len) {
        // Validate method is properly configured
        if (engine == null) {
            throw new IllegalStateException("RSA engine not initialised");
        }

        // Process the input block through the engine
        BigInteger encoded = engine.encodeInput(input, inOff, len);
        // Input is encoded to a number, raised with the CRT path of the engine, then converted
        // back to bytes.
        BigInteger processed = engine.processCrt(encoded);
        return engine.decodeOutput(processed);
    }
}
