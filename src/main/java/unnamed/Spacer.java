package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Empty item of a fixed minimum size; only its style's background is painted.
 */
public class Spacer extends BaseItem {
    private int minWidth;
    private int minHeight;

    public Spacer(int minWidth, int minHeight) {
        super(null, 0, 0, null);
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * The sizes ignore the offered line widths, so the spacer keeps its minimum even when wider.
     */
    protected void layoutText(int firstLineWidth, int lineWidth) {
        this.width = this.minWidth;
        this.height = this.minHeight;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
    }
}
