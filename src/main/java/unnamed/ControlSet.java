package unnamed;

/**
 * Class that represents a set of possible controlcharacters.
 */
public class ControlSet extends Range {
    /**
     * First possible controlcharacter.
     */
    private ControlChar first;

    /**
     * Second possible control character.
     */
    private ControlChar second;

    /**
     * Third possible control character.
     */
    private ControlChar third;

    /**
     * Fourth possible control character.
     */
    private ControlChar fourth;

    /**
     * Fifth possible control character.
     */
    private ControlChar fifth;

    /**
     * Returns the fifth possible control character.
     * @return The fifth
     */
    public ControlChar getFifth() {
        return fifth;
    }

    /**
     * Returns the first possible control character.
     * @return The first
     */
    public ControlChar getFirst() {
        return first;
    }

    /**
     * Returns the fourth possible control character.
     * @return The fourth
     */
    public ControlChar getFourth() {
        return fourth;
    }

    /**
     * Returns the second possible control character.
     * @return The second
     */
    public ControlChar getSecond() {
        return second;
    }

    /**
     * Returns the third possible control character.
     * @return The third
     */
    public ControlChar getThird() {
        return third;
    }
}
