package unnamed;

/**
 * Answer of ConfirmScreen: onConfirm when its question is accepted, onCancel when it is declined.
 */
public interface ConfirmListener {
   /**
    * ConfirmScreen goes to no other screen after these calls, so the listener picks the next
    * screen.
    */
   void onConfirm();

   void onCancel();
}
