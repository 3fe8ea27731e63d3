package unnamed;

/**
 * Colour helpers for the gradient backgrounds.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * steps RGB colours running linearly from startColor (first) towards endColor.
     */
    public static int[] gradient(int startColor, int endColor, int steps) {
        // With steps 0 the array is empty, and a negative count throws. Example: black to 0xFF0000
        // in 4 steps gives red 0, 63, 127, 191, so endColor itself is never reached.
        int[] colors = new int[steps];
        // Only the low 24 bits are used; any alpha byte is dropped.
        int r = (startColor >> 16) & 0xFF;
        int g = (startColor >> 8) & 0xFF;
        int b = startColor & 0xFF;
        int dr = ((endColor >> 16) & 0xFF) - r;
        int dg = ((endColor >> 8) & 0xFF) - g;
        int db = (endColor & 0xFF) - b;
        for (int i = 0; i < steps; i++) {
            colors[i] = ((r + dr * i / steps) << 16) | ((g + dg * i / steps) << 8) | (b + db * i / steps);
        }
        return colors;
    }
}
