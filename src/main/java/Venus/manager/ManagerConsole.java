package Venus.manager;

import Venus.SnmpActionHandler;

/**
 * Where the alarm actions report: the message log of the manager window, and the handler that
 * holds the event log.
 */
public interface ManagerConsole
{
  public void appendMessage(String message);

  public SnmpActionHandler getManager();
}
