package unnamed;

public interface Storage {
    void open();
    void close();
    byte[] load(String name);
    void save(String name, byte[] data);
}
