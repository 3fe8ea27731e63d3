package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text item drawn as wrapped plain lines, or through a bitmap-font layout when the style names a
 * bitmap font.
 */
public class TextBlock extends BaseItem {
   protected String text;
   protected String[] lines;
   protected int color;
   protected Font font;
   protected BitmapFont bitmapFont;
   protected MeasuredText fontLayout;

   public TextBlock(String name, String text) {
      this(name, text, 0);
   }

   public TextBlock(String name, String text, Style style) {
      this(name, text, 0, style);
   }

   public TextBlock(String name, String text, int appearanceMode) {
      this(name, text, appearanceMode, null);
   }

   public TextBlock(String name, String text, int appearanceMode, Style style) {
      super(name, 0, appearanceMode, style);
      this.text = text;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.setTextWithStyle(text, null);
   }

   public void setTextWithStyle(String text, Style style) {
      if (style != null) {
         this.applyStyle(style);
      }

      this.text = text;
      // Clearing the text also drops the wrapped lines; new lines are built on the next layout
      // pass.
      if (text == null) {
         this.lines = null;
      }

      this.invalidateLayout();
   }

   /**
    * The font is resolved once and cached: the style's font first, then the default font.
    */
   public Font getFont() {
      if (this.font == null) {
         if (this.style != null) {
            this.font = this.style.font;
         }

         if (this.font == null) {
            this.font = Font.getDefaultFont();
         }
      }

      return this.font;
   }

   public void paint(int xOrg, int yOrg, int leftBorder, int rightBorder, Graphics g) {
      if (this.text != null) {
         // A bitmap-font layout handles its own alignment; only the anchor x is picked here.
         if (this.fontLayout != null) {
            int x = xOrg;
            if (this.centered) {
               x = leftBorder + (rightBorder - leftBorder) / 2;
            } else if (this.rightAligned) {
               x = rightBorder;
            }

            this.fontLayout.draw(x, yOrg, g);
         } else {
            g.setFont(this.font);
            g.setColor(this.color);
            int step = this.getLineHeight() + this.lineGap;
            int centerX = 0;
            if (this.centered) {
               centerX = leftBorder + (rightBorder - leftBorder) / 2;
            }

            for(int i = 0; i < this.lines.length; ++i) {
               String line = this.lines[i];
               int ax = xOrg;
               int ay = yOrg;
               int align;
               if (this.rightAligned) {
                  ax = rightBorder;
                  align = Graphics.TOP | Graphics.RIGHT;
               } else if (this.centered) {
                  ax = centerX;
                  align = Graphics.TOP | Graphics.HCENTER;
               } else {
                  align = Graphics.TOP | Graphics.LEFT;
               }

               g.drawString(line, ax, ay, align);
               // Only the first line starts at xOrg; later lines start at the left edge leftBorder.
               xOrg = leftBorder;
               yOrg += step;
            }
         }
      }

   }

   public int measureWidth(String text) {
      return this.bitmapFont != null ? this.bitmapFont.measure(text) : this.getFont().stringWidth(text);
   }

   public int getLineHeight() {
      return this.bitmapFont != null ? this.bitmapFont.getHeight() : this.getFont().getHeight();
   }

   protected void layoutText(int maxFirstWidth, int maxOtherWidth) {
      if (this.text != null && this.font == null) {
         this.font = Font.getDefaultFont();
      }

      if (this.text == null) {
         this.height = 0;
         this.width = 0;
         this.lines = null;
      } else {
         if (this.bitmapFont != null) {
            // Alignment for the bitmap-font layout uses the same Graphics flags: 4 LEFT, 1 HCENTER,
            // 8 RIGHT.
            int align = Graphics.LEFT;
            if (this.centered) {
               align = Graphics.HCENTER;
            } else if (this.rightAligned) {
               align = Graphics.RIGHT;
            }

            this.fontLayout = this.bitmapFont.createLayout(this.text);
            // If the bitmap font yields no layout (its font file is missing), plain wrapping with
            // the lcdui font is used instead, in the size the file names (/f10.bmf tiny and /f20.bmf
            // small: SIZE_SMALL, /f30.bmf SIZE_MEDIUM, /f40.bmf SIZE_LARGE); the bitmap font is
            // dropped so that measuring and line height use that font too (BitmapFont answers -1
            // there).
            if (this.fontLayout != null) {
               this.fontLayout.layout(maxFirstWidth, maxOtherWidth, this.lineGap, align);
               this.height = this.fontLayout.getTotalHeight();
               this.width = this.fontLayout.getMaxLineWidth();
               return;
            }
            String file = this.style.getStringValue(38);
            int size = "/f30.bmf".equals(file) ? Font.SIZE_MEDIUM : "/f40.bmf".equals(file) ? Font.SIZE_LARGE : Font.SIZE_SMALL;
            this.font = Font.getFont(this.font.getFace(), this.font.getStyle(), size);
            this.bitmapFont = null;
         }

         String[] ln = TextWrapUtil.wrapText(this.text, this.font, maxFirstWidth, maxOtherWidth);
         int lineHeight = this.getLineHeight();
         // The gap is counted only between lines; e.g. 3 lines of height 12 with gap 2 give 3*14-2
         // = 40.
         this.height = ln.length * (lineHeight + this.lineGap) - this.lineGap;
         int widthResult = 0;

         for(int i = 0; i < ln.length; ++i) {
            int lineWidth = this.measureWidth(ln[i]);
            if (lineWidth > widthResult) {
               widthResult = lineWidth;
            }
         }

         this.width = widthResult;
         this.lines = ln;
      }

   }

   public void applyStyle(Style style) {
      super.applyStyle(style);
      this.color = style.getColor();
      this.font = style.font;
      // Style key 38 holds the bitmap font's file; without it the bitmap-font layout is dropped so
      // paint uses plain lines.
      String ss = style.getStringValue(38);
      if (ss != null) {
         this.bitmapFont = BitmapFont.getFont(ss);
      } else {
         this.bitmapFont = null;
         this.fontLayout = null;
      }

   }

   protected String getTagName() {
      if (this.appearanceMode == 2) {
         return "button";
      } else {
         return this.appearanceMode == 1 ? "a" : "p";
      }
   }
}
