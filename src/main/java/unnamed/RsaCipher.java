package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Applies RSA to a single message block using an RsaBlockCipher.
 */
public class RsaCipher implements Processor {

    private RsaBlockCipher engine;

    /**
     * Sets if the process should apply or remove an RSA encryption.
     *
     * @param typeCheck the type of RSA operation desired, true if an encryption is
     * required, false if an decryption is required.
     * @param keyParams the RSA key parameters.
     */
    public void dispatch(boolean typeCheck, CipherParameters keyParams) {
        // The engine is created once and reused; each call re-initialises it with the new
        // direction and key.
        if(engine == null)
        engine = new RsaBlockCipher();

        engine.init(typeCheck, keyParams);
    }

    /**
     * Processes the input block through the specified cryptographic operation.
     *
     * @param input input array to transform
     * @param start_offset starting position in the input array
     * @param input_len length of data to process
     * @return transformed data
     * @throws IllegalStateException if the cipher hasn't been properly
     * initialized
     */
    public byte[] transform(byte[] input, int start_offset, int input_len) {
        // Validate method is properly configured
        if (engine == null) {
            throw new IllegalStateException("RSA engine not initialised");
        }

        // Process the input block through the engine
        BigInteger encoded = engine.encodeInput(input, start_offset, input_len);
        // Input is encoded to a number, raised with the CRT path of the engine, then converted
        // back to bytes.
        BigInteger processed = engine.processCrt(encoded);
        return engine.decodeOutput(processed);
    }
}
