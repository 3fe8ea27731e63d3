package unnamed;

import java.util.Vector;

/**
 * Animation thread: started with the first item, it calls animate() on every registered item
 * about ten times a second and repaints the items that changed.
 */
public class AnimationThread extends Thread {
    private static Vector items = new Vector();
    private static AnimationThread thread;

    /**
     * Duplicates are ignored. The single thread starts on the first call and then runs until the
     * program ends.
     */
    public static synchronized void addListener(BaseItem item) {
        if (!items.contains(item)) {
            items.addElement(item);
        }
        if (thread == null) {
            thread = new AnimationThread();
            thread.start();
        }
    }

    public static synchronized void removeListener(BaseItem item) {
        items.removeElement(item);
    }

    /**
     * Never returns; it ticks about every 100 ms, even when no items are registered.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            BaseItem[] current;
            // Copied under the lock so items can be added or removed while animate runs.
            synchronized (AnimationThread.class) {
                current = new BaseItem[items.size()];
                items.copyInto(current);
            }
            for (int i = 0; i < current.length; i++) {
                if (current[i].animate()) {
                    current[i].invalidate();
                }
            }
        }
    }
}
