package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Utilities for cryptographic operations and digest computation.
 * Provides encryption/decryption functionality using block ciphers and hash functions.
 */
public class CryptoUtil {

    /**
     * Computes a hash digest of the input text using the specified digest algorithm.
     *
     * @arg textContent text which hash is taken from
     * @arg digestType type of hash algorithm (3=Md5Digest, 4=Sha1Digest, 5=Sha256Digest, default=Sha1Digest)
     * @arg digestLength length of digest to return
     * @return byte array containing the truncated hash digest
     */
    public static byte[] digestText(String textContent, int digestType, int digestLength) {
        // Uses the platform default charset, so non-ASCII text can hash differently from one
        // device to another.
        byte[] textBuffer = textContent.getBytes();
        byte[] digestBuffer = new byte[digestLength];


        // Create appropriate hash generator based on type
        Digest generator;
        switch (digestType) {
            case 3:
                generator = new Md5Digest();
                break;
            case 4:
                generator = new Sha1Digest();
                break;
            case 5:
                generator = new Sha256Digest();
                break;
            default:
                generator = new Sha1Digest();
        }
        // Process the input text
        byte[] rawOutput = new byte[generator.getDigestSize()];
        generator.update(textBuffer, 0, textBuffer.length);
        generator.doFinal(rawOutput, 0);
        // Returns the first digestLength bytes of the digest; a value larger than the digest size
        // makes arraycopy throw.
        System.arraycopy(rawOutput, 0, digestBuffer, 0, digestLength);

        return digestBuffer;
    }

    /**
     * Encrypts/decrypts data using the specified cipher algorithm and CBC mode.
     *
     * @param operationType 0 or 8 to encrypt, otherwise decrypt; 8 and 9 select TripleDesCipher
     * @param keyMaterial encryption key
     * @param inputData data to be processed
     * @param initVector initialization vector, or null for none
     * @return byte array containing the processed data
     */
    public static byte[] processCipher(byte operationType, byte[] keyMaterial, byte[] inputData, byte[] initVector) {
        byte[] resultBuffer = new byte[inputData.length];

        // Determine if this is an encryption operation
        boolean isEncryptOperation = (operationType == 0) || (operationType == 8);

        // Initialize the block cipher
        CbcBlockCipher blockProcessor;
        boolean useTripleDes = (operationType == 8) || (operationType == 9);
        
        if (useTripleDes) {
            blockProcessor = new CbcBlockCipher(new TripleDesCipher());
        } else {
            blockProcessor = new CbcBlockCipher(new DesCipher());
        }

        // Set up cipher parameters
        KeyParameter keyParams = new KeyParameter(keyMaterial);
        CipherParameters processingParams;
        
        if (initVector != null) {
            // Combine the key parameters with the IV
            processingParams = new ParametersWithIv(keyParams, initVector);
        } else {
            // Use simple parameters if no IV
            processingParams = keyParams;
        }

        blockProcessor.init(isEncryptOperation, processingParams);


        // Process all blocks
        int position = 0;
        // The output is the same length as the input, so input should be a whole number of cipher
        // blocks; if a block fails, its exception goes on to the caller.
        while (position < resultBuffer.length) {
            try {
                position += blockProcessor.process(inputData, position, resultBuffer, position);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }


        return resultBuffer;
    }
}
