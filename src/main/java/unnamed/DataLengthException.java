package unnamed;

/**
 * Thrown when the data given to a cipher is too short or not a whole number of blocks.
 */
public class DataLengthException extends RuntimeException {
    public DataLengthException(String message) {
        super(message);
    }
}
