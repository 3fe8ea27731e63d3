package unnamed;

/**
 * Thrown when cipher text cannot be processed, for example when its padding is corrupted.
 */
public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}
