package unnamed;

import java.math.BigInteger;

/**
 * Class that represents a set of possible controlcharacters.
 */
public class ControlSet extends Range {
    /**
     * First possible controlcharacter.
     */
    private BigInteger first;

    /**
     * Second possible control character.
     */
    private BigInteger second;

    /**
     * Third possible control character.
     */
    private BigInteger third;

    /**
     * Fourth possible control character.
     */
    private BigInteger fourth;

    /**
     * Fifth possible control character.
     */
    private BigInteger fifth;

    /**
     * Creates an empty set of control characters.
     */
    public ControlSet() {
        super(true, null, null);
    }

    /**
     * Returns the fifth possible control character.
     * @return The fifth
     */
    public BigInteger getFifth() {
        return fifth;
    }

    /**
     * Returns the first possible control character.
     * @return The first
     */
    public BigInteger getFirst() {
        return first;
    }

    /**
     * Returns the fourth possible control character.
     * @return The fourth
     */
    public BigInteger getFourth() {
        return fourth;
    }

    /**
     * Returns the second possible control character.
     * @return The second
     */
    public BigInteger getSecond() {
        return second;
    }

    /**
     * Returns the third possible control character.
     * @return The third
     */
    public BigInteger getThird() {
        return third;
    }
}
