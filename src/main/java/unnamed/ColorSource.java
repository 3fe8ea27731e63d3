package unnamed;

/**
 * Colour object of a style: a colour worked out when it is first painted.
 */
public interface ColorSource {
    /**
     * Returns the colour as an int, in the form the style paints with.
     */
    int getColor();
}
