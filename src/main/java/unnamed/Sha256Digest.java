/*
 * Computes SHA-256 over words that BlockDigest passes in. Each 4-byte word is stored in the first
 * 16 schedule slots, and the 16th word compresses the block into the eight state words.
 * processLength places the 64-bit length in words 14 and 15 and compresses first if they are
 * already taken. doFinal runs finish(), writes the state as 32 big-endian bytes and then resets
 * the digest, so one instance can hash message after message. All arithmetic wraps modulo 2^32
 * through Java int overflow.
 */
package unnamed;

/**
 * SHA-256 with a 64-byte block. processWord takes one 4-byte big-endian word per call, and every
 * 16 words compress one block.
 */
public class Sha256Digest extends BlockDigest {
    private int stateA;
    private int stateB;
    private int stateC;
    private int stateD;
    private int stateE;
    private int stateF;
    private int stateG;
    private int stateH;
    /**
     * Slots 0 to 15 hold the block's words, and processBlock fills slots 16 to 63 from them.
     */
    private int[] schedule = new int[64];
    /**
     * Counts the words stored in the current block, from 0 to 16.
     */
    private int wordCount;
    /**
     * One constant per round; the 64 rounds read them in order through idx.
     */
    static final int[] ROUND_CONSTANTS = new int[]{
            1116352408, 1899447441, -1245643825, -373957723,
            961987163, 1508970993, -1841331548, -1424204075,
            -670586216, 310598401, 607225278, 1426881987,
            1925078388, -2132889090, -1680079193, -1046744716,
            -459576895, -272742522, 264347078, 604807628,
            770255983, 1249150122, 1555081692, 1996064986,
            -1740746414, -1473132947, -1341970488, -1084653625,
            -958395405, -710438585, 113926993, 338241895,
            666307205, 773529912, 1294757372, 1396182291,
            1695183700, 1986661051, -2117940946, -1838011259,
            -1564481375, -1474664885, -1035236496, -949202525,
            -778901479, -694614492, -200395387, 275423344,
            430227734, 506948616, 659060556, 883997877,
            958139571, 1322822218, 1537002063, 1747873779,
            1955562222, 2024104815, -2067236844, -1933114872,
            -1866530822, -1538233109, -1090935817, -965641998
    };

    public Sha256Digest() {
        this.reset();
    }

    public String getAlgorithmName() {
        return "SHA-256";
    }

    public int getDigestSize() {
        return 32;
    }

    protected void processWord(byte[] in, int inOff) {
        // Only the last three bytes need masking: a byte such as 0x80 would sign-extend to
        // 0xFFFFFF80 and set the high bits. Shifting the first byte left by 24 pushes its sign
        // bits out.
        this.schedule[this.wordCount++] = in[inOff] << 24 | (255 & in[inOff + 1]) << 16 | (255 & in[inOff + 2]) << 8 | 255 & in[inOff + 3];
        if (this.wordCount == 16) {
            this.processBlock();
        }

    }

    private void writeWordBE(int i, byte[] bytes, int off) {
        bytes[off] = (byte) (i >>> 24);
        bytes[off + 1] = (byte) (i >>> 16);
        bytes[off + 2] = (byte) (i >>> 8);
        bytes[off + 3] = (byte) i;
    }

    protected void processLength(long l) {
        // Only slots 14 and 15 are left for the length, so a block already holding 15 or 16 words
        // is compressed first.
        if (this.wordCount > 14) {
            this.processBlock();
        }

        this.schedule[14] = (int) (l >>> 32);
        // The low 32 bits of the length go into word 15, below the high half in word 14.
        this.schedule[15] = (int) (l & -1L);
    }

    public int doFinal(byte[] bytes, int off) {
        this.finish();
        this.writeWordBE(this.stateA, bytes, off);
        this.writeWordBE(this.stateB, bytes, off + 4);
        this.writeWordBE(this.stateC, bytes, off + 8);
        this.writeWordBE(this.stateD, bytes, off + 12);
        this.writeWordBE(this.stateE, bytes, off + 16);
        this.writeWordBE(this.stateF, bytes, off + 20);
        this.writeWordBE(this.stateG, bytes, off + 24);
        this.writeWordBE(this.stateH, bytes, off + 28);
        // Resetting after output means the next update starts a new hash.
        this.reset();
        return 32;
    }

