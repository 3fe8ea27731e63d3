package unnamed;

/**
 * A generator of random bytes that can be fed more seed material.
 */
public interface RandomGenerator {
    void addSeedMaterial(long seed);

    /**
     * Results come back in the passed array; nothing is returned.
     */
    void nextBytes(byte[] bytes);
}
