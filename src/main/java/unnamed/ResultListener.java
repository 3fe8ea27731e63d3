package unnamed;

/**
 * Callback interface that receives a form.
 */
public interface ResultListener {
    
    /**
     * Called with a form.
     * 
     * @param source the form passed to the listener
     */
    void onResult(BaseForm source);
}
