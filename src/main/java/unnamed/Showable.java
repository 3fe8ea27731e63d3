package unnamed;

/**
 * A screen that builds and shows itself on show (menus, forms, and the screen a sent request
 * returns to); onReset sets its title and texts again.
 */
public interface Showable {

    
    /**
     * SettingsMenu builds all its rows here, each time it is shown.
     */
    public void show();

    
    public void onReset();
}
