package unnamed;

/**
 * A failed soft-token operation: the code tells what failed (-101 wrong PIN, -105 deactivated),
 * the detail adds to it (for a wrong PIN, the tries left).
 */
public class ProtocolException extends CodedException {
    /**
     * Set only at construction; the code itself is held by CodedException.
     */
    private int detail;

    public ProtocolException(int code, int detail) {
        super(code);
        this.detail = detail;
    }

    public int getDetail() {
        return detail;
    }
}
