package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ContactScreen
{
    /**
     * A bare static reference; the class has no other members.
     */
    public static ContactScreen instance;
}
