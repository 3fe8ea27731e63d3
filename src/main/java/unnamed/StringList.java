package unnamed;

/**
 * A growable list of objects (strings, bytes or other lists), kept in insertion order.
 */
public class StringList {

    private Object[] values = new Object[10];
    private int count = 0;

    public StringList() {
    }

    public void add(Object value) {
        // Capacity doubles when full (10, then 20, then 40), so adds cost amortized constant time.
        if (count == values.length) {
            Object[] grown = new Object[values.length * 2];
            System.arraycopy(values, 0, grown, 0, count);
            values = grown;
        }
        values[count++] = value;
    }

    public void addElement(Object value) {
        add(value);
    }

    public Object elementAt(int index) {
        // Only the upper bound is checked; a negative index fails in the array access.
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index);
        return values[index];
    }

    public Object getItem(int index) {
        return elementAt(index);
    }

    public int size() {
        return count;
    }

    /**
     * Copies the elements into target, which must hold size() of them, and returns it.
     */
    public Object[] toArray(Object[] target) {
        // A target shorter than size() makes arraycopy throw.
        System.arraycopy(values, 0, target, 0, count);
        return target;
    }

    /**
     * Returns the internal array; only its first size() entries are elements.
     */
    public Object[] getValues() {
        return values;
    }
}
