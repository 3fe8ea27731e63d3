package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class DetailScreen
{
    /**
     * Stays null until some code assigns it. This class never does.
     */
    public static DetailScreen instance;
}
