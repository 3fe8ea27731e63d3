package unnamed;

/**
 * A message digest. doFinal writes the hash into bytesOut starting at offset, returns its length
 * and resets the digest for a new message.
 */
public interface Digest {
    String getAlgorithmName();
    int getDigestSize();

    void update(byte b);

    void update(byte[] bytesIn, int offset, int len);

    /**
     * bytesOut needs at least getDigestSize bytes free from offset.
     */
    int doFinal(byte[] bytesOut, int offset);

    void reset();
}
