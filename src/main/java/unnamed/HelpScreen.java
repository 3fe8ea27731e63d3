package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class HelpScreen
{
    /**
     * Static field with no initializer, so it starts as null.
     */
    public static HelpScreen instance;
}
