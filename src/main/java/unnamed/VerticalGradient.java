package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical gradient background decorator.
 */
public class VerticalGradient extends Background {
    /** start color */
    private int color;

    /** end color */
    private int endColor;

    /** stroke style of background image */
    private int strokeStyle;

    /** color cycling from percentage point (0-100) */
    private int fromPercent;

    /** color cycling to percentage point (0-100) */
    private int toPercent;

    /** use entire container as base for percent calculation */
    private boolean percentMode;

    /** built color array */
    private int colors[];

    /** height calculate data is based on */
    private int cachedHeight;

    /** index of fromPercent */
    private int fromIndex;

    /** index of toPercent */
    private int toIndex;

    /**
     * Creates a new instance of VerticalGradient
     *
     * @param startColor start color
     * @param endColor end color
     * @param strokeStyle background image stroke style
     * @param fromPercent gradient color cycling from percentage point
     * @param toPercent gradient color cycling to percentage point
     * @param percentMode use complete container as base for percent
     *  calculation and paint color stripe inbetween
     */
    public VerticalGradient(int startColor, int endColor, int strokeStyle, int fromPercent, int toPercent, boolean percentMode) {
        this.color = startColor;
        this.endColor = endColor;
        this.strokeStyle = strokeStyle;
        this.fromPercent = fromPercent;
        this.toPercent = toPercent;
        this.percentMode = percentMode;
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
        // drawLine draws both end points, so x to x + width after this covers exactly width
        // pixels.
        width--;
        g.setStrokeStyle(strokeStyle);
        int from = fromIndex;
        int to = toIndex;
        if (colors == null || cachedHeight != height) {
            int toCalc = height;
            if (fromPercent != toPercent) {
                // Without percentMode the percents are used as row offsets. 10 and 40 give rows 10
                // to 40 and 30 steps.
                toCalc = toPercent - fromPercent;
                if (percentMode) {
                    // For example, height 200 with 25 and 75 gives rows 50 to 150 and 100 steps.
                    fromIndex = fromPercent * height / 100;
                    toIndex = toPercent * height / 100;
                    toCalc = toIndex - fromIndex;
                } else {
                    fromIndex = fromPercent;
                    toIndex = toPercent;
                }
                from = fromIndex;
                to = toIndex;
            } else {
                // Equal values mean the full height. fromIndex keeps its earlier value, which is 0
                // for a new instance.
                toIndex = height;
                to = height;
            }

            colors = ColorUtil.gradient(color, endColor, toCalc);
            cachedHeight = height;
        }
        // Rows above from use the start color. Rows from to onward keep the last gradient color,
        // since the color is not reset after the range.
        g.setColor(color);
        // Every row of the area is drawn, whether or not it lies in the gradient range.
        for (int yi = 0; yi < height; yi++) {
            if (yi >= from && yi < to) {
                g.setColor(colors[yi - from]);
            }
            g.drawLine(x, y, x + width, y);
            // y is the parameter copy, advanced one row per line.
            y++;
        }
        // Leaves the Graphics in SOLID stroke style, whatever it was before.
        g.setStrokeStyle(Graphics.SOLID);
    }

    /**
     * Creates a new instance of VerticalGradient
     */
    public VerticalGradient() {
    }

    /**
     * Read VerticalGradient attributes from data stream.
     *
     * @param in DataInputStream to read value from
     * @throws IOException if there was a problem reading from the data stream
     */
    public void readFrom(DataInputStream in) throws IOException {
        // Read order must match writeTo exactly, and percentMode comes after the colors block.
        super.readFrom(in);
        this.endColor = in.readInt();
        this.toPercent = in.readInt();
        this.toIndex = in.readInt();
        // When false, colors keeps its current value, and paint builds it if it is null.
        boolean hasNotNullColors = in.readBoolean();
        if (hasNotNullColors) {
            int colorsLength = in.readInt();
            this.colors = new int[colorsLength];

            for (int k = 0; k < colorsLength; k++) {
                this.colors[k] = in.readInt();
            }
        }

        this.percentMode = in.readBoolean();
        this.cachedHeight = in.readInt();
        this.fromPercent = in.readInt();
        this.fromIndex = in.readInt();
        this.strokeStyle = in.readInt();
        this.color = in.readInt();
    }

    /**
     * Write the VerticalGradient attributes to the datastream.
     *
     * @param out DataOutputStream to write to
     * @throws IOException if there was a problem writing to the data stream
     */
    public void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(endColor);
        out.writeInt(toPercent);
        out.writeInt(toIndex);
        // colors is optional: a flag is written, then its length and entries.
        if (colors != null) {
            out.writeBoolean(true);
            int colorsLength = colors.length;
            out.writeInt(colorsLength);
            for (int k = 0; k < colorsLength; k++) {
                out.writeInt(colors[k]);
            }
        } else {
            out.writeBoolean(false);
        }

        out.writeBoolean(percentMode);
        out.writeInt(cachedHeight);
        out.writeInt(fromPercent);
        out.writeInt(fromIndex);
        out.writeInt(strokeStyle);
        out.writeInt(color);
    }
}
