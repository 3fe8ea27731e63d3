package unnamed;

/**
 * Range bounds are held as given; start and end are not checked against each other.
 */
public class Range extends RangeBase {
    private Amount start;
    private Amount end;

    public Range(boolean inclusive, Amount start, Amount end) {
        super(inclusive);

        this.start = start;
        this.end = end;
    }

    public Amount getStart() {
        return this.start;
    }

    public Amount getEnd() {
        return this.end;
    }
}
