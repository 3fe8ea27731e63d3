package unnamed;

/**
 * Thrown when the storage of the secure and device values cannot be used.
 */
public class StorageException extends RuntimeException {
    /**
     * No constructor sets this, so getCode always returns 0.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
