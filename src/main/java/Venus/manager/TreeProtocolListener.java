package Venus.manager;

import Venus.SnmpActionHandler;

import app.schedule.UpsStatusPanel;
import app.snmp.Asn1Value;
import app.snmp.ObjectId;
import app.snmp.ProtocolListener;
import app.snmp.SnmpMessage;
import app.snmp.SnmpTarget;
import app.snmp.VarBind;

import irms.IrmsOutletPanel;
import irms.SnmpResponseHandler;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

/**
 * Puts the replies of the node being polled into that node: the UPS-MIB (RFC 1628) measurements
 * of a UPS into its TimeSeries, its identity and state into the tree manager's UPS panel and its
 * alarm table into the alarm actions, the enterprise values of an IRMS unit into the tree manager's
 * outlet panel, as irms.SnmpResponseHandler does for IRMSTools, and into the IRMS TimeSeries.
 */
public class TreeProtocolListener implements ProtocolListener
{
  static final String UPS_MIB = "1.3.6.1.2.1.33.1.";
  static final String IRMS_MIB = "1.3.6.1.4.1.5491.5.1.";
  /** upsWellKnownAlarms: alarm k is 1.3.6.1.2.1.33.1.6.3.k. */
  static final String WELL_KNOWN_ALARMS = UPS_MIB + "6.3.";

  private final SnmpTreeManager manager;
  /** The outlets as last set on the outlet panel, which only takes them whole. */
  private int[] states = new int[8];
  private float[] currents = new float[8];

  public TreeProtocolListener(SnmpTreeManager manager)
  {
    this.manager = manager;
  }

