/*
 * Random subclass that takes its output from a SHA-1 based digest generator instead of Random's
 * own formula. nextInt and next assemble generator bytes big-endian, so the Random methods built
 * on next also draw from the generator, and setSeed adds seed material to it.
 */
package unnamed;

import java.util.Random;

public class EntropyRandom extends Random {
	private static EntropyRandom defaultInstance;
	protected RandomGenerator engine;

	static {
		defaultInstance = new EntropyRandom(new DigestRandomGenerator(new Sha1Digest()));
	}

	public EntropyRandom() {
		// The public constructor mixes in the current time as seed material; a zero seed is never
		// passed to the generator.
		super(0);
		engine = new DigestRandomGenerator(new Sha1Digest());
		setSeed(System.currentTimeMillis());
	}

	protected EntropyRandom(RandomGenerator engine) {
		super(0);
		this.engine = engine;
	}

	public void fillBytes(byte[] data) {
		engine.nextBytes(data);
	}

	public void setSeed(long seed) {
		if (seed != 0) {
			engine.addSeedMaterial(seed);
		}
	}

	public int nextInt() {
		byte[] dst = new byte[4];
		fillBytes(dst);
		int val = 0;
		for (int i = 0; i < 4; i++) {
			val <<= 8;
			val += dst[i] & 255;
		}
		return val;
	}

	protected final int next(int numBits) {
		// Rounds up to whole bytes: e.g. numBits 10 reads 2 bytes and the mask 0x3FF keeps 10
		// bits; for 32 the mask is all ones.
		int numBytes = (numBits + 7) / 8;
		byte[] b = new byte[numBytes];
		fillBytes(b);
		int next = 0;
		for (int i = 0; i < numBytes; i++) {
			next <<= 8;
			next += b[i] & 255;
		}
		// Only the low numBits bits are kept.
		return next & (int) ((1L << numBits) - 1);
	}

}
