/*
 * Holds how an item or screen is drawn: margins, paddings, layout bits, text colour, font,
 * background and border. It also holds a small property map stored as a short key array and an
 * Object value array, which the getters search in a straight line and put grows one slot at a
 * time. readFrom and writeTo move every field except description through a stream, in the same
 * fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public class Style implements Persistable {
    public static final Boolean TRUE = new Boolean(true);
    public static final Boolean FALSE = new Boolean(false);
    // The background painted under an item's or a screen's box, and the border painted over it.
    public Background listener;
    public Border border;
    public Font font;
    // Parallel arrays: property keys and the value stored for each key.
    private short[] keys;
    private Object[] values;
    // Paddings inside the box; paddingVertical is the gap between text lines, paddingHorizontal
    // the gap between a gauge's value label and its bar.
    public int paddingTop;
    public int paddingRight;
    // The text colour; a colorSource, when set, gives it instead.
    public int color;
    public transient String description;
    public int paddingHorizontal;
    public int paddingLeft;
    public int paddingBottom;
    public ColorSource colorSource;
    public int paddingVertical;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    // Item layout bits (javax.microedition.lcdui.Item.LAYOUT_*).
    public int layout;

    /**
     * Defaults: all margins 0, all six paddings 1, layout 20, colour 0, and no colour source,
     * font, background, border or properties.
     */
    public Style() {
        this(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 20, 0, null, null, null, null, null, null);
    }

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int paddingVertical, int paddingHorizontal, int layout, int color, Font font, Background listener, Border border, short[] keys, Object[] values) {
        // Delegates with no colour source.
        this(marginLeft, marginRight, marginTop, marginBottom, paddingLeft, paddingRight, paddingTop, paddingBottom, paddingVertical, paddingHorizontal, layout, color, null, font, listener, border, keys, values);
    }

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int paddingVertical, int paddingHorizontal, int layout, int color, ColorSource colorSource, Font font, Background listener, Border border, short[] keys, Object[] values) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingVertical = paddingVertical;
        this.paddingHorizontal = paddingHorizontal;
        this.layout = layout;
        this.color = color;
        this.colorSource = colorSource;
        this.font = font;
        this.listener = listener;
        this.border = border;
        // The arrays are stored as given, so the caller shares them. values is read at each index
        // where keys matches, so it must be at least as long as keys.
        this.values = values;
        this.keys = keys;
    }

    /**
     * The first matching key wins, and the value's toString is returned, so a stored Integer 5
     * gives "5". A missing key and a null value both give null.
     */
    public String getStringValue(int key) {
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == key) {
                Object obj = this.values[i];
                if (obj != null) {
                    return obj.toString();
                }
                return null;
            }
        }
        return null;
    }

    public Object getObject(int key) {
        if (this.keys == null) {
            return null;
        }
        // Searches the keys in order and returns the value of the first match as stored, or null
        // when the key is absent.
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == key) {
                return this.values[i];
            }
        }
        return null;
    }

    /**
     * A stored ColorSource is converted through toInteger; any other non-Integer value throws
     * ClassCastException.
     */
    public Integer getInteger(int index) {
        if (this.keys == null) {
            return null;
        }
        int i = 0;
        while (i < this.keys.length) {
            if (this.keys[i] == index) {
                Object obj = this.values[i];
                if (obj instanceof ColorSource) {
                    // The ColorSource's getColor result is boxed into a new Integer.
                    return new Integer(((ColorSource) obj).getColor());
                }
                return (Integer) obj;
            }
            i++;
        }
        return null;
    }

    public Boolean getBoolean(int index) {
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == index) {
                // A non-Boolean value here throws ClassCastException.
                return (Boolean) this.values[i];
            }
        }
        return null;
    }

    /**
     * Passes the change on to the background's onDispose; without a background nothing happens.
     */
    public void fireChanged() {
        if (this.listener != null) {
            this.listener.onDispose();
        }
    }

    /**
     * A colorSource, when set, takes precedence over color.
     */
    public int getColor() {
        if (this.colorSource != null) {
            return this.colorSource.getColor();
        }
        return this.color;
    }

    /**
     * Only the value is cleared and the key keeps its slot, so the arrays never shrink and a later
     * put for the same key reuses the slot. The getters then return null, just as for a missing
     * key.
     */
    public void remove(int index) {
        if (this.keys == null) {
            return;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == index) {
                this.values[i] = null;
                return;
            }
        }
    }

    /**
     * The first put creates one-element arrays, and a key already present has its value
     * overwritten in place. A new key copies both arrays into ones a slot longer: keys {3, 7} with
     * put(9, x) become {3, 7, 9}. The key is narrowed to a short, so the getters find it again
     * only for keys within the short range.
     */
    public void put(int index, Object obj) {
        if (this.keys == null) {
            this.keys = new short[]{(short) index};
            this.values = new Object[]{obj};
            return;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == index) {
                this.values[i] = obj;
                return;
            }
        }
        short[] oldKeys = this.keys;
        short[] newKeys = new short[(oldKeys.length + 1)];
        System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
        newKeys[oldKeys.length] = (short) index;
        Object[] oldValues = this.values;
        Object[] newValues = new Object[(this.keys.length + 1)];
        System.arraycopy(oldValues, 0, newValues, 0, oldKeys.length);
        newValues[oldKeys.length] = obj;
        this.keys = newKeys;
        this.values = newValues;
    }

    /**
     * Reads fields in exactly the order writeTo writes them: background, border, font, colour,
     * colour source, paddings left, right, top, bottom, vertical, horizontal, then margins left,
     * top, right, bottom, layout, keys and values. The margin order here differs from the
     * constructor's, and any change on one side must be made on the other.
     */
    public void readFrom(DataInputStream in) throws IOException {
        this.listener = (Background) Serializer.readObject(in);
        this.border = (Border) Serializer.readObject(in);
        this.font = (Font) Serializer.readObject(in);
        this.color = in.readInt();
        this.colorSource = (ColorSource) Serializer.readObject(in);
        this.paddingLeft = in.readInt();
        this.paddingRight = in.readInt();
        this.paddingTop = in.readInt();
        this.paddingBottom = in.readInt();
        this.paddingVertical = in.readInt();
        this.paddingHorizontal = in.readInt();
        this.marginLeft = in.readInt();
        this.marginTop = in.readInt();
        this.marginRight = in.readInt();
        this.marginBottom = in.readInt();
        this.layout = in.readInt();
        this.keys = (short[]) Serializer.readObject(in);
        this.values = (Object[]) Serializer.readObject(in);
    }

    /**
     * description is transient and not written, so after readFrom it keeps whatever value it
     * already had.
     */
    public void writeTo(DataOutputStream o) throws IOException {
        Serializer.writeObject(this.listener, o);
        Serializer.writeObject(this.border, o);
        Serializer.writeObject(this.font, o);
        o.writeInt(this.color);
        Serializer.writeObject(this.colorSource, o);
        o.writeInt(this.paddingLeft);
        o.writeInt(this.paddingRight);
        o.writeInt(this.paddingTop);
        o.writeInt(this.paddingBottom);
        o.writeInt(this.paddingVertical);
        o.writeInt(this.paddingHorizontal);
        o.writeInt(this.marginLeft);
        o.writeInt(this.marginTop);
        o.writeInt(this.marginRight);
        o.writeInt(this.marginBottom);
        o.writeInt(this.layout);
        Serializer.writeObject(this.keys, o);
        Serializer.writeObject(this.values, o);
    }
}
