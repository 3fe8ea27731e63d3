package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Call dispatch before transform; the encrypt flag selects the direction.
 */
public interface Processor {
    void dispatch(boolean encrypt, CipherParameters params);

    byte[] transform(byte[] data, int offset, int length);
}
