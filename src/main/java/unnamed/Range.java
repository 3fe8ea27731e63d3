package unnamed;

import java.math.BigInteger;

/**
 * Range bounds are held as given; start and end are not checked against each other.
 */
public class Range extends Flagged {
    private BigInteger start;
    private BigInteger end;

    public Range(boolean inclusive, BigInteger start, BigInteger end) {
        super(inclusive);

        this.start = start;
        this.end = end;
    }

    public BigInteger getStart() {
        return this.start;
    }

    public BigInteger getEnd() {
        return this.end;
    }
}
