package Venus;

import Venus.manager.SnmpTreeNode;
import Venus.manager.SnmpTreeManager;

import Venus.manager.MainFrame;

import app.snmp.ResponseException;
import app.snmp.SnmpPoller;
import app.snmp.TreeNodeHolder;
import app.ui.AlarmConfig;

import com.ups.util.EventLog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/**
 * The tree manager and trap sender are static and shared by every instance.
 */
public class SnmpActionHandler
{
  public static SnmpTreeManager treeManager = new SnmpTreeManager();
  /**
   * Built at class load from treeManager. Static fields initialize in textual order, so
   * treeManager must stay declared above this one.
   */
  public static AlarmConfig trapSender = new AlarmConfig("PowerNETGuard", treeManager.config.outletPanel);
  public static SnmpPoller snmpData;
  public static Vector alarms;
  /** The handler of the manager window. */
  public static SnmpActionHandler instance;
  public EventLog eventLog;
  /** The target the poller is connected to. */
  public Target current;
  /** Polling interval in seconds. */
  public int interval = 5;
  /** The node the poller works on; the charts show its measurements. */
  public SnmpTreeNode selectedNode;
  private static long lastTime = 0L;
  /** File of the measurements recorded by setRecording and played back by startLoading. */
  static final String RECORD_FILE = "measures.log";
  private PrintStream recorder;
  private JLabel recordLabel;
  private long recordStart;

  /** A polled node, and the holder the outlet commands of an IRMS unit go to. */
  public static class Target
  {
    public SnmpTreeNode node;
    public TreeNodeHolder ups;
  }

  /** Becomes the instance, with the poller that works for it. */
  public SnmpActionHandler ()
  {
    instance = this;
    eventLog = new EventLog ();
    snmpData = new SnmpPoller (null);
    snmpData.setContext (this);
  }

  /** The poller connected to a node or ended a walk. */
  public void resetState ()
  {
    treeManager.refresh ();
  }

  
  public SnmpTreeManager getTreeManager () {
	return treeManager;
}

  /** Polls the current node every interval seconds (true) or stops polling. */
public void setActive (boolean active)
  {
    snmpData.setPolling (!active, interval);
  }

  /**
   * Queues the node for the poller, which connects to it and then polls it. With state true it
   * is walked (all its values read) first; otherwise only if it never was. Folders have nothing
   * to poll.
   */
  public void setNodeState (SnmpTreeNode node, boolean state)
  {
    if (node == null || node.isDummy ())
      return;
    snmpData.queueWalk (new TreeNodeHolder (node), state);
  }

  
  public void setNodeExpanded (SnmpTreeNode node, boolean expanded)
  {
    setNodeState (node, expanded);
  }

  /** The poller has connected to the node. */
  public void selectNode (SnmpTreeNode node)
  {
    selectedNode = node;
    Target target = new Target ();
    target.node = node;
    target.ups = snmpData.currentTarget;
    current = target;
  }

  
  public SnmpTreeNode getSelectedNode ()
  {
	return selectedNode;
  }

  
  public boolean isConnected ()
  {
	return snmpData.currentTarget != null;
  }

  /** Polls every interval seconds from now on, and loads the node if it is an agent. */
  public void selectAndLoad (SnmpTreeNode node, int interval)
  {
    this.interval = interval;
    setActive (true);
    setNodeState (node, false);
  }

  
  public static void sendAlarmAction (SnmpTreeNode node, int alarmNo, boolean alarmIsActive)
  {
	System.out.println ("azione associata all'allarme: " + alarmNo);
    // Codes from 48 up (IRMS overload and blackout, communication lost and restored, maintenance)
    // are single messages and pass unchanged.
    if (alarmNo >= 48)
    {
      trapSender.dispatchTrap (node, alarmNo, treeManager, true);
      return;
    }
    // UPS-MIB alarm n starts as twice the zero-based alarm number and ends as the odd code after
    // it: alarm 3 gives 4 and 5, alarm 1 gives 0 and 1.
    trapSender.dispatchTrap (node, (alarmNo - 1) + (alarmNo - 1) + (alarmIsActive ? 0 : 1), treeManager, false);
  }

  // Outlet n of the IRMS unit polled: ...6.3.n = 1 switches it off, ...6.4.n = 1 puts it on
  // line B, ...6.7.n = 1 resets it. forceSend sends at once rather than after the poller has
  // connected to the unit.

  /** Outlet back to line A. */
  public void setOutletLineA (TreeNodeHolder ups, int outlet, boolean forceSend) throws ResponseException
  {
    if (forceSend)
      snmpData.sendSecondaryOff (ups.ip, outlet, ups.node.privateComm);
    else
      snmpData.setSecondaryOff (ups.ip, outlet, ups.node.privateComm);
  }

