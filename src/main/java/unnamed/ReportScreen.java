package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class ReportScreen
{
    /**
     * Starts null; this class declares no other member and never assigns it.
     */
    public static ReportScreen instance;
}
