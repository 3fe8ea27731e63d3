package unnamed;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * A padding scheme
 */
public class Pkcs7Padding implements BlockCipherPadding
{
    /**
     * Initialise the Pkcs7Padding
     * @param random the random source to use
     */
    public void init(EntropyRandom random)
    {
    }

    /**
     * add the padding into out starting at offset and return the number of
     * bytes added. 
     * <P>
     * Note: this assumes that the last block of plain text is less than
     * or equal in size to BLOCK_SIZE.
     * 
     * @param out output array to add padding to.
     * @param offset the offset to start padding.
     * @return bytes added
     */
    public int process(byte[] out, int offset)
    {
        // Every pad byte holds the number of bytes filled. For example, with out.length 16 and
        // offset 13, three bytes of value 3 are written and 3 is returned.
        byte code = (byte)(out.length - offset);

        // Fills from offset to the end of out. With offset equal to out.length nothing is written
        // and 0 is returned.
        while (offset < out.length)
        {
            out[offset] = code;
            offset++;
        }

        return code;
    }
    
    /**
     * process the padding block in (assumed to be size BLOCK_SIZE),
     * removing the padding and returning the number of bytes added
     * 
     * @param in data to remove the padding from.
     * @exception InvalidCipherTextException if the padding is malformed
     * @return count of bytes removed
     */
    public int finish(byte[] in)
        throws InvalidCipherTextException
    {
        // The last byte is read unsigned as the pad count.
        int count = (in[in.length - 1]) & 0xff;

        // A count larger than the block cannot be valid padding.
        if (count > in.length || count == 0)
        {
            // A zero count is rejected too, since padding always adds at least one byte.
            throw new InvalidCipherTextException("pad block corrupted");
        }
        
        // Each of the last count bytes must equal count.
        for (int i = 1; i <= count; i++)
        {
            // For example, a 16-byte block ending in four bytes of value 4 passes and returns 4.
            if (in[in.length - i] != count)
            {
                throw new InvalidCipherTextException("pad block corrupted");
            }
        }

        return count;
    }
}
