package unnamed;

/**
 * Told when the user changes an item, a field's text or a choice's selection
 * (BaseItem.notifyStateChanged).
 */
public abstract interface ItemStateListener
{
  /**
   * Receives the changed item itself.
   */
  public abstract void itemStateChanged(BaseItem item);
}
