/*
 * Feeds input to subclasses one four-byte word at a time through processWord, counting every byte
 * fed. Both update forms share the buffer and count; finish pads to the next word boundary, then
 * hands over the bit length and calls processBlock.
 */
package unnamed;

public abstract class BlockDigest implements ExtendedDigest {
    private byte[] buffer = new byte[4];
    private int bufferPos = 0;
    private long byteCount;

    protected BlockDigest() {
    }

    public void update(byte data) {
        buffer[bufferPos++] = data;
        if (bufferPos == buffer.length) {
            processWord(buffer, 0);
            bufferPos = 0;
        }

        byteCount++;
    }

    public void update(byte[] data, int inOff, int len) {
        while (bufferPos != 0 && len > 0) {
            update(data[inOff]);

            inOff++;
            len--;
        }

        // Uses > rather than >=, so a final whole word goes through the byte path, which processes
        // it just the same.
        while (len > buffer.length) {
            processWord(data, inOff);

            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }

        while (len > 0) {
            update(data[inOff]);

            inOff++;
            len--;
        }
    }

    public void finish() {
        // Taken before padding, so the marker and zeros are not counted; 5 bytes gives 40, then
        // 0x80 leaves bufferPos at 2 and two zeros finish the word.
        long bitLength = (byteCount << 3);

        // append the 0x80 marker and zero-pad up to the buffer boundary
        update((byte)128);
        while (bufferPos != 0) {
            update((byte)0);
        }

        processLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        bufferPos = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    public int getByteLength() {
        return 64;
    }

    protected abstract void processWord(byte[] in, int inOff);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();
}
