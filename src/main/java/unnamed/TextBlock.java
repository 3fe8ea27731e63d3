package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text item drawn as wrapped plain lines, or through a rich layout when the style sets a style
 * sheet.
 */
public class TextBlock extends BaseItem {
   protected String text;
   protected String[] lines;
   protected int color;
   protected Font font;
   protected BitmapFont styleSheet;
   protected MeasuredText richLayout;

   public TextBlock(String name, String text) {
      this(name, text, 0);
   }

   public TextBlock(String name, String text, Style styleId) {
      this(name, text, 0, styleId);
   }

   public TextBlock(String name, String text, int tagKind) {
      this(name, text, tagKind, null);
   }

   public TextBlock(String name, String text, int tagKind, Style styleId) {
      super(name, 0, tagKind, styleId);
      this.text = text;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.setTextWithStyle(text, null);
   }

   public void setTextWithStyle(String text, Style styleId) {
      if (styleId != null) {
         this.applyStyle(styleId);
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

   public void paint(int xOrg, int yOrg, int aX1, int aX2, Graphics g) {
      if (this.text != null) {
         // A rich layout handles its own alignment; only the anchor x is picked here.
         if (this.richLayout != null) {
            int x = xOrg;
            if (this.centered) {
               x = aX1 + (aX2 - aX1) / 2;
            } else if (this.rightAligned) {
               x = aX2;
            }

            this.richLayout.draw(x, yOrg, g);
         } else {
            g.setFont(this.font);
            g.setColor(this.color);
            int step = this.getLineHeight() + this.lineGap;
            int centerX = 0;
            if (this.centered) {
               centerX = aX1 + (aX2 - aX1) / 2;
            }

            for(int i = 0; i < this.lines.length; ++i) {
               String line = this.lines[i];
               int ax = xOrg;
               int ay = yOrg;
               int align;
               if (this.rightAligned) {
                  ax = aX2;
                  // Graphics anchors: 24 is TOP|RIGHT, 17 is TOP|HCENTER and 20 is TOP|LEFT.
                  align = 24;
               } else if (this.centered) {
                  ax = centerX;
                  align = 17;
               } else {
                  align = 20;
               }

               g.drawString(line, ax, ay, align);
               // Only the first line starts at xOrg; later lines start at the left edge aX1.
               xOrg = aX1;
               yOrg += step;
            }
         }
      }

   }

   public int measureWidth(String text) {
      return this.styleSheet != null ? this.styleSheet.measure(text) : this.getFont().stringWidth(text);
   }

   public int getLineHeight() {
      return this.styleSheet != null ? this.styleSheet.getHeight() : this.getFont().getHeight();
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
         if (this.styleSheet != null) {
            // Alignment for the rich layout uses the same Graphics flags: 4 LEFT, 1 HCENTER, 8
            // RIGHT.
            int align = 4;
            if (this.centered) {
               align = 1;
            } else if (this.rightAligned) {
               align = 8;
            }

            this.richLayout = this.styleSheet.createLayout(this.text);
            // If the style sheet yields no layout (its font file is missing), plain wrapping with
            // the lcdui font is used instead, in the size the file names (/f10.bmf tiny and /f20.bmf
            // small: SIZE_SMALL, /f30.bmf SIZE_MEDIUM, /f40.bmf SIZE_LARGE); the style sheet is
            // dropped so that measuring and line height use that font too (BitmapFont answers -1
            // there).
            if (this.richLayout != null) {
               this.richLayout.layout(maxFirstWidth, maxOtherWidth, this.lineGap, align);
               this.height = this.richLayout.getTotalHeight();
               this.width = this.richLayout.getMaxLineWidth();
               return;
            }
            String file = this.style.getStringValue(38);
            int size = "/f30.bmf".equals(file) ? Font.SIZE_MEDIUM : "/f40.bmf".equals(file) ? Font.SIZE_LARGE : Font.SIZE_SMALL;
            this.font = Font.getFont(this.font.getFace(), this.font.getStyle(), size);
            this.styleSheet = null;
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

   public void applyStyle(Style styleId) {
      super.applyStyle(styleId);
      this.color = styleId.getColor();
      this.font = styleId.font;
      // Style key 38 holds the style sheet source; without it the rich layout is dropped so paint
      // uses plain lines.
      String ss = styleId.getStringValue(38);
      if (ss != null) {
         this.styleSheet = BitmapFont.getFont(ss);
      } else {
         this.styleSheet = null;
         this.richLayout = null;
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
