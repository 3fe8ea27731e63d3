/*
 * Pairs cipher parameters with an IV copied from a slice of the caller's array, so later changes
 * to that array leave the stored IV unchanged.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public class ParametersWithIv implements CipherParameters {

	private CipherParameters block;
	private byte[] data;

	public ParametersWithIv(CipherParameters block, byte[] data) {
		this(block, data, 0, data.length);
	}

	public ParametersWithIv(CipherParameters block, byte[] data, int off, int len) {
		this.data = new byte[len];
		this.block = block;
		System.arraycopy(data, off, this.data, 0, len);
	}

	/**
	 * Returns the internal copy itself, so changing the returned array changes the stored IV.
	 */
	public byte[] getIv() {
		return data;
	}

	/**
	 * Returns the wrapped parameters this IV is attached to.
	 */
	public CipherParameters getParameters() {
		return block;
	}
}
