package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface for objects capable of persisting their state to and from data streams.
 */
public interface Persistable {

    /**
     * Writes the object's state to the provided output stream.
     *
     * @param output DataOutputStream to write state to
     * @throws IOException if write operation fails
     */
    void writeTo(DataOutputStream output) throws IOException;

    /**
     * Initializes the object's state from the provided input stream.
     *
     * @param input DataInputStream to read state from
     * @throws IOException if read operation fails
     */
    void readFrom(DataInputStream input) throws IOException;
}
