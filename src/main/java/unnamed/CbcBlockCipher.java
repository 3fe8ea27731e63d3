package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;

/**
 * Cipher-block chaining over a block cipher. Init with a ParametersWithIv sets the IV (its data) and
 * hands the wrapped parameters to the cipher; any other parameters go to the cipher as they are
 * and the last IV (at first all zeros) stays.
 */
public class CbcBlockCipher implements BlockCipher {
    private BlockCipher cipher;
    private int blockSize;
    private byte[] iv;
    private byte[] chainBlock;
    private byte[] nextChainBlock;
    private boolean encrypting;

    public CbcBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        // iv starts all zeros. Its last value from a ParametersWithIv survives later inits that
        // pass plain parameters.
        this.iv = new byte[blockSize];
        this.chainBlock = new byte[blockSize];
        this.nextChainBlock = new byte[blockSize];
    }

    public void init(boolean forEncryption, CipherParameters params) {
        this.encrypting = forEncryption;
        if (params instanceof ParametersWithIv) {
            ParametersWithIv ivParams = (ParametersWithIv) params;
            // The IV must be exactly one block long, for example 16 bytes for a 16-byte block
            // cipher.
            if (ivParams.getIv().length != blockSize) {
                throw new IllegalArgumentException("initialisation vector must be the same length as block size");
            }
            System.arraycopy(ivParams.getIv(), 0, iv, 0, blockSize);
            params = ivParams.getParameters();
        }
        cipher.init(forEncryption, params);
        // init always ends in reset, so every re-init restarts the chain from the current IV.
        reset();
    }

    public String getAlgorithm() {
        return cipher.getAlgorithm() + "/CBC";
    }

    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Encrypts or decrypts the one block at inOffset into out at outOffset.
     *
     * @throws DataLengthException if less than a block is left in the input
     */
    public int process(byte[] in, int inOffset, byte[] out, int outOffset) {
        // Only the input is checked for a full block. Room in out is left to the wrapped cipher.
        if (inOffset + blockSize > in.length) {
            throw new DataLengthException("input buffer too short");
        }
        int length;
        if (encrypting) {
            for (int i = 0; i < blockSize; i++) {
                // Encrypting XORs the plaintext into the previous ciphertext block (the IV at
                // first), encrypts that, and keeps the output as the next chain block.
                chainBlock[i] ^= in[inOffset + i];
            }
            length = cipher.process(chainBlock, 0, out, outOffset);
            System.arraycopy(out, outOffset, chainBlock, 0, blockSize);
        } else {
            // The ciphertext is copied before processing, so in and out may be the same array.
            // After the XOR it becomes the chain block by swapping buffers, with no allocation per
            // block.
            System.arraycopy(in, inOffset, nextChainBlock, 0, blockSize);
            length = cipher.process(in, inOffset, out, outOffset);
            for (int i = 0; i < blockSize; i++) {
                out[outOffset + i] ^= chainBlock[i];
            }
            byte[] tmp = chainBlock;
            chainBlock = nextChainBlock;
            nextChainBlock = tmp;
        }
        return length;
    }

    /**
     * Restarts the chain from the IV.
     */
    public void reset() {
        System.arraycopy(iv, 0, chainBlock, 0, blockSize);
        cipher.reset();
    }
}
