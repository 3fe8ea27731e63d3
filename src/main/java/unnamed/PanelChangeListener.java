package unnamed;

/**
 * Told when the focus moves to another panel of a MultiPanelScreen (an edge panel or the base).
 */
public interface PanelChangeListener {
    
    /**
     * Called after the switch.
     * 
     * @param source the screen whose active panel changed
     */
    void activePanelChanged(BaseForm source);
}
