package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

/**
 * Property bag plus layout settings; the key and value arrays stay parallel and the same length,
 * and each key appears at most once.
 */
public class Style implements Persistable {
    public static final Boolean TRUE = new Boolean(true);
    public static final Boolean FALSE = new Boolean(false);
    public Background listener;
    public Border theme;
    public Font font;
    // Parallel arrays: property keys and the value stored for each key.
    private short[] keys;
    private Object[] values;
    public int columns;
    public int rows;
    public int defaultValue;
    public transient String description;
    public int offsetX;
    public int padding;
    public int gapX;
    public ColorSource provider;
    public int gapY;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int maxWidth;

    public Style() {
        this(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 20, 0, null, null, null, null, null, null);
    }

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int padding, int rows, int columns, int gapX, int gapY, int offsetX, int maxWidth, int bg, Font font, Background listener, Border theme, short[] keys, Object[] values) {
        this(marginLeft, marginRight, marginTop, marginBottom, padding, rows, columns, gapX, gapY, offsetX, maxWidth, bg, null, font, listener, theme, keys, values);
    }

    public Style(int marginLeft, int marginRight, int marginTop, int marginBottom, int padding, int rows, int columns, int gapX, int gapY, int offsetX, int maxWidth, int defaultValue, ColorSource provider, Font font, Background listener, Border theme, short[] keys, Object[] values) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.padding = padding;
        this.rows = rows;
        this.columns = columns;
        this.gapX = gapX;
        this.gapY = gapY;
        this.offsetX = offsetX;
        this.maxWidth = maxWidth;
        this.defaultValue = defaultValue;
        this.provider = provider;
        this.font = font;
        this.listener = listener;
        this.theme = theme;
        this.values = values;
        this.keys = keys;
    }

    /**
     * Linear scan of the keys; returns null when there are no keys, the key is absent, or its
     * stored value is null.
     */
    public String getStringValue(int modeRadio) {
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == modeRadio) {
                Object obj = this.values[i];
                if (obj != null) {
                    return obj.toString();
                }
                return null;
            }
        }
        return null;
    }

    public Object getObject(int modeRadio) {
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == modeRadio) {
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
                    return new Integer(((ColorSource) obj).getColor());
                }
                return (Integer) obj;
            }
            i++;
        }
        return null;
    }

    /**
     * Throws ClassCastException if the stored value is not a Boolean.
     */
    public Boolean getBoolean(int index) {
        if (this.keys == null) {
            return null;
        }
        for (int i = 0; i < this.keys.length; i++) {
            if (this.keys[i] == index) {
                return (Boolean) this.values[i];
            }
        }
        return null;
    }

    public void fireChanged() {
        if (this.listener != null) {
            this.listener.onDispose();
        }
    }

    /**
     * A provider, when set, takes precedence over defaultValue.
     */
    public int getIntValue() {
        if (this.provider != null) {
            return this.provider.getColor();
        }
        return this.defaultValue;
    }

    /**
     * Only clears the value; the key slot stays, so later lookups find the key and return null,
     * and put reuses that slot.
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
     * Keys are narrowed to short, so an index outside the short range wraps (for example 65536 is
     * stored as 0) and can collide with an existing key.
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
        // Appending grows both arrays by one; adding n new keys costs O(n) copies each time.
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
     * Field order must match writeTo exactly; reordering either method breaks previously saved
     * data. The description field is transient and is not restored.
     */
    public void readFrom(DataInputStream in) throws IOException {
        this.listener = (Background) Serializer.readObject(in);
        this.theme = (Border) Serializer.readObject(in);
        this.font = (Font) Serializer.readObject(in);
        this.defaultValue = in.readInt();
        this.provider = (ColorSource) Serializer.readObject(in);
        this.padding = in.readInt();
        this.rows = in.readInt();
        this.columns = in.readInt();
        this.gapX = in.readInt();
        this.gapY = in.readInt();
        this.offsetX = in.readInt();
        this.marginLeft = in.readInt();
        this.marginTop = in.readInt();
        this.marginRight = in.readInt();
        this.marginBottom = in.readInt();
        this.maxWidth = in.readInt();
        this.keys = (short[]) Serializer.readObject(in);
        this.values = (Object[]) Serializer.readObject(in);
    }

    /**
     * Writes in the same order readFrom expects; the key and value arrays go last.
     */
    public void writeTo(DataOutputStream o) throws IOException {
        Serializer.writeObject(this.listener, o);
        Serializer.writeObject(this.theme, o);
        Serializer.writeObject(this.font, o);
        o.writeInt(this.defaultValue);
        Serializer.writeObject(this.provider, o);
        o.writeInt(this.padding);
        o.writeInt(this.rows);
        o.writeInt(this.columns);
        o.writeInt(this.gapX);
        o.writeInt(this.gapY);
        o.writeInt(this.offsetX);
        o.writeInt(this.marginLeft);
        o.writeInt(this.marginTop);
        o.writeInt(this.marginRight);
        o.writeInt(this.marginBottom);
        o.writeInt(this.maxWidth);
        Serializer.writeObject(this.keys, o);
        Serializer.writeObject(this.values, o);
    }
}
