package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * The padding of the last block of a block cipher's data.
 *
 */
public interface BlockCipherPadding {
    /**
     * Initialises the padding.
     *
     * @param source the random source to use
     */
    public void init(EntropyRandom source);

    /**
     * Processes the given array starting at the given offset.
     *
     * @param out the array to process
     * @param outOff the offset to start at
     * @return the resulting count
     */
    public int process(byte[] out, int outOff);

    /**
     * Finishes processing of the given array.
     *
     * @param out the array to process
     * @return the resulting count
     *
     * @exception InvalidCipherTextException if the array can't be processed
     */
    public int finish(byte[] out) throws InvalidCipherTextException;
}
