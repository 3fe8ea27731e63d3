/*
 * Two shared RGB colours in 0xRRGGBB form; any code may reassign them.
 */
package unnamed;

public class PaletteColors {
    public static int primaryColor = 0x3c9dd0;
    public static int neutralColor = 0xb8b8b8;
}