  public void onResponse(SnmpMessage message, SnmpTarget source)
  {
    SnmpTreeNode node = manager.getManager().getSelectedNode();
    if (node == null)
      return;
    Date now = new Date();
    for (Enumeration e = message.pdu.bindings.elements(); e.hasMoreElements();)
    {
      VarBind varBind = (VarBind)e.nextElement();
      try
      {
        String oid = varBind.name.oidValue().toString();
        if (oid.startsWith(UPS_MIB))
          readUps(node, oid.substring(UPS_MIB.length()), varBind.value, now);
        else if (oid.startsWith(IRMS_MIB))
          readIrms(node, oid.substring(IRMS_MIB.length()), varBind.value, now);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    if (node.objectType == 10)
    {
      // well-known alarm 8: upsAlarmOutputOverload
      manager.config.upsStatus.setOverload(node.alarms[8]);
      manager.config.upsStatus.setAlarms(node.alarms);
    }
    node.changedTimeout(false);
    SnmpActionHandler.snmpData.resetTimeout();
    manager.getManager().recordEvent(node.objectType, now, now.getTime());
    manager.refresh();
  }

  /**
   * Input, output and bypass tables are indexed by line, 1 to 3; frequencies and the battery
   * voltage come in tenths.
   */
  private void readUps(SnmpTreeNode node, String oid, Asn1Value value, Date now)
  {
    if (oid.startsWith("6.2.1.2."))
    {
      // upsAlarmDescr: the alarm present, as the identifier of a well-known alarm
      String alarm = ((ObjectId)value.value).toString();
      if (alarm.startsWith(WELL_KNOWN_ALARMS))
      {
        int k = Integer.parseInt(alarm.substring(WELL_KNOWN_ALARMS.length()));
        if (k > 0 && k < node.alarms.length && !node.alarms[k])
        {
          node.alarms[k] = true;
          SnmpActionHandler.sendAlarmAction(node, k, true);
        }
      }
      return;
    }
    UpsStatusPanel panel = manager.config.upsStatus;
    if (oid.matches("1\\.[1-6]\\.0"))
    {
      // upsIdent: manufacturer, model, UPS and agent software, name, attached devices
      String text = value.value.toString();
      switch (oid.charAt(2))
      {
        case '1': panel.setManufacturer(text); break;
        case '2': panel.setModel(text); break;
        case '3': panel.setFirmware(text); break;
        case '4': panel.setSoftwareVersion(text); break;
        case '5': panel.setUpsName(text); break;
        default: panel.setAttachedDevice(text);
      }
      return;
    }
    if (!(value.value instanceof Number))
      return;
    double v = ((Number)value.value).doubleValue();
    if (oid.equals("2.1.0"))
      panel.setBatteryStatus((int)v);
    else if (oid.equals("4.1.0"))
      // upsOutputSource 5: battery
      panel.setOnBattery(v == 5);
    else if (oid.equals("6.1.0"))
    {
      // upsAlarmsPresent: the alarms present are rows 1 to n of the alarm table, asked for
      // next; none left ends every alarm still open
      if (v > 0)
      {
        Vector rows = new Vector();
        for (int row = 1; row <= v; row++)
          rows.addElement(new ObjectId(UPS_MIB + "6.2.1.2." + row));
        SnmpActionHandler.snmpData.snmpSession.sendAsync(rows);
      }
      else
        for (int k = 1; k < node.alarms.length; k++)
          if (node.alarms[k])
          {
            node.alarms[k] = false;
            SnmpActionHandler.sendAlarmAction(node, k, false);
          }
    }
    else if (oid.equals("2.5.0"))
      add(node.bav, now, v / 10);
    else if (oid.equals("3.3.1.2.1"))
      add(node.if1, now, v / 10);
    else if (oid.startsWith("3.3.1.3."))
      add(line(oid, node.t1, node.t2, node.t3), now, v);
    else if (oid.equals("4.2.0"))
      add(node.of1, now, v / 10);
    else if (oid.startsWith("4.4.1.2."))
      add(line(oid, node.ov1, node.ov2, node.ov3), now, v);
    else if (oid.startsWith("4.4.1.5."))
      add(line(oid, node.ld1, node.ld2, node.ld3), now, v);
    else if (oid.equals("5.1.0"))
      add(node.byf1, now, v / 10);
    else if (oid.startsWith("5.3.1.2."))
      add(line(oid, node.byv1, node.byv2, node.byv3), now, v);
  }

  /**
   * Same readings as irms.SnmpResponseHandler, outlet n being suffix n, but for the outlet labels,
   * which the panel does not take. An outlet going over its threshold raises the overload alarm.
   */
  private void readIrms(SnmpTreeNode node, String oid, Asn1Value value, Date now)
  {
    IrmsOutletPanel panel = manager.config.outletPanel;
    panel.online = true;
    // the version and the outlet labels are texts the panel does not take
    if (!(value.value instanceof Number))
      return;
    int v = Integer.parseInt(value.value.toString());
    if (oid.equals("1.6.0"))
    {
      panel.currentThreshold = v;
      add(node.ti2, now, v);
    }
    else if (oid.equals("1.7.0"))
      panel.mainsThreshold = v;
    else if (oid.equals("2.5.1.0") || oid.equals("2.5.2.0"))
    {
      int blackout = oid.equals("2.5.1.0") ? SnmpResponseHandler.INPUT_BLACKOUT_A : SnmpResponseHandler.INPUT_BLACKOUT_B;
      // the blackout flags of lines A and B, as the outlet display reads them
      if (blackout == SnmpResponseHandler.INPUT_BLACKOUT_A)
        panel.blackoutA = v == 1;
      else
        panel.blackoutB = v == 1;
      if (v == 1 && panel.status != blackout)
      {
        SnmpResponseHandler.setStatus(panel, blackout);
        SnmpActionHandler.sendAlarmAction(node, 49, true);
      }
      if (v == 0 && panel.status == blackout)
        SnmpResponseHandler.setStatus(panel, SnmpResponseHandler.INPUT_OK);
    }
    else if (oid.equals("2.5.5.0"))
    {
      panel.voltageA = v / 10;
      add(node.ti1, now, panel.voltageA);
    }
    else if (oid.equals("2.5.6.0"))
      panel.voltageB = v / 10;
    else if (oid.equals("2.5.7.0"))
    {
      if (v > 100 && panel.status == SnmpResponseHandler.INPUT_OK)
        SnmpResponseHandler.setStatus(panel, SnmpResponseHandler.INPUT_PHASE_SHIFT);
      else if (v < 100 && panel.status == SnmpResponseHandler.INPUT_PHASE_SHIFT)
        SnmpResponseHandler.setStatus(panel, SnmpResponseHandler.INPUT_OK);
    }
    else if (oid.startsWith("2.6.1."))
    {
      int i = index(oid);
      boolean overload = panel.hasOverload();
      currents[i] = (float)v / 10;
      panel.setOutlet(i, states[i], currents[i]);
      add(node.ldi[i], now, currents[i]);
      if (!overload && panel.hasOverload())
        SnmpActionHandler.sendAlarmAction(node, 48, true);
    }
    else if (oid.startsWith("2.6.3."))
    {
      int i = index(oid);
      states[i] = SnmpResponseHandler.applyBlackoutState(v, states[i]);
      panel.setOutlet(i, states[i], currents[i]);
    }
    else if (oid.startsWith("2.6.4."))
    {
      int i = index(oid);
      states[i] = SnmpResponseHandler.applyRestoreState(v, states[i]);
      panel.setOutlet(i, states[i], currents[i]);
    }
  }

  /** Outlet index 0 to 7 of a table entry ending in 1 to 8. */
  private static int index(String oid)
  {
    return Integer.parseInt(oid.substring(oid.lastIndexOf('.') + 1)) - 1;
  }

  private static TimeSeries line(String oid, TimeSeries l1, TimeSeries l2, TimeSeries l3)
  {
    switch (index(oid))
    {
      case 0:
        return l1;
      case 1:
        return l2;
      case 2:
        return l3;
    }
    return null;
  }

  private static void add(TimeSeries series, Date now, double value)
  {
    if (series != null)
      series.addOrUpdate(new Second(now), value);
  }

  public void onTimeout(SnmpMessage message, InetAddress address)
  {
    SnmpTreeNode node = manager.getManager().getSelectedNode();
    if (node == null)
      return;
    SnmpActionHandler.snmpData.recordTimeout();
    if (node.objectType == 11)
      manager.config.outletPanel.online = false;
    manager.refresh();
  }

  public void onError(int errorStatus, int errorIndex, InetAddress address)
  {
    manager.showStatus(address.getHostAddress() + " error status " + errorStatus + ", index " + errorIndex);
  }

  public void onFinished()
  {
    manager.refresh();
  }

  /** A new node, or a new walk of the alarms: the IRMS outlets start from no current. */
  public void reset()
  {
    currents = new float[8];
    manager.config.outletPanel.resetValues();
  }
}
