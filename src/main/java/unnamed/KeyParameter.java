package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Container for byte array cryptographic parameters.
 *
 * Handles raw byte array parameters for cryptographic operations.
 */
public class KeyParameter implements CipherParameters {
    
    private byte[] data;

    /**
     * Creates parameters from the entire byte array.
     *
     * @param dataArray the byte data to use
     */
    public KeyParameter(byte[] dataArray) {
        // A null array throws NullPointerException here, before anything is copied.
        this(dataArray, 0, dataArray.length);
    }
    
    /**
     * Creates parameters from a segment of a byte array.
     *
     * @param dataArray the source array
     * @param startPos starting position in the array
     * @param length number of bytes to use
     */
    public KeyParameter(byte[] dataArray, int startPos, int length) {
        // The bytes are copied when the object is built, so later changes to the caller's array
        // have no effect; getKey returns the internal copy itself, though.
        this.data = new byte[length];
        // A negative length already failed at the allocation above. A range past the end of
        // dataArray throws IndexOutOfBoundsException here.
        System.arraycopy(dataArray, startPos, this.data, 0, length);
    }
    
    /**
     * Provides access to the stored byte array.
     *
     * @return the byte array parameters
     */
    public byte[] getKey() {
        return data;
    }
}
