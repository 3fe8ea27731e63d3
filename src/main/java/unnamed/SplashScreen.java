package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class SplashScreen
{
    /**
     * No other state; this static reference is the whole class.
     */
    public static SplashScreen instance;
}
