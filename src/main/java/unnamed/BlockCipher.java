/*
 * Declares the operations of a block cipher: init for one direction with Bouncy Castle parameters,
 * process into an output buffer, and reset.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public interface BlockCipher
{
    void init(boolean forEncryption, CipherParameters params);

    public String getAlgorithm();

    public int getBlockSize();

    public int process(byte[] in, int inOffset, byte[] out, int outOffset);

    public void reset();
}
