package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The application's style sheet and screen switching. Named styles are made on first use and kept,
 * so every screen that asks for a name gets the same object (ThemeManager changes them in place).
 * Each style is the plainest readable one: dark text in the default font with small margins, and
 * the focused variants (names ending in "focused") light text on a dark background.
 */
public final class Navigator {
	public static Display display;
	public static MIDlet midlet;

	private static final Hashtable styles = new Hashtable();
	private static final Hashtable images = new Hashtable();

	private static final int TEXT_COLOR = 0x000000;
	private static final int FOCUS_TEXT_COLOR = 0xFFFFFF;
	private static final int FOCUS_BACK_COLOR = 0x1F4189;

	/**
	 * Each field gets its own new Style, separate from the named map, so getStyle("default") is
	 * not defaultStyle.
	 */
	public static Style alertStyle = plain();
	public static Style backStyle = plain();
	public static Style choiceListStyle = plain();
	public static Style choiceStyle = plain();
	public static Style defaultStyle = plain();
	public static Style detailStyle = plain();
	public static Style emptyItems = plain();
	public static Style emptyTextStyle = plain();
	public static Style entryStyle = plain();
	public static Style exitStyle = plain();
	public static Style fieldStyle = plain();
	public static Style focusStyle = focused();
	public static Style fontSizeTinyStyle = plain();
	public static Style fontSizeSmallStyle = plain();
	public static Style fontSizeMediumStyle = plain();
	public static Style fontSizeLargeStyle = plain();
	public static Style footerStyle = plain();
	public static Style headerStyle = plain();
	public static Style itemStyle = plain();
	public static Style listStyle = plain();
	public static Style menuStyle = plain();
	public static Style noteLabelStyle = plain();
	public static Style optionStyle = plain();
	public static Style separatorStyle = plain();
	public static Style spacerStyle = plain();
	public static Style statusStyle = plain();
	public static Style subItemStyle = plain();
	public static Style textFieldStyle = plain();
	public static Style textStyle = plain();
	public static Style theme = plain();
	public static Style titleStyle = plain();

	static {
		// Forms take their top and bottom panels' styles (the on-screen keyboard's columns) from "form".
		Style form = getStyle("form");
		form.put(316, getStyle("topform"));
		form.put(317, getStyle("bottomform"));
	}

	private static Style style(int color, Background background) {
		// Every call builds a fresh Style, so no two styles from plain() or focused() share an
		// object.
		return new Style(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2048 | 1, color, Font.getDefaultFont(),
				background, null, null, null);
	}

	private static Style plain() {
		return style(TEXT_COLOR, null);
	}

	private static Style focused() {
		return style(FOCUS_TEXT_COLOR, new SolidBackground(FOCUS_BACK_COLOR));
	}

	/** The named style; never null. */
	public static Style getStyle(String name) {
		Style style = (Style) styles.get(name);
		if (style == null) {
			// The suffix test ignores case, so "ItemFocused" gets the focused look. The map keeps
			// the exact name, so "a" and "A" are two entries. A null name throws
			// NullPointerException.
			style = name.toLowerCase().endsWith("focused") ? focused() : plain();
			styles.put(name, style);
		}
		return style;
	}

	public static Image loadImage(String url, Object parent, boolean cache) throws IOException {
		// The map is checked even when cache is false, so an image cached by an earlier call is
		// still returned.
		Image image = (Image) images.get(url);
		if (image == null) {
			// Loads a resource by path and throws IOException when it is missing.
			image = Image.createImage(url);
			if (cache)
				images.put(url, image);
		}
		return image;
	}

	public static void setCurrent(Display d, Displayable screen) {
		// Switches the given display d, not the display field.
		d.setCurrent(screen);
	}
}
