package Venus;

import Venus.manager.SnmpTreeNode;
import Venus.manager.SnmpTreeManager;

import app.snmp.SnmpPoller;
import app.ui.AlarmConfig;

import com.ups.util.EventLog;

import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;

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
  public static AlarmConfig trapSender = new AlarmConfig("PowerNETGuard", treeManager.config.trapAddress);
  public static SnmpPoller snmpData;
  public static Vector alarms;
  public EventLog eventLog;
  private static long lastTime = 0L;

  
  public void resetState ()
  {
  }

  
  public SnmpTreeManager getTreeManager () {
	return null;
}

public void setActive (boolean active)
  {
  }

  
  public void setNodeState (SnmpTreeNode node, boolean state)
  {
  }

  
  public void setNodeExpanded (SnmpTreeNode node, boolean expanded)
  {
  }

  
  public void selectNode (SnmpTreeNode node)
  {
  }

  
  public SnmpTreeNode getSelectedNode ()
  {
	return null;
  }

  
  public boolean isConnected ()
  {
	return false;
  }

  
  public static void sendAlarmAction (SnmpTreeNode node, int alarmNo, boolean alarmIsActive)
  {
	System.out.println ("azione associata all'allarme: " + alarmNo);
    // Active alarms pass alarmNo unchanged. Inactive alarm 3 is sent as 4 (2 plus 2), and alarm 1
    // as 0.
    if (alarmIsActive)
    {
      trapSender.dispatchTrap (node, alarmNo, treeManager, alarmIsActive);
      return;
    }
    // inactive alarms are sent with twice the zero-based alarm number
    trapSender.dispatchTrap (node, (alarmNo - 1) + (alarmNo - 1), treeManager, alarmIsActive);
  }

  
  public void updateNode (SnmpTreeNode node, int value)
  {
  }

  
  public void setStatusLabel (boolean status, JLabel label, int value)
  {
  }

  synchronized public void recordEvent (int type, Date date, long time)
  {
  }

  
  public void startPolling ()
  {
  }

  
  public void showMessage (String message)
  {
  }

  
  public void setHost (String host)
  {
  }

  
  public void setInterval (int interval)
  {
  }

  
  public void setTimeout (int timeout)
  {
  }

  
  static long getLastTime ()
  {
    return lastTime;
  }
}
