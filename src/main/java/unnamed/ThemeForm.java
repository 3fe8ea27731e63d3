package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ThemeForm
{
    /**
     * No fields or methods besides this one static reference.
     */
    public static ThemeForm instance;
}
