package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ExitScreen
{
    /**
     * Static field with no initializer, so it starts as null.
     */
    public static ExitScreen instance;
}
