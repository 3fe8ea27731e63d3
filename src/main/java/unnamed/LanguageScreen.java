package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class LanguageScreen
{
    public static LanguageScreen instance;
}
