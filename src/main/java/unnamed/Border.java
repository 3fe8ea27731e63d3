package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Border of a style (Style.border), painted over the background of an item or a screen.
 */
public abstract class Border {
    /**
     * Draws only within the given rectangle on g.
     */
    public abstract void paint(int x, int y, int width, int height, Graphics g);
}
