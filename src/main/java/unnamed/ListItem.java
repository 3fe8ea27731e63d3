package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Entry of a ChoiceList: text with an optional image, after a radio box (exclusive lists) or a
 * check box (multiple lists).
 */
public class ListItem extends TextBlock {
    protected Image image;
    protected int choiceType;
    public boolean selected;

    public ListItem(String text, Image image, int choiceType, Style style) {
        super(null, text, style);
        this.image = image;
        this.choiceType = choiceType;
    }

    public boolean isFocusable() {
        return true;
    }

    private int boxSize() {
        // Example: a 16-pixel line height gives a 14-pixel box. POPUP and IMPLICIT entries draw no
        // box.
        return this.choiceType == Choice.EXCLUSIVE || this.choiceType == Choice.MULTIPLE ? getLineHeight() - 2 : 0;
    }

    private int textOffset() {
        // The box plus a 4-pixel gap, then the image width plus 2. Example: a 14-pixel box and a
        // 20-pixel image give 14 + 4 + 20 + 2 = 40.
        int offset = this.choiceType == Choice.EXCLUSIVE || this.choiceType == Choice.MULTIPLE ? boxSize() + 4 : 0;
        if (this.image != null) {
            offset += this.image.getWidth() + 2;
        }
        return offset;
    }

    protected void layoutText(int firstLineWidth, int lineWidth) {
        int offset = textOffset();
        // The text wraps in the width left after the offset, and the width is added back so the
        // item covers the box and image too.
        super.layoutText(firstLineWidth - offset, lineWidth - offset);
        this.width += offset;
        if (this.image != null && this.image.getHeight() > this.height) {
            this.height = this.image.getHeight();
        }
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int size = boxSize();
        g.setColor(this.color);
        if (this.choiceType == Choice.EXCLUSIVE) {
            g.drawArc(x, y + 1, size, size, 0, 360);
            if (this.selected) {
                // The mark sits 3 pixels inside the box (the box starts 1 pixel lower). A 14-pixel
                // box gives a 9-pixel mark.
                g.fillArc(x + 3, y + 4, size - 5, size - 5, 0, 360);
            }
        } else if (this.choiceType == Choice.MULTIPLE) {
            g.drawRect(x, y + 1, size, size);
            if (this.selected) {
                g.fillRect(x + 3, y + 4, size - 5, size - 5);
            }
        }
        int offset = textOffset();
        if (this.image != null) {
            // The image ends 2 pixels before the text, after the box and its gap.
            g.drawImage(this.image, x + offset - this.image.getWidth() - 2, y, Graphics.LEFT | Graphics.TOP);
        }
        super.paint(x + offset, y, leftBorder + offset, rightBorder, g);
    }

    /**
     * A tap chooses the entry in its list.
     */
    protected boolean handleTap(int x, int y) {
        ((ChoiceList) this.parent).choose(this.parent.indexOf(this));
        return true;
    }
}
