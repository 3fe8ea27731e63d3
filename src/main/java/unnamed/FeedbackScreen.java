package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class FeedbackScreen
{
    /**
     * Static field with no initializer, so it starts as null.
     */
    public static FeedbackScreen instance;
}
