package unnamed;

/**
 * readBytes returns the count read into bytesOut starting at offset.
 */
public interface ByteStream {
    String getText();
    int available();

    void writeByte(byte b);

    void writeBytes(byte[] bytesIn, int offset, int len);

    int readBytes(byte[] bytesOut, int offset);

    void flush();
}
