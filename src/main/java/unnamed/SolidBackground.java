/*
 * Fills a rectangle with one colour. The colour is either fixed at construction or fetched from a
 * ColorSource at the first paint, after which the colour is kept and the source dropped. Fields
 * are written and read in the same order after the superclass's own fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SolidBackground extends Background {
    private int color;
    private ColorSource colorSource;
    // true once color holds the final value
    private boolean colorResolved;

    public SolidBackground(int color) {
        this.color = color;
        this.colorResolved = true;
    }

    public SolidBackground(ColorSource source) {
        this.colorSource = source;
        this.colorResolved = false;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        // The source is asked only once; later paints reuse the stored colour.
        if (!colorResolved) {
            color = colorSource.getColor();
            colorResolved = true;
            colorSource = null;
        }
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * Leaves every field at its default so readFrom can fill them in.
     */
    public SolidBackground() {
    }

    public void readFrom(DataInputStream reader) throws IOException {
        super.readFrom(reader);
        this.color = reader.readInt();
        this.colorSource = (ColorSource) Serializer.readObject(reader);
        // Must read in the order writeTo writes: colour, source, flag.
        this.colorResolved = reader.readBoolean();
    }

    public void writeTo(DataOutputStream writer) throws IOException {
        super.writeTo(writer);
        writer.writeInt(color);
        Serializer.writeObject(colorSource, writer);
        writer.writeBoolean(colorResolved);
    }
}
