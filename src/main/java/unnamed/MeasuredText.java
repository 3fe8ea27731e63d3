/*
 * Holds a string that has been prepared for drawing with a strip-image font: a per-character image
 * offset and glyph width, the width of each line, and the overall size. The constructor breaks
 * lines only at newlines. layout() wraps the text again at spaces to fit width limits and changes
 * the stored widths. draw() uses those widths to split the lines and paints each glyph through a
 * clip window on the strip. In glyphWidths, a positive value is a glyph width, -2 is a newline, -3
 * is a space that ends a wrapped line, and 0 is a character the font lacks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MeasuredText {
    private final Image image;
    private final short[] charOffsets;
    private final byte[] glyphWidths; // positive, the width of this glyph.
    private final int lineHeight;
    private int lineSpacing;
    private final int spaceIndex;
    private int totalHeight;
    private int maxLineWidth;
    private int lineCount;
    private short[] lineWidths; // only actual widths stored here, unadjusted
    private final int[] charIndexMap; // used in reflow
    private final byte[] charAdvances; // used in reflow
    private int alignment;

    public MeasuredText(Image img, int[] characters, short[] chrOffsets, byte[] chrAdvances,
                        int theLineHeight, int theSpaceIndex, int lSpacing) {
        this.image = img;
        this.charIndexMap = characters;
        this.charAdvances = chrAdvances;
        this.spaceIndex = theSpaceIndex;

        // The array starts with room for 20 lines and grows by 10 whenever a newline or wrap
        // reaches its end.
        lineWidths = new short[20];
        lineSpacing = lSpacing;
        charOffsets = new short[characters.length];
        glyphWidths = new byte[characters.length];
        short lineWidth = 0;
        short widest = 0;
        int entry;
        short lineIdx = 0;
        for (int i = 0; i < characters.length; ++i) {
            entry = characters[i];
            // Unmapped characters keep width 0 and offset 0, so they take no space and draw
            // nothing.
            if (entry == -1)
                continue;
            if (entry == -2) {
                if (lineWidth > widest) {
                    widest = lineWidth;
                }
                lineWidths[lineIdx] = lineWidth;
                lineWidth = 0;
                glyphWidths[i] = -2; // newline, no printable chars
                lineIdx++;
                if (lineIdx >= lineWidths.length) {
                    lineWidths = growArray(lineWidths, (byte) 10);
                }
            } else {
                charOffsets[i] = chrOffsets[entry];
                entry = chrAdvances[entry];
                glyphWidths[i] = (byte) entry;
                lineWidth += entry;
            }
        }
        lineWidths[lineIdx] = lineWidth;
        if (lineWidth > widest) {
            widest = lineWidth;
        }
        this.lineCount = lineIdx + 1;
        this.maxLineWidth = widest;
        // Spacing goes only between lines: 3 lines of height 10 with spacing 1 give 3*11-1 = 32.
        this.totalHeight = lineCount * (theLineHeight + lSpacing) - lSpacing;
        this.lineHeight = theLineHeight;
    }

    public void draw(int anchorX, int topY, Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipRight = clipX + clipWidth;
        int x = anchorX;
        int j;
        boolean rightAligned = (alignment == Graphics.RIGHT);
        boolean centered = (alignment == Graphics.HCENTER);

        StringList lines = new StringList();
        StringList current = new StringList();
        // Each negative width closes a line and is included in it, so both newlines and the spaces
        // that layout() wrapped at start the next line.
        for (j = 0; j < charOffsets.length; ++j) {
            byte gWidth = glyphWidths[j];
            current.addElement(new Byte(gWidth));
            if (gWidth != 0 && gWidth < 0) {
                lines.addElement(current);
                current = new StringList();
            }
        }
        lines.addElement(current);

        // Only the first line is aligned here; later lines are realigned after each line ends.
        if (centered)
            x = anchorX - (lineWidths[0]/2);
        else if (rightAligned)
            x = anchorX - lineWidths[0]; // entire line aligns here

        j = 0;
        int lineStart = 0;
        int lineNo = 0;
        for (int l = 0; l < lines.size(); ++l) {
            StringList line = (StringList)lines.elementAt(l);
            int max = line.size();
            for (int h = 0; h < max; ++h) {
                if (line.elementAt(h) == null)
                    continue;
                int idx;
                // language 3 is laid out right to left
                if (LocaleManager.getLanguage() == 3)
                    idx = (lineStart + max - h - 1);
                else
                    idx = j;
                int charWidth = glyphWidths[idx];
                if (charWidth > 0) {
                    // clip, draw
                    if (x < clipRight) { // rough clipping, so we don't even try to draw offscreens
                        // Clipping to the glyph's cell and shifting the strip left by the glyph's
                        // offset shows exactly that glyph at x. The original clip is restored
                        // afterwards.
                        g.clipRect(x, topY, charWidth, lineHeight);
                        int dx = x - charOffsets[idx];
                        g.drawImage(image, dx, topY, Graphics.LEFT | Graphics.TOP);
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    }
                }
                if (LocaleManager.getLanguage() == 3)
                    x += ((Byte) line.elementAt(max -h - 1)).byteValue();
                else
                    x += ((Byte) line.elementAt(h)).byteValue();
                j++;
            }
            lineStart = j;
            lineNo++;
            // Stopping here keeps lineWidths from being read past the last measured line.
            if (lineNo == lineCount)
                break; // no line follows the last one

            if (centered)
                x = anchorX - (lineWidths[lineNo] / 2);
            else if (rightAligned)
                x = anchorX - lineWidths[lineNo];
            else
                x = anchorX;

            topY += lineHeight + lineSpacing;
        }
    }

    public int getMaxLineWidth() {
        return this.maxLineWidth;
    }

    public int getTotalHeight() {
        return this.totalHeight;
    }

    /**
     * Greedy wrapping: the first line may be maxFirstWidth wide and later lines maxOtherWidth
     * wide. A line breaks only at its last space, so a word with no space before it stays on one
     * line even when it is too wide. Each call first restores the spaces that the previous call
     * had wrapped, so layout can run again with new limits.
     */
    public void layout(int maxFirstWidth, int maxOtherWidth, int lineSpacing, int alignment) {
        this.alignment = alignment;
        this.lineSpacing = lineSpacing;

        int lineNo = 0;
        short lineWidth = 0;
        short widest = 0;
        int lastStart = 0;
        int lastSpace = -1;
        int widthAtSpace = 0;

        for (int i = 0; i < glyphWidths.length; ++i) {
            int charWidth = glyphWidths[i];

            if (charWidth == -3) {
                // compressed space
                charWidth = charAdvances[charIndexMap[i]];
                glyphWidths[i] = (byte) charWidth;
            } else if (charWidth == -2) {
                // newline char
                lineWidths[lineNo] = lineWidth;
                if (lineWidth > widest) {
                    widest = lineWidth;
                }
                lastStart = i + 1;
                lineNo++;
                if (lineNo >= lineWidths.length) {
                    lineWidths = growArray(lineWidths, (byte) 10);
                }
                lineWidth = 0;
                continue;
            }
            // widthAtSpace is the line's width just before this space, which becomes the line's
            // width if the line wraps here.
            if (charIndexMap[i] == spaceIndex) {
                lastSpace = i;
                widthAtSpace = lineWidth;
            }
            lineWidth += charWidth;
            if (lineWidth > maxFirstWidth) {
                // end of line?
                if (lastSpace > lastStart) {
                    glyphWidths[lastSpace] = -3; // end of line; later code will fill in the proper value for space width
                    lastStart = lastSpace + 1;
                    lineWidths[lineNo] = (short) widthAtSpace; // width up to (non-inclusive) the space
                    if (widthAtSpace > widest) {
                        widest = (short) widthAtSpace;
                    }
                    lineWidth -= widthAtSpace + charAdvances[spaceIndex]; // used some, carrying the rest on
                    lineNo++;
                    if (lineNo >= lineWidths.length) {
                        lineWidths = growArray(lineWidths, (byte) 10);
                    }
                }
            }
            if (lineNo > 0)
                maxFirstWidth = maxOtherWidth; // the second and onwards lines use the other width limit
        }
        lineWidths[lineNo] = lineWidth;
        if (lineWidth > widest) {
            widest = lineWidth;
        }
        this.lineCount = lineNo + 1;
        this.maxLineWidth = widest;
        this.totalHeight = lineCount * (this.lineHeight + lineSpacing) - lineSpacing;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Returns a longer copy, so the caller must store the result.
     */
    private short[] growArray(short[] source, byte extraCapacity) {
        short[] temp = new short[source.length + extraCapacity];
        System.arraycopy(source, 0, temp, 0, source.length);
        return temp;
    }
}
