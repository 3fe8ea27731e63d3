package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ThemeScreen
{
    /**
     * The class has no members other than this static field.
     */
    public static ThemeScreen instance;
}
