/*
 * Holds drawing sizes and colors as static fields. applyTheme overwrites the color fields from the
 * scheme in AppContext.colorScheme, while the border, arc and icon sizes keep their initial
 * values. An unknown scheme leaves every color as it was, so colors without initializers stay 0
 * until a known scheme is applied.
 */
package unnamed;

public class ThemeColors {
	public static int commandBorderWidth = 2;

	public static int textColorDark;

	public static int textColorBright;

	public static int textColorLight;

	public static int commandArcWidth = 8;
	
	public static int commandArcHeight = 8;
	
	public static int backColor;
	
	public static int frameColor = 8;
	
	public static int frameAltColor = 8; 

	public static int fieldBorderWidth = 2;
	
	public static int commandOutlineWidth = 2;
	
	public static int fieldArcWidth = 8;
	
	public static int fieldArcHeight = 8;
	
	public static int messageBorderWidth = 4;
	
	public static int listCommandBorderWidth = 4;

	public static int iconSize = 2;


	public static int defaultColor = 0x7A7A7A;	// Grey

	public static int linkColor;

	public static int markColor;
	
	public static int subtleColor;

	/**
	 * Applies the colors of the current color scheme.
	 */
	public static void applyTheme() {
		switch (AppContext.colorScheme) {
		case 0:
			textColorDark = 0x8000FF;
			textColorLight = 0x9CAAC9;
			backColor = 0x8000FF;
			defaultColor = 0x330066;
			subtleColor = 0x7B8DB7;
			linkColor = 0xBF80FF;
			
			textColorBright = 0xFFFFFF;
			markColor = 0x8000FF;
			break;
		case 1:
			// Scheme 1 takes its main and neutral colors from PaletteColors as they stand when
			// applyTheme runs.
			textColorDark = PaletteColors.primaryColor;
			textColorLight = PaletteColors.neutralColor;
			backColor = PaletteColors.primaryColor;
			defaultColor = 0x1F4189;
			subtleColor = PaletteColors.neutralColor;
			linkColor = 0x3D3D3D;
			
			textColorBright = PaletteColors.primaryColor;
			markColor = PaletteColors.primaryColor;
			break;
		case 2:
			textColorDark = 0x99004D;
			// Scheme 2 sets the light text and subtle colors to 0, which is black as an RGB int.
			textColorLight = 0;
			backColor = 0x99004D;
			defaultColor = 0x7A7A7A;
			subtleColor = 0;
			linkColor = 0x3D3D3D;
			
			textColorBright = 0x99004D;
			markColor = 0x99004D;
			break;
		default:
			break;
		}
	}
}
