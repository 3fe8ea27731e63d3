package unnamed;

/**
 * Released only by ThemeManager.releaseCaches; nothing else names it.
 */
public class PaymentScreen
{
    /**
     * The class has no behaviour of its own; this field only holds the shared reference.
     */
    public static PaymentScreen instance;
}
