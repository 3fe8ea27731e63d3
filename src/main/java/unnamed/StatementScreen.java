package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class StatementScreen
{
    /**
     * Holds nothing but this static reference to the shared instance.
     */
    public static StatementScreen instance;
}
