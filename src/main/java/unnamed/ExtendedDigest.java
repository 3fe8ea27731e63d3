package unnamed;

/**
 * A digest that also gives the length of its internal block in bytes.
 */
public interface ExtendedDigest extends Digest {
    
    /**
     * Block length in bytes, which may differ from the digest's output length.
     */
    public int getByteLength();
    
}
