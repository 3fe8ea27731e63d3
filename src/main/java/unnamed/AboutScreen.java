package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class AboutScreen
{
    /**
     * A shared static slot with no initializer, so it holds null until something assigns it.
     */
    public static AboutScreen instance;
}
