package Venus.manager;

import Venus.SnmpActionHandler;

import app.schedule.UpsStatusPanel;

import irms.IrmsOutletPanel;

/**
 * Bridge from the poller and the alarm actions to the manager window. It is built with the
 * handler's statics, before any window exists, so until a ManagerFrame registers itself the
 * messages go to the console and the rest is dropped.
 */
public class SnmpTreeManager implements ManagerConsole, NodeView
{
  /** What the manager shows of the node being polled. */
  public static class Config
  {
    /** The outlets of the IRMS unit being polled, filled by TreeProtocolListener. */
    public IrmsOutletPanel outletPanel = new IrmsOutletPanel(0);
    /** The UPS-MIB identity and state of the UPS being polled, filled by TreeProtocolListener. */
    public UpsStatusPanel upsStatus = new UpsStatusPanel();
  }

  public Config config = new Config();
  /** The window, set when it is built. */
  ManagerFrame frame;

  /** The poller has connected to the node; the window follows it. */
  public void showNode(SnmpTreeNode node)
  {
    if (frame != null)
      frame.showNode(node);
  }

  public void refresh()
  {
    if (frame != null)
      frame.refresh();
  }

  public void showStatus(String status)
  {
    if (frame != null)
      frame.setStatus(status);
  }

  public void appendMessage(String message)
  {
    if (frame != null)
      frame.appendLog(message);
    else
      System.out.println(message);
  }

  public SnmpActionHandler getManager()
  {
    return SnmpActionHandler.instance;
  }
}
