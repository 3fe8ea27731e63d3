package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class HistoryScreen
{
    /**
     * Static field with no initializer, so it starts as null.
     */
    public static HistoryScreen instance;
}
