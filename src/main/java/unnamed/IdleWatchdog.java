/*
 * Runs a background thread that wakes every 20 seconds and, once AppState.startTime is more than
 * ten minutes old, calls onIdleTimeout on the context once, after which the thread ends.
 */
package unnamed;

public class IdleWatchdog implements Runnable {
    private static AppContext midlet;
    private Thread thread;

    public IdleWatchdog(AppContext m) {
        midlet = m;
        try {
            thread = new Thread(this);
            thread.start();
        } catch(Error e) {
            e.printStackTrace();
        }
    }
    public void run() {
        // wait until there has been no activity for ten minutes
        do {
            try {
                Thread.sleep(20000);
            } catch (Exception e) {}
        } while (System.currentTimeMillis() - AppState.startTime <= 1000*60*10);
        midlet.onIdleTimeout();
    }
}
