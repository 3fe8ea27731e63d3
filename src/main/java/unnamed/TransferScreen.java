package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class TransferScreen
{
    public static TransferScreen instance;
}
