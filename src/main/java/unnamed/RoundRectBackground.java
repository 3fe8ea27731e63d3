package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Round-rect background with a border of borderWidth lines, each inset by one pixel.
 */
public class RoundRectBackground extends Background {
    private int color;
    private int arcWidth;
    private int arcHeight;
    private int borderColor;
    private int borderWidth;

    public RoundRectBackground(int color, int arcWidth, int arcHeight, int borderColor, int borderWidth) {
        this.color = color;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        g.setColor(this.color);
        g.fillRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);
        g.setColor(this.borderColor);
        for (int i = 0; i < this.borderWidth; i++) {
            // drawRoundRect covers width + 1 pixels, hence the -1; each pass moves in one pixel
            // per side, e.g. width 50 and borderWidth 2 draw widths 49 and 47.
            g.drawRoundRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, this.arcWidth, this.arcHeight);
        }
    }
}