  /** Outlet to line B. */
  public void setOutletLineB (TreeNodeHolder ups, int outlet, boolean forceSend) throws ResponseException
  {
    if (forceSend)
      snmpData.sendSecondaryOn (ups.ip, outlet, ups.node.privateComm);
    else
      snmpData.setSecondaryOn (ups.ip, outlet, ups.node.privateComm);
  }

  /** Outlet on. */
  public void switchOutletOn (TreeNodeHolder ups, int outlet, boolean forceSend) throws ResponseException
  {
    if (forceSend)
      snmpData.sendChannelOff (ups.ip, outlet, ups.node.privateComm);
    else
      snmpData.setChannelOff (ups.ip, outlet, ups.node.privateComm);
  }

  /** Outlet off. */
  public void switchOutletOff (TreeNodeHolder ups, int outlet, boolean forceSend) throws ResponseException
  {
    if (forceSend)
      snmpData.sendChannelOn (ups.ip, outlet, ups.node.privateComm);
    else
      snmpData.setChannelOn (ups.ip, outlet, ups.node.privateComm);
  }

  /** Outlet reset. */
  public void resetOutlet (TreeNodeHolder ups, int outlet, boolean forceSend) throws ResponseException
  {
    if (forceSend)
      snmpData.sendAltOn (ups.ip, outlet, ups.node.privateComm);
    else
      snmpData.setAltOn (ups.ip, outlet, ups.node.privateComm);
  }

  
  public void updateNode (SnmpTreeNode node, int value)
  {
    node.percent (value);
  }

  /**
   * Starts (status true) recording the measurements of the node polled into RECORD_FILE, which is
   * rewritten, the label showing the time recorded; false stops it. value is the node type.
   */
  synchronized public void setRecording (boolean status, JLabel label, int value)
  {
    if (recorder != null)
      recorder.close ();
    recorder = null;
    if (!status)
      return;
    try
    {
      recorder = new PrintStream (new FileOutputStream (RECORD_FILE));
      recorder.println (value);
      recordLabel = label;
      recordStart = System.currentTimeMillis ();
    }
    catch (IOException e)
    {
      e.printStackTrace ();
    }
  }

  /** While recording, writes the time and the latest value of each series of the node polled. */
  synchronized public void recordEvent (int type, Date date, long time)
  {
    if (recorder == null || selectedNode == null)
      return;
    StringBuffer line = new StringBuffer (String.valueOf (date.getTime ()));
    TimeSeries[] series = selectedNode.getSeries ();
    for (int i = 0; i < series.length; i++)
    {
      line.append (';');
      if (series[i].getItemCount () > 0)
        line.append (series[i].getValue (series[i].getItemCount () - 1));
    }
    recorder.println (line);
    lastTime = time;
    if (recordLabel != null)
      recordLabel.setText ((time - recordStart) / 1000 + " s");
  }

  /** Plays the recorded measurements back into the series of the selected node. */
  public void startLoading ()
  {
    try
    {
      BufferedReader in = new BufferedReader (new FileReader (RECORD_FILE));
      in.readLine ();
      TimeSeries[] series = selectedNode.getSeries ();
      String line;
      while ((line = in.readLine ()) != null)
      {
        // empty fields are kept, so the values stay in series order
        StringTokenizer fields = new StringTokenizer (line, ";", true);
        Second time = new Second (new Date (Long.parseLong (fields.nextToken ())));
        int i = -1;
        while (fields.hasMoreTokens ())
        {
          String field = fields.nextToken ();
          if (field.equals (";"))
            i++;
          else if (i < series.length)
            series[i].addOrUpdate (time, Double.parseDouble (field));
        }
      }
      in.close ();
    }
    catch (IOException e)
    {
      e.printStackTrace ();
    }
  }

  
  public void startPolling ()
  {
    setActive (true);
  }

  
  public void showMessage (String message)
  {
    treeManager.showStatus (message);
  }

  /** Polls the node with this address. */
  public void setHost (String host)
  {
    Vector nodes = MainFrame.findNodesByIp (host);
    if (!nodes.isEmpty ())
      setNodeState ((SnmpTreeNode)nodes.firstElement (), false);
  }

  /** Shutdown after delay: the delay in seconds is set on the node polled. */
  public void setShutdownDelay (int delay)
  {
    snmpData.setShutdownDelay (delay);
  }

  /** Startup after delay, in seconds, on the node polled. */
  public void setStartupDelay (int delay)
  {
    snmpData.setRestartDelay (delay);
  }

  
  static long getLastTime ()
  {
    return lastTime;
  }
}
