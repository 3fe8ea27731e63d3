package unnamed;

/**
 * Call init before process; the encrypt flag selects the direction.
 */
public interface Processor {
    void init(boolean encrypt, CipherParameters params);

    byte[] process(byte[] data, int offset, int length);
}
