package unnamed;

/**
 * Callback for timed ticks and for resets.
 */
public interface TickListener {

    
    public void onTick();

    
    public void onReset();
}
