package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ResultForm
{
    public static ResultForm instance;
}
