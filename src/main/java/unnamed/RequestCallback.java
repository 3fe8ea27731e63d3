package unnamed;

/**
 * Receives the item produced by an asynchronous request.
 */
public abstract interface RequestCallback
{
  public abstract void onResult(BaseItem paramBaseItem);
}
