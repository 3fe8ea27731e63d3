package unnamed;

/**
 * The token's secure value ("sv") and device value ("dv"): readStore reads them into memory, load
 * and save work on that copy, and writeStore writes the device value back to the record store.
 */
public interface Storage {
    void writeStore();
    void readStore();
    byte[] load(String name);
    void save(String name, byte[] data);
}
