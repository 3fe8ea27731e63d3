package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public class ChainedBuffer implements CipherParameters {

	private CipherParameters block;
	private byte[] data;

	public ChainedBuffer(CipherParameters block, byte[] data) {
		this(block, data, 0, data.length);
	}

	/**
	 * Copies len bytes from off, so later changes to the caller's array do not affect this object.
	 */
	public ChainedBuffer(CipherParameters block, byte[] data, int off, int len) {
		this.data = new byte[len];
		this.block = block;
		System.arraycopy(data, off, this.data, 0, len);
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Returns the wrapped parameters this data is attached to.
	 */
	public CipherParameters getNextBlock() {
		return block;
	}
}
