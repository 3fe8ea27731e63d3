package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class BalanceScreen
{
    /**
     * Nothing in this class assigns it; it stays null until code elsewhere does.
     */
    public static BalanceScreen instance;
}
