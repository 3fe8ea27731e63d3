package unnamed;

/**
 * Callbacks for a component becoming visible or hidden.
 */
public interface LifecycleListener {
   void onShow2();

   void onHide();
}