    public void reset() {
        super.reset();
        // The eight starting state words used by every new hash.
        this.stateA = 1779033703;
        this.stateB = -1150833019;
        this.stateC = 1013904242;
        this.stateD = -1521486534;
        this.stateE = 1359893119;
        this.stateF = -1694144372;
        this.stateG = 528734635;
        this.stateH = 1541459225;
        this.wordCount = 0;

        // The whole schedule is zeroed, so any padding later relies on unused slots being zero.
        for (int i = 0; i != this.schedule.length; ++i) {
            this.schedule[i] = 0;
        }

    }

    protected void processBlock() {
        // Each expanded word mixes four earlier ones: i-2 and i-15 through small sigmas, plus i-7
        // and i-16.
        for (int i = 16; i <= 63; ++i) {
            this.schedule[i] = this.smallSigma1(this.schedule[i - 2]) + this.schedule[i - 7] + this.smallSigma0(this.schedule[i - 15]) + this.schedule[i - 16];
        }

        int a = this.stateA;
        int b = this.stateB;
        int c = this.stateC;
        int d = this.stateD;
        int e = this.stateE;
        int f = this.stateF;
        int g = this.stateG;
        int h = this.stateH;
        int idx = 0;

        // Eight passes of eight unrolled rounds give 64 rounds. Instead of shifting a through h
        // each round, each temporary takes the role of the working variable in the next round, and
        // after eight rounds a to h are back in their own roles.
        for (int round = 0; round < 8; ++round) {
            int t1 = h + (this.bigSigma1(e) + this.choose(e, f, g) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            int t2 = d + t1;
            t1 += this.bigSigma0(a) + this.majority(a, b, c);
            int t3 = g + (this.bigSigma1(t2) + this.choose(t2, e, f) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            int t4 = c + t3;
            t3 += this.bigSigma0(t1) + this.majority(t1, a, b);
            int t5 = f + (this.bigSigma1(t4) + this.choose(t4, t2, e) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            int t6 = b + t5;
            t5 += this.bigSigma0(t3) + this.majority(t3, t1, a);
            int t7 = e + (this.bigSigma1(t6) + this.choose(t6, t4, t2) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            int t8 = a + t7;
            t7 += this.bigSigma0(t5) + this.majority(t5, t3, t1);
            int t9 = t2 + (this.bigSigma1(t8) + this.choose(t8, t6, t4) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            h = t1 + t9;
            d = t9 + (this.bigSigma0(t7) + this.majority(t7, t5, t3));
            int t10 = t4 + (this.bigSigma1(h) + this.choose(h, t8, t6) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            g = t3 + t10;
            c = t10 + (this.bigSigma0(d) + this.majority(d, t7, t5));
            int t11 = t6 + (this.bigSigma1(g) + this.choose(g, h, t8) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            f = t5 + t11;
            b = t11 + (this.bigSigma0(c) + this.majority(c, d, t7));
            int t12 = t8 + (this.bigSigma1(f) + this.choose(f, g, h) + ROUND_CONSTANTS[idx] + this.schedule[idx++]);
            e = t7 + t12;
            a = t12 + (this.bigSigma0(b) + this.majority(b, c, d));
        }

        this.stateA += a;
        this.stateB += b;
        this.stateC += c;
        this.stateD += d;
        this.stateE += e;
        this.stateF += f;
        this.stateG += g;
        this.stateH += h;
        // Words 0 to 15 are cleared so the next block or the length words start from zero.
        this.wordCount = 0;

        for (int i = 0; i < 16; ++i) {
            this.schedule[i] = 0;
        }

    }

    /**
     * Picks each bit from b where the first argument's bit is 1, and from c where it is 0.
     */
    private int choose(int hash, int b, int c) {
        return hash & b ^ ~hash & c;
    }

    /**
     * Sets each bit that is 1 in at least two of the three inputs.
     */
    private int majority(int hash, int b, int c) {
        return hash & b ^ hash & c ^ b & c;
    }

    /**
     * x >>> n | x << (32-n) is a right rotation; this one rotates by 2, 13 and 22 and XORs the
     * results.
     */
    private int bigSigma0(int x) {
        return (x >>> 2 | x << 30) ^ (x >>> 13 | x << 19) ^ (x >>> 22 | x << 10);
    }

    private int bigSigma1(int x) {
        return (x >>> 6 | x << 26) ^ (x >>> 11 | x << 21) ^ (x >>> 25 | x << 7);
    }

    /**
     * The third term is a plain shift right by 3, not a rotation, so low bits drop out.
     */
    private int smallSigma0(int x) {
        return (x >>> 7 | x << 25) ^ (x >>> 18 | x << 14) ^ x >>> 3;
    }

    private int smallSigma1(int x) {
        return (x >>> 17 | x << 15) ^ (x >>> 19 | x << 13) ^ x >>> 10;
    }
}
