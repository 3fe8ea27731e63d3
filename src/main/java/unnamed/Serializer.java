/*
 * Writes and reads a tagged binary format for Persistable objects and arrays, boxed primitives,
 * strings, dates, collections, images, fonts, commands and primitive arrays. Each value passed to
 * writeObject starts with a version byte and a null flag; a non-null value adds a type tag and a
 * tag-specific body. Containers recurse through writeObject and readObject, so readObject must
 * consume fields in exactly the order writeObject produced them. Both methods pass any failure,
 * including IOException, to rethrow, so callers receive the original throwable unchecked.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Provides static methods to serialize/deserialize objects.
 *
 */
public final class Serializer {

    // To avoid instantiation
    private Serializer() {
    }

    /**
     * Serializes an <code>object</code>.
     *
     * @param    object    Object to be serialized.
     * @param    dos    DataOutputStream to which the serialized data of the
     *                <code>object</code> is written.
     */
    public static void writeObject(Object object, DataOutputStream dos) {
        // The whole body sits in one try so that stream IOExceptions, and the IOException thrown
        // below for unsupported types, leave through rethrow unchanged without this method
        // declaring throws.
        try {

            final int VERSION = 1;
            // readObject reads this byte and discards it, so its value does not steer decoding; it
            // still costs one byte per value, including each nested element.
            dos.writeByte(VERSION);

            if (object == null) {
                // A null value is only the version byte and a true flag; readObject returns null
                // as soon as it reads the flag.
                dos.writeBoolean(true);
            } else {
                dos.writeBoolean(false);

                // Branch order matters: the first matching instanceof wins, so a Persistable that
                // is also, say, a Vector is written with tag 0 through its own writeTo.
                if (object instanceof Persistable) {
                    dos.writeByte(0);
                    String classname = object.getClass().getName();
                    // The full class name lets readObject load the class with Class.forName and
                    // create it with newInstance, so every Persistable written here needs a public
                    // no-argument constructor, as BorderedBackground has.
                    dos.writeUTF(classname);
                    ((Persistable) object).writeTo(dos);

                } else if (object instanceof Persistable[]) {
                    dos.writeByte(1);
                    String clsname = object.getClass().getName();
                    // Cuts the array class name down to the element class: "[Lunnamed.Foo;"
                    // becomes "unnamed.Foo" by skipping the last '[' and the 'L' after it and
                    // dropping the trailing ';'.
                    clsname = clsname
                            .substring(clsname.lastIndexOf('[') + 2, clsname.length() - 1);
                    dos.writeUTF(clsname);
                    Persistable[] ps = (Persistable[]) object;
                    // After the count, each element is an index byte, a class name only when that
                    // index is 0, and then the element's writeTo body; elements must be non-null,
                    // since getClass is called on each.
                    dos.writeInt(ps.length);

                    // classdefs maps each class already named to its 1-based index, and cur_index
                    // counts the names written so far. For elements A, B, A the stream holds 0 "A"
                    // body, 0 "B" body, 1 body.
                    Hashtable classdefs = new Hashtable();
                    Class lastcls = null;
                    byte lastcls_index = 0;
                    byte cur_index = 0;

                    for (int i = 0; i < ps.length; i++) {
                        Persistable p = ps[i];
                        Class pcls = p.getClass();
                        // Runs of one class reuse lastcls_index without a table lookup; a class
                        // seen earlier but not just before is found in classdefs instead.
                        if (pcls == lastcls) {
                            dos.writeByte(lastcls_index);
                        } else {
                            Byte index = (Byte) classdefs.get(pcls);
                            if (index != null) {
                                dos.writeByte(index.byteValue());
                            } else {
                                // Index 0 announces a new class name; readObject appends it to its
                                // own table in the same order, so both sides number the classes
                                // alike.
                                dos.writeByte(0);
                                cur_index++;
                                dos.writeUTF(pcls.getName());
                                lastcls = pcls;
                                lastcls_index = cur_index;
                                classdefs.put(pcls, new Byte(lastcls_index));
                            }
                        }
                        // Element bodies carry no version byte or null flag, unlike the nested
                        // writeObject calls used for Object[], Hashtable and Vector.
                        p.writeTo(dos);
                    }

                } else if (object instanceof Object[] && !(object instanceof String[])) {
                    // Any other reference array lands here; String[] goes to tag 30, though it is an
                    // Object[]. Each element is written as a full object with its own version and
                    // null flag.
                    dos.writeByte(2);
                    Object[] os = (Object[]) object;
                    dos.writeInt(os.length);
                    for (int i = 0; i < os.length; i++) {
                        // Each element is a full nested value, so null elements survive through
                        // their own null flag.
                        writeObject(os[i], dos);
                    }

                } else if (object instanceof Byte) {
                    dos.writeByte(3);
                    dos.writeByte(((Byte) object).byteValue());

                } else if (object instanceof Short) {
                    dos.writeByte(4);
                    dos.writeShort(((Short) object).shortValue());

                } else if (object instanceof Integer) {
                    dos.writeByte(5);
                    dos.writeInt(((Integer) object).intValue());

                } else if (object instanceof Long) {
                    dos.writeByte(6);
                    dos.writeLong(((Long) object).longValue());

                } else if (object instanceof String) {
                    // writeUTF writes a two-byte length and modified UTF-8, so a string whose
                    // encoding exceeds 65535 bytes makes it throw UTFDataFormatException.
                    dos.writeByte(9);
                    dos.writeUTF((String) object);

                } else if (object instanceof StringBuffer) {
                    dos.writeByte(10);
                    // Only the text is kept; readObject builds a new StringBuffer from it.
                    dos.writeUTF(object.toString());

                } else if (object instanceof Character) {
                    dos.writeByte(11);
                    dos.writeChar(((Character) object).charValue());

                } else if (object instanceof Boolean) {
                    dos.writeByte(12);
                    dos.writeBoolean(((Boolean) object).booleanValue());

                } else if (object instanceof Date) {
                    dos.writeByte(13);
                    dos.writeLong(((Date) object).getTime());

                } else if (object instanceof Calendar) {
                    dos.writeByte(14);
                    // Only the instant in milliseconds is written; the time zone and other
                    // settings are lost, and readObject places the instant in a Calendar from
                    // Calendar.getInstance().
                    dos.writeLong(((Calendar) object).getTime().getTime());

                } else if (object instanceof Random) {
                    // No state follows the tag; readObject returns a fresh Random, so the
                    // generator's sequence is not carried over.
                    dos.writeByte(15);

                } else if (object instanceof Hashtable) {
                    dos.writeByte(16);
                    Hashtable ht = (Hashtable) object;
                    // The count is followed by key/value pairs in Enumeration order, each a full
                    // nested value; readObject reads exactly that many pairs back.
                    dos.writeInt(ht.size());

                    Enumeration en = ht.keys();
                    while (en.hasMoreElements()) {
                        Object key = en.nextElement();
                        writeObject(key, dos);
                        writeObject(ht.get(key), dos);
                    }

                } else if (object instanceof Vector) {
                    // Stack is tested inside the Vector branch because Stack extends Vector; tag
                    // 17 lets readObject rebuild a Stack, with elements written in index order.
                    boolean isStack = object instanceof Stack;
                    if (isStack) {
                        dos.writeByte(17);
                    } else {
                        dos.writeByte(18);
                    }

                    Vector v = (Vector) object;
                    int size = v.size();
                    dos.writeInt(size);

                    for (int i = 0; i < size; i++) {
                        writeObject(v.elementAt(i), dos);
                    }

                } else if (object instanceof Image) {
                    dos.writeByte(19);
                    // format is fixed at 0, so only the raw pixel case below is written;
                    // readObject also accepts other format values as length-prefixed encoded image
                    // data.
                    int format = 0; // raw ARGB pixels
                    Image image = (Image) object;
                    dos.writeByte(format);

                    switch (format) {
                        case 0: {
                            int width = image.getWidth();
                            int height = image.getHeight();

                            dos.writeInt(width);
                            dos.writeInt(height);

                            // Pixels go out row by row as 4-byte ARGB ints, so a 10 by 20 image
                            // takes 200 ints, 800 bytes, after the 8 bytes of width and height.
                            int[] rgb = new int[width * height];
                            image.getRGB(rgb, 0, width, 0, 0, width, height);
                            for (int i = 0; i < rgb.length; i++) {
                                dos.writeInt(rgb[i]);
                            }
                            break;
                        }
                    }

                } else if (object instanceof Font) {
                    dos.writeByte(20);
                    Font font = (Font) object;
                    dos.writeInt(font.getFace());
                    dos.writeInt(font.getStyle());
                    // Written in the order face, style, size, the same order Font.getFont takes
                    // them.
                    dos.writeInt(font.getSize());

                } else if (object instanceof Command) {
                    dos.writeByte(21);
                    Command cmd = (Command) object;
                    dos.writeInt(cmd.getCommandType());
                    dos.writeInt(cmd.getPriority());
                    // Only the type, priority and label are kept.
                    dos.writeUTF(cmd.getLabel());

                } else if (object instanceof byte[]) {
                    dos.writeByte(22);
                    int size = ((byte[]) object).length;
                    dos.writeInt(size);
                    dos.write((byte[]) object, 0, size);

                } else if (object instanceof short[]) {
                    dos.writeByte(23);
                    final short[] arr = (short[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeShort(arr[i]);
                    }

                } else if (object instanceof int[]) {
                    dos.writeByte(24);
                    final int[] arr = (int[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeInt(arr[i]);
                    }

                } else if (object instanceof long[]) {
                    dos.writeByte(25);
                    final long[] arr = (long[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeLong(arr[i]);
                    }

                } else if (object instanceof char[]) {
                    dos.writeByte(28);
                    final char[] arr = (char[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeChar(arr[i]);
                    }

                } else if (object instanceof boolean[]) {
                    dos.writeByte(29);
                    final boolean[] arr = (boolean[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeBoolean(arr[i]);
                    }

                } else if (object instanceof String[]) {
                    // Reached only for String[], which the Object[] branch excludes; elements go
                    // straight to writeUTF with no null flag, so each must be non-null.
                    dos.writeByte(30);
                    final String[] arr = (String[]) object;
                    final int size = arr.length;
                    dos.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        dos.writeUTF(arr[i]);
                    }

                } else {
                    // Any type not matched above ends here; the IOException leaves through rethrow
                    // like every other failure.
                    throw new IOException("Cannot serialize " + object.getClass().getName());
                }
            }
        } catch (Throwable t) {
            // T is fixed to RuntimeException so the compiler accepts the call without a throws
            // clause; the throw keyword tells it this line never completes normally.
            throw Serializer.<RuntimeException>rethrow(t);
        }
    }

    /**
     * Restores a serialized <code>object</code>.
     *
     * @param    dis    DataInputStream containing the objects state data.
     *
     * @return    A new object deserialized from the passed
     *         <code>DataInputStream</code>.
     */
    public static Object readObject(DataInputStream dis) {
        try {
            dis.readByte(); // version

            final boolean isNull = dis.readBoolean();
            if (isNull) {
                return null;
            }

            byte type = dis.readByte();
            Object obj = null;

            switch (type) {
                case 0: // Persistable
                {
                    final String clsname = dis.readUTF();
                    Persistable p = null;
                    try {
                        Class cls = Class.forName(clsname);
                        // Loading or creating the object fails for a missing class, a missing
                        // public no-argument constructor or a class that is not Persistable; each
                        // becomes an IOException carrying the original message.
                        p = (Persistable) cls.newInstance();
                    } catch (Exception e) {
                        throw new IOException(e.toString());
                    }
                    // readFrom must consume exactly the bytes writeTo produced, or every value
                    // after it in the stream is misread.
                    p.readFrom(dis);
                    obj = p;
                    break;
                }
                case 1: // Persistable[]
                {
                    // The array built below is always of runtime type Persistable[], whatever
                    // element class was written, so casting the result to a narrower array type
                    // fails.
                    dis.readUTF(); // element class name
                    final int len = dis.readInt();

                    Persistable[] ps = new Persistable[len];
                    // odefs[k - 1] holds the class named by the k-th index-0 entry; the table
                    // starts with at most 7 slots, and for len 0 it is empty and the loop does not
                    // run.
                    Class[] odefs = new Class[Math.min(len, 7)];
                    byte cur_index = 0;

                    for (int i = 0; i < ps.length;) {
                        final byte index = dis.readByte();
                        Class cls = null;
                        if (index == 0) {
                            String clsname = dis.readUTF();

                            try {
                                cls = Class.forName(clsname);
                            } catch (ClassNotFoundException e) {
                                throw new IOException(e.toString());
                            }

                            // Grows the table by 7 slots when a new name arrives and every slot is
                            // used, for example the eighth distinct class in an array of 7 or more
                            // elements.
                            if (cur_index >= odefs.length) {
                                Class[] temp = new Class[odefs.length + 7];
                                System.arraycopy(odefs, 0, temp, 0, odefs.length);
                                odefs = temp;
                            }
                            odefs[cur_index] = cls;
                            cur_index++;

                        } else {
                            // A nonzero index k maps to odefs[k - 1], the k-th class named so far;
                            // for the bytes 0 "A", 0 "B", 1 the third element is an A.
                            cls = odefs[index - 1];
                        }

                        try {
                            Persistable p = (Persistable) cls.newInstance();
                            p.readFrom(dis);
                            ps[i] = p;
                        } catch (Exception e) {
                            throw new IOException(e.toString());
                        }

                        i++;
                    }

                    obj = ps;
                    break;
                }
                case 2: // Object[]
                {
                    Object[] objs = new Object[dis.readInt()];
                    for (int i = 0; i < objs.length; i++) {
                        objs[i] = readObject(dis);
                    }
                    obj = objs;
                    break;
                }
                case 3: // Byte
                {
                    obj = new Byte(dis.readByte()); // byte
                    break;
                }
                case 4: // Short
                {
                    obj = new Short(dis.readShort()); // short
                    break;
                }
                case 5: // Integer
                {
                    obj = new Integer(dis.readInt()); // int
                    break;
                }
                case 6: // Long
                {
                    obj = new Long(dis.readLong()); // long
                    break;
                }
                case 9: // String
                {
                    obj = dis.readUTF();
                    break;
                }
                case 10: // StringBuffer
                {
                    obj = new StringBuffer(dis.readUTF());
                    break;
                }
                case 11: // Character
                {
                    obj = new Character(dis.readChar());
                    break;
                }
                case 12: // Boolean
                {
                    obj = new Boolean(dis.readBoolean());
                    break;
                }
                case 13: // Date
                {
                    obj = new Date(dis.readLong());
                    break;
                }
                case 14: // Calendar
                {
                    Calendar calendar = Calendar.getInstance();
                    Date date = new Date(dis.readLong());
                    calendar.setTime(date);
                    obj = calendar;
                    break;
                }
                case 15: // Random
                {
                    obj = new Random();
                    break;
                }
                case 16: // Hashtable
                {
                    int size = dis.readInt();
                    // The count doubles as the initial capacity; pairs are read back in the order
                    // they were written.
                    Hashtable ht = new Hashtable(size);
                    for (int i = 0; i < size; i++) {
                        Object key = readObject(dis);
                        Object value = readObject(dis);
                        ht.put(key, value);
                    }
                    obj = ht;
                    break;
                }
                case 17: // Stack
                case 18: // Vector
                {
                    int size = dis.readInt();
                    // Stack gets no initial capacity; elements are added in stream order, so the
                    // Stack's top is the last element written.
                    Vector vct = (type == 17 ? new Stack() : new Vector(size));
                    for (int i = 0; i < size; i++) {
                        vct.addElement(readObject(dis));
                    }
                    obj = vct;
                    break;
                }
                case 19: // Image
                {
                    // Format 0 holds width, height and ARGB ints; any other value is read as a
                    // length followed by that many encoded image bytes.
                    int format = dis.readByte();
                    switch (format) {
                        case 0: {
                            int width = dis.readInt();
                            int height = dis.readInt();
                            int[] rgb = new int[width * height];
                            for (int i = 0; i < rgb.length; i++) {
                                rgb[i] = dis.readInt();
                            }
                            // Returns directly rather than through obj; the true flag keeps each
                            // pixel's alpha channel.
                            return Image.createRGBImage(rgb, width, height, true);
                        }
                        default: {
                            int len = dis.readInt();
                            byte[] data = new byte[len];
                            dis.readFully(data);
                            return Image.createImage(data, 0, len);
                        }
                    }
                }
                case 20: // Font
                {
                    // Java evaluates arguments left to right, so the three reads line up with the
                    // face, style, size order writeObject used.
                    obj = Font.getFont(dis.readInt(), dis.readInt(), dis.readInt());
                    break;
                }
                case 21: // Command
                {
                    final int type1 = dis.readInt();
                    final int priority = dis.readInt();
                    final String label = dis.readUTF();
                    // The Command constructor takes the label first, so the values read in stream
                    // order are reordered here.
                    obj = new Command(label, type1, priority);
                    break;
                }
                case 22: { // byte[]
                    final int size = dis.readInt();
                    byte[] arr = new byte[size];
                    // readFully blocks until the whole array is filled and throws EOFException if
                    // the stream ends first.
                    dis.readFully(arr);
                    obj = arr;
                    break;
                }
                case 23: { // short[]
                    final int size = dis.readInt();
                    short[] arr = new short[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readShort();
                    }
                    obj = arr;
                    break;
                }
                case 24: { // int[]
                    final int size = dis.readInt();
                    int[] arr = new int[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readInt();
                    }
                    obj = arr;
                    break;
                }
                case 25: { // long[]
                    final int size = dis.readInt();
                    long[] arr = new long[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readLong();
                    }
                    obj = arr;
                    break;
                }
                case 28: { // char[]
                    final int size = dis.readInt();
                    char[] arr = new char[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readChar();
                    }
                    obj = arr;
                    break;
                }

                case 29: { // boolean[]
                    final int size = dis.readInt();
                    boolean[] arr = new boolean[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readBoolean();
                    }
                    obj = arr;
                    break;
                }

                case 30: { // String[]
                    final int size = dis.readInt();
                    String[] arr = new String[size];
                    for (int i = 0; i < size; i++) {
                        arr[i] = dis.readUTF();
                    }
                    obj = arr;
                    break;
                }

                default: {
                    throw new IOException("Unknown type: " + type);
                }
            }
            return obj;
        } catch (Throwable t) {
            throw Serializer.<RuntimeException>rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // keeping its own type and stack trace.
        throw (T) thrown;
    }
}
