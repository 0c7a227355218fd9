package Venus.manager;

/**
 * A view of the node being polled; the node tells it when its state changes.
 */
public interface NodeView
{
  public void refresh();
}
