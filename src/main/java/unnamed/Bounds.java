package unnamed;

/**
 * Class to store offset (start) and length data, or an object.
 */
public class Bounds {
    /**
     * Offset data.
     *
     */
    public int start;

    /**
     * Length data.
     */
    public int length;

    /**
     * Associated item.
     */
    public TokenOutput item;

    /**
     * Creates a new instance of Bounds
     *
     * @param start offset
     */
    public Bounds(int start) {
        // length stays 0 here. The fields are public, so they may also be set directly.
        this.start = start;
    }

    /**
     * Creates a new instance of Bounds
     *
     * @param start offset
     * @param length The length to set
     */
    public Bounds(int start, int length) {
        this.start = start;
        this.length = length;
    }

    /**
     * Creates a new instance of Bounds
     *
     * @param item item to reference
     */
    public Bounds(TokenOutput item) {
        // An item-based instance has start 0 and length 0, so only item carries data.
        this.item = item;
        this.start = 0;
    }

    /**
     * Returns the length.
     * @return The length
     */
    public int getLength() {
        return length;
    }

    /**
     * Returns the start.
     * @return The start
     */
    public int getStart() {
        return start;
    }

    /**
     * Returns the item.
     * @return The item
     */
    public TokenOutput getItem() {
        return item;
    }

    /**
     * Sets the item.
     *
     * @param item The item to set
     */
    public void setItem(TokenOutput item) {
        this.item = item;
    }
}
