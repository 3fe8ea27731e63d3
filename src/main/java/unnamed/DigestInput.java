package unnamed;

/**
 * A generator of random bytes that can be fed more seed material.
 */
public interface DigestInput {
    void updateLength(long length);

    void updateBytes(byte[] input);
}
