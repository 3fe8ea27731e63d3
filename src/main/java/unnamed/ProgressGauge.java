/*
 * Custom gauge item that draws either a definite bar for values from 0 to maxValue or an
 * indefinite activity indicator. layoutText sizes the item and prepares an off-screen buffer.
 * setValue clamps the value or changes the state and redraws that buffer, and paint copies the
 * buffer, a clipped background image or a plain rectangle to the screen with an optional value
 * label. Interactive gauges change value with left and right keys and with taps. Indefinite gauges
 * in state 2 register with AnimationThread while shown, and animate scrolls their pattern.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

public class ProgressGauge extends BaseItem {
	private static int defaultMode = 1;
	private int value;
	private String valueText;
	private int maxValue;
	private boolean editable;
	private int fillColor = 0xff;
	/**
	 * 1 draws the bar with empty-colour stripes through it, 0 draws a plain filled bar; applyStyle
	 * sets it.
	 */
	private int fillStyle = 1;
	/**
	 * In the striped fill, gaps stripeWidth pixels wide in emptyColor recur every stripeStart +
	 * stripeWidth pixels, 9 with these defaults.
	 */
	private int stripeStart = 6;
	private int stripeWidth = 3;
	private int emptyColor = 0xffffff;
	private Image bgImage;
	private int imageY;
	private Image buffer;
	private boolean indefinite;
	/**
	 * Scroll position in state 2 and step count in state 3 of an indefinite gauge.
	 */
	private int animOffset;
	private boolean labelVisible = true;
	private int labelColor;
	private Font labelFont;
	/**
	 * Space reserved for the value label: the text width of maxValue plus padding, set in
	 * layoutText.
	 */
	private int labelWidth;
	// 0 = left, 1 = right, 2 = centered
	private int labelAlign = 0;

	public ProgressGauge(String id, boolean interactive, int max,
			int initialValue, Style style) {
		super(id, 0, 0, style);
		if (interactive) {
			if (max < 0)
				throw new IllegalArgumentException();
			if (initialValue < 0 || initialValue > max)
				throw new IllegalArgumentException();
		} else {
			// Max -1 marks an indefinite gauge, whose initialValue must be one of the four states.
			if (max == -1) {
				indefinite = true;
				maxValue = 20;
				if (initialValue == 0
						|| initialValue == 2
						|| initialValue == 1
						|| initialValue == 3)
					;
				else
					throw new IllegalArgumentException();
			} else {
				if (max < 0)
					throw new IllegalArgumentException();
				if (initialValue < 0 || initialValue > max)
					throw new IllegalArgumentException();
			}
		}
		editable = interactive;
		if (interactive) {
			super.appearanceMode = 3;
		}
		// Assigned after the checks, so the maxValue of 20 set above is replaced by -1 here;
		// layoutText sets the real step count for indefinite gauges.
		maxValue = max;
		indefinite = max == -1;
		setValue(initialValue);
	}

	// For an indefinite gauge the value is a state: 0 and 1 idle,
	// 2 animated by the timer, 3 advanced one step per call.
	public void setValue(int newValue) {
		if (indefinite) {
			// Leaving state 2 unregisters the gauge from AnimationThread; entering it registers
			// only while shown and not already in state 2, so repeated calls with 2 don't register
			// again.
			if (value == 2
					&& newValue != 2) {
				AnimationThread.removeListener(this);
			}
			if (newValue == 0)
				animOffset = 0;
			else if (newValue == 2) {
				if (shown && value != 2)
					AnimationThread.addListener(this);
			} else if (newValue == 1)
				animOffset = 0;
			else if (newValue == 3) {
				// Each state-3 call moves one step; with maxValue 20 the offset goes 1, 2 up to 20
				// and then back to 0.
				++animOffset;
				if (animOffset > maxValue)
					animOffset = 0;
			} else
				throw new IllegalArgumentException();
		} else {
			// Definite values are clamped, not rejected: with maxValue 10, 15 becomes 10 and -2
			// becomes 0.
			if (newValue < 0)
				newValue = 0;
			else if (newValue > maxValue)
				newValue = maxValue;
		}
		value = newValue;
		valueText = Integer.toString(newValue);
		// Buffers are rebuilt here only after initialization; layoutText builds the first ones.
		if (initialized) {
			if (indefinite)
				drawIndefinite();
			else if (bgImage == null && fillStyle != 0)
				createFillBuffer();
		}
		if (initialized)
			invalidate();
	}

	private void createFillBuffer() {
		// Takes an integer percent first, then scales it to the bar width; e.g. value 30 of 60
		// with width 110 and labelWidth 10 gives 50 * 100 / 100 = 50 pixels, while value 1 of 300
		// rounds down to 0%.
		int fillWidth = (value * 100 / maxValue) * (width - labelWidth) / 100;
		if (fillWidth == 0)
			fillWidth = 1;
		buffer = Image.createImage(fillWidth, height);
		Graphics g = buffer.getGraphics();
		if (bgImage != null) {
			int tileWidth = bgImage.getWidth();
			for (int x = 0; x < fillWidth; x += tileWidth)
				g.drawImage(bgImage, x, 0, Graphics.LEFT | Graphics.TOP);
		} else {
			if (fillStyle == 1) {
				g.setColor(fillColor);
				g.fillRect(0, 0, fillWidth, height);
				g.setColor(emptyColor);
				for (int x = stripeStart; x < fillWidth; x += stripeWidth
						+ stripeStart) {
					g.fillRect(x, 0, stripeWidth, height);
				}
			} else {
				g.setColor(fillColor);
				g.fillRect(0, 0, fillWidth, height);
			}
		}
	}

	private void drawIndefinite() {
		Graphics g = buffer.getGraphics();
		if (value == 0
				|| value == 1) {
			g.setColor(emptyColor);
			g.fillRect(0, 0, width, height);
		} else if (value == 2) {
			g.setColor(fillColor);
			g.fillRect(0, 0, width, height);
			g.setColor(emptyColor);
			int step = stripeStart + stripeWidth;
			// Starting one period left of animOffset lets a partly visible stripe cover the left
			// edge as the offset grows.
			for (int x = animOffset - step; x < width; x += step) {
				g.fillRect(x, 0, stripeWidth, height);
			}
		} else {
			// State 3 shows progress as fill-colour blocks stripeStart wide; e.g. animOffset 5 of
			// 20 on width 100 fills 25 pixels with blocks at 0, 9 and 18.
			int fillWidth = animOffset * 100 / maxValue * width / 100;
			g.setColor(emptyColor);
			g.fillRect(0, 0, width, height);
			g.setColor(fillColor);
			int step = stripeStart + stripeWidth;
			for (int x = 0; x < fillWidth; x += step)
				g.fillRect(x, 0, stripeStart, height);
		}
	}

	/**
	 * v and w are the left and top of the item; leftBorder and rightBorder bound the span used to
	 * place right and centered labels.
	 */
	public void paint(int v, int w, int leftBorder, int rightBorder, Graphics g) {
		// A left-aligned label is drawn first and pushes the bar right by labelWidth; right and
		// centered labels are drawn after the bar.
		if (labelVisible && labelAlign == 0) {
			g.setFont(labelFont);
			g.setColor(labelColor);
			g.drawString(valueText, v, w, Graphics.LEFT | Graphics.TOP);
			v += labelWidth;
		}
		if (indefinite) {
			if (bgImage != null)
				g.drawImage(bgImage, v + animOffset, w + imageY,
						Graphics.LEFT | Graphics.TOP);
			else if (buffer != null)
				g.drawImage(buffer, v, w + imageY, Graphics.LEFT
						| Graphics.TOP);
		} else if (bgImage != null) {
			if (value == 0)
				;
			else {
				// The image is clipped to value/maxValue of its width, e.g. 3 of 10 on a 50-pixel
				// image shows 15 pixels, and the previous clip is restored afterwards.
				int clipWidth = bgImage.getWidth() * value / maxValue;
				int clipX = g.getClipX();
				int clipY = g.getClipY();
				int clipW = g.getClipWidth();
				int clipH = g.getClipHeight();
				g.clipRect(v, clipY, clipWidth, clipH);
				g.drawImage(bgImage, v, w + imageY,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(clipX, clipY, clipW, clipH);
			}
		} else if (fillStyle == 0) {
			g.setColor(fillColor);
			int barWidth = width;
			if (labelVisible && labelAlign != 2)
				barWidth -= labelWidth;
			// The rectangle is one pixel wider and taller than the computed fill, so value 0 still
			// draws a 1-pixel sliver.
			int filledWidth = barWidth * value / maxValue;
			g.fillRect(v, w, filledWidth + 1, height + 1);
		} else
			g.drawImage(buffer, v, w, Graphics.LEFT | Graphics.TOP);
		if (labelVisible) {
			if (labelAlign == 1) {
				g.setFont(labelFont);
				g.setColor(labelColor);
				g.drawString(valueText, rightBorder, w, Graphics.TOP
						| Graphics.RIGHT);
			} else if (labelAlign == 2) {
				g.setFont(labelFont);
				g.setColor(labelColor);
				g.drawString(valueText, leftBorder + (rightBorder - leftBorder >> 1), w, Graphics.TOP
						| Graphics.HCENTER);
			}
		}
	}

	protected void layoutText(int availableWidth, int maxPreferredWidth) {
		labelWidth = 0;
		int labelHeight = 0;
		if (indefinite)
			labelVisible = false;
		if (labelVisible) {
			if (labelFont == null)
				labelFont = Font.getDefaultFont();
			labelHeight = labelFont.getHeight();
			// Sized for maxValue's digits so values up to the maximum fit, e.g. max 100 reserves
			// the width of "100" plus padding.
			labelWidth = labelFont.stringWidth("" + maxValue) + padding;
		}
		if (preferredHeight > 0) {
			height = preferredHeight;
			if (bgImage != null) {
				int imgHeight = bgImage.getHeight();
				// Masking with LAYOUT_VCENTER keeps only the vertical layout bits, so bottom and
				// centre alignment can be told apart; top alignment leaves imageY unchanged.
				if ((layout & Item.LAYOUT_VCENTER) == Item.LAYOUT_BOTTOM)
					imageY = preferredHeight - imgHeight;
				else if ((layout & Item.LAYOUT_VCENTER) == Item.LAYOUT_VCENTER)
					imageY = (preferredHeight - imgHeight) / 2;
			}
		} else if (bgImage != null)
			height = bgImage.getHeight();
		else
			height = 10;
		if (height < labelHeight)
			height = labelHeight;
		// Width precedence: the background image's own width for a definite gauge with no
		// preferred width, then the preferred width, then expand, then shrink (a third of the
		// maximum, at least 10), and otherwise all the available width.
		if (bgImage != null && !indefinite && preferredWidth == 0)
			width = bgImage.getWidth() + labelWidth;
		else if (preferredWidth > 0)
			width = preferredWidth + labelWidth;
		else if (expand)
			width = maxPreferredWidth;
		else if ((layout & Item.LAYOUT_SHRINK) == Item.LAYOUT_SHRINK)
			width = Math.max(maxPreferredWidth / 3, 10);
		else
			width = availableWidth;
		if (indefinite) {
			if (bgImage != null) {
				// With a background image, maxValue becomes the number of image widths that fit
				// for the stepped states, or the width in pixels for states 0 and 2; without one
				// it is 20 steps.
				if (value != 0 && value != 2)
					maxValue = width / bgImage.getWidth();
				else
					maxValue = width;
			} else
				maxValue = 20;
			int bufferWidth = width - labelWidth;
			int bufferHeight = height;
			// A label as wide as the item or a zero height would make createImage fail, so this
			// throws first.
			if (bufferWidth <= 0 || bufferHeight <= 0)
				throw new IllegalArgumentException();
			buffer = Image.createImage(bufferWidth, bufferHeight);
			drawIndefinite();
		} else if (bgImage == null && fillStyle != 0)
			createFillBuffer();
	}

	protected String getTypeName() {
		return "gauge";
	}

	public void applyStyle(Style theme) {
		super.applyStyle(theme);
		Integer color = theme.getInteger(18);
		if (color != null)
			fillColor = color.intValue();
		color = theme.getInteger(21);
		if (color != null) {
			// A style value of 0 selects the striped fill, anything else the plain bar.
			if (color.intValue() == 0)
				fillStyle = 1;
			else
				fillStyle = 0;
		}
		// Label settings are skipped while maxValue is -1, the indefinite marker set in the
		// constructor.
		if (maxValue != -1) {
			Boolean show = theme.getBoolean(25);
			if (show != null)
				labelVisible = show.booleanValue();
			if (theme.font != null)
				labelFont = theme.font;
			labelColor = theme.getColor();
		}
	}

	protected boolean handleKeyPressed(int keyCode, int gameAction) {
		if (!editable)
			return false;
		// Keys at either end are still consumed, returning true without changing the value.
		if (gameAction == Canvas.RIGHT) {
			if (value < maxValue) {
				setValue(++value);
				notifyStateChanged();
			}
			return true;
		}
		if (gameAction == Canvas.LEFT) {
			if (value > 0) {
				setValue(--value);
				notifyStateChanged();
			}
			return true;
		}
		return false;
	}

	protected boolean handleTap(int x, int y) {
		if (!indefinite && editable) {
			if (contains(x, y)) {
				int val = value;
				// A tap steps the value up and wraps from maxValue to 0, e.g. 0, 1, 2, 3, 0 for a
				// max of 3.
				if (val < maxValue) {
					setValue(++val);
				} else
					setValue(0);
				return true;
			}
		}
		return false;
	}

	public boolean animate() {
		boolean result = super.animate();
		if (indefinite && value == 2
				&& initialized) {
			animOffset += 1;
			if (bgImage == null) {
				// Without an image the offset wraps after one stripe period, so the pattern
				// repeats seamlessly; with an image, passing maxValue restarts it one image width
				// left of the bar so it slides in again.
				if (animOffset > stripeStart + stripeWidth)
					animOffset = 0;
				drawIndefinite();
			} else {
				if (animOffset > maxValue)
					animOffset = -bgImage.getWidth();
			}
			return true;
		}
		return result;
	}

	/**
	 * Hiding and showing pair AnimationThread removal and registration for state 2; shown is
	 * updated afterwards and read by setValue.
	 */
	protected void onHide() {
		super.onHide();
		if (indefinite) {
			if (value == 2)
				AnimationThread.removeListener(this);
		}
		shown = false;
	}

	protected void onShow() {
		super.onShow();
		if (indefinite) {
			if (value == 2)
				AnimationThread.addListener(this);
		}
		shown = true;
	}

}
