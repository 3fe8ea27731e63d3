package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plain border: the four edge strips, each of its own width, in one colour.
 */
public class PlainBorder extends Border {
    private int color;
    private int left;
    private int right;
    private int top;
    private int bottom;

    public PlainBorder(int color, int left, int right, int top, int bottom) {
        this.color = color;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        g.setColor(this.color);
        // Left and right strips span the full height, and top and bottom the full width, so the
        // corners are painted twice. A width of 0 draws nothing on that side.
        g.fillRect(x, y, this.left, height);
        g.fillRect(x + width - this.right, y, this.right, height);
        g.fillRect(x, y, width, this.top);
        g.fillRect(x, y + height - this.bottom, width, this.bottom);
    }
}
