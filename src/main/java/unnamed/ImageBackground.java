package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background image decorator.
 */
public class ImageBackground extends Background {
    /** loaded image */
    private Image image;

    /** background color */
    private int backgroundColor;

    /** is image loaded */
    private boolean loaded;

    /** image path */
    private String path;

    /** alignment of image */
    private int align;

    /** is image centered */
    private boolean centered;

    /** X-offset */
    private int offsetX;

    /** Y-offset */
    private int offsetY;

    /**
     * Creates a new instance of ImageBackground
     *
     * @param color background color
     * @param imagePath path to the images disk location
     * @param align alignment of the image
     * @param offsetX x offset
     * @param offsetY y offset
     */
    public ImageBackground(int color, String imagePath, int align, int offsetX, int offsetY) {
        this.backgroundColor = color;
        this.path = imagePath;
        this.align = align;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // 3 is Graphics.HCENTER | Graphics.VCENTER (1 | 2), so the image is drawn around the
        // middle of the area.
        this.centered = (align == 3);
        // With no path there is nothing to load. paint then never tries, image stays null, and
        // only the color is filled.
        this.loaded = (path == null);
    }

    /**
     * Paints the background.
     *
     * @param x X-coordinate of top left corner position
     * @param y Y-coordinate of top left corner position
     * @param width painting area width
     * @param height painting area height
     * @param g Graphics object to paint on
     */
    public void paint(int x, int y, int width, int height, Graphics g) {
        // The load is tried once. On IOException image stays null and loaded is still set, so
        // later paints do not retry until onDispose resets it.
        if (!loaded) {
            try {
                image = Navigator.loadImage(path, this, false);
            } catch (IOException ioe) {
            }
            loaded = true;
        }
        // -1 means no fill, and whatever is beneath shows through.
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
        // Offsets are applied before alignment, so they shift both the centered and the anchored
        // image.
        x += offsetX;
        y += offsetY;
        if (image != null) {
            if (centered) {
                int imgX = x + width / 2;
                int imgY = y + height / 2;
                g.drawImage(image, imgX, imgY, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                //possible alignments: HCENTER + VCENTER, LEFT, RIGHT, TOP, BOTTOM
                if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
                    // The anchor point moves to the area's center or right edge. drawImage then
                    // places the image by align relative to that point.
                    x += width / 2;
                } else if ((align & Graphics.RIGHT) == Graphics.RIGHT) {
                    x += width;
                }

                if ((align & Graphics.VCENTER) == Graphics.VCENTER) {
                    y += height / 2;
                } else if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
                    y += height;
                }

                g.drawImage(image, x, y, align);
            }
        }
    }

    /**
     * Free image allocations.
     */
    public void onDispose() {
        // Clearing loaded makes the next paint reload the image from path.
        if (path != null) { //only if real image is used, else not a memory image
            loaded = false;
            image = null;
        }
    }

    /**
     * Creates a new instance of ImageBackground
     */
    public ImageBackground() {
    }

    /**
     * Read ImageBackground attributes from data stream.
     *
     * @param in DataInputStream to read value from
     * @throws IOException if there was a problem reading from the data stream
     */
    public void readFrom(DataInputStream in) throws IOException {
        // The read order must match writeTo exactly, field for field, or every later value is
        // misread.
        super.readFrom(in);
        this.align = in.readInt();
        this.backgroundColor = in.readInt();
        this.centered = in.readBoolean();
        this.image = (Image) Serializer.readObject(in);
        this.path = (String) Serializer.readObject(in);
        this.loaded = in.readBoolean();
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
    }

    /**
     * Write the ImageBackground attributes to the datastream.
     *
     * @param out DataOutputStream to write to
     * @throws IOException if there was a problem writing to the data stream
     */
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);

        out.writeInt(align);
        out.writeInt(backgroundColor);
        out.writeBoolean(centered);
        Serializer.writeObject(image, out);
        Serializer.writeObject(path, out);
        out.writeBoolean(loaded);
        out.writeInt(offsetX);
        out.writeInt(offsetY);
    }
}
