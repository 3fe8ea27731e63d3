package unnamed;

/**
 * Exception carrying an integer error code; code is public and also settable.
 */
public class CodedException
    extends Exception {

    /**
     * Error code
     */
    public int code;

    public CodedException(int code) {
        setCode(code);
    }

    /**
     * Leaves the code at 0.
     */
    public CodedException() {
    }

    /**
     * Get the error code.
     * @return int
     */
    public int getCode() {
        return code;
    }

    /**
     * Set the error code.
     * @param code int
     */
    public void setCode(int code) {
        this.code = code;
    }
}
