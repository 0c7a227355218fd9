package app.snmp;

import app.config.OidUtils;
import app.ups.monitor.PollerBase;
import app.ups.monitor.UdpUpsMonitor;
import app.ups.web.MessageMarker;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import ups.core.UpsMonitorThread;

/**
 * SNMPv1 agent of the UPS monitor: answers the UPS-MIB (RFC 1628) objects that OidUtils names
 * from the first UpsMonitorThread of its devices, and passes the shutdown, startup and reboot
 * delays and the battery test on to that UPS. shutdownCountdown, startupCountdown and
 * rebootCountdown hold the countdowns in seconds (-1: none), which PowerStateThread
 * counts down.
 */
public class SnmpAgent extends Thread implements MessageMarker
{
 private int port;
 private Vector devices;
 /** upsTestId: the last test asked for, at first upsTestNoTestsInitiated. */
 private ObjectId testId = new ObjectId(TESTS + "1");

 static final String TESTS = "1.3.6.1.2.1.33.1.7.7.";
 static final String WELL_KNOWN_ALARMS = "1.3.6.1.2.1.33.1.6.3.";
		
 long lastSeen;
 int shutdownCountdown;
 int startupCountdown;
 int rebootCountdown;
	
  /**
   * An agent on the UDP port that serves the first of the given UpsMonitorThreads.
   */
  public SnmpAgent(int port, Vector devices)
  {
   this.port = port;
   this.devices = devices;
   shutdownCountdown = startupCountdown = rebootCountdown = -1;
  }

  public void run()
  {
   try
   {
    System.out.println("Starting SNMP agent on port " + port + "...");
    DatagramSocket socket = new DatagramSocket(port);
    new PowerStateThread(this).start();
    byte[] receiveBuffer = new byte[65535];
    while (true)
    {
     try
     {
     DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
     socket.receive(packet);
     
     InetAddress inetAddress = packet.getAddress();
     int datagramPort = packet.getPort();
     SnmpTarget target = new SnmpTarget("", inetAddress, datagramPort);
     SnmpSession sess = new SnmpSession(socket, target, receiveBuffer, packet);
     
     Asn1Value message = sess.decodePacket(packet);
     SnmpMessage m = SnmpMessage.parse(message);
     Pdu pdu;
     VarBind[] varBinds = m.pdu.getBindings();
		 String[] oids = new String[varBinds.length];
		 
		 for(int i=0;i<varBinds.length;i++) {
			oids[i] = OidUtils.normalize(varBinds[i].name.oidValue().toString());
		 }
     
     // reading takes either community, writing the private one
     if (!m.community.equals(Communities.privateCommunity)
         && (m.pdu.type == 163 || !m.community.equals(Communities.publicCommunity)))
      pdu = reply(m, 16, 0);
     else
     switch (m.pdu.type)
     {
      case 160: // GetRequest
						pdu=handleGet(m, oids, varBinds); 
					break;
						
      case 161: // GetNextRequest
						pdu=handleGetNext(m, oids, varBinds);
					break;
				
      case 163: // SetRequest
						pdu=handleSet(m, oids, varBinds);
						break;
			 default:
			 	continue;
      }
      SnmpMessage responseMessage = new SnmpMessage(m.community, pdu);
      sess.prepareSend(responseMessage.encode().encode());
      sess.send();
     }
     catch (Exception ex)
     {
      // a request that cannot be read or answered is dropped; the agent goes on
      ex.printStackTrace();
     }
     }
    }
    catch (Exception ex)
    {
     System.out.println("SNMP agent on port " + port + " stopped: " + ex);
    }
 }
 
 public Pdu handleGet(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	Pdu pdu = new Pdu(162, m.pdu.requestId);
 	for (int i = 0; i < oids.length; i++) {
 		Asn1Value value = value(oids[i]);
 		if (value == null)
 			return reply(m, 2, i + 1);
 		pdu.addBinding(new VarBind(varBinds[i].name, value));
 	}
 	return pdu;
 }
 
 public Pdu handleGetNext(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	Pdu pdu = new Pdu(162, m.pdu.requestId);
 	for (int i = 0; i < oids.length; i++) {
 		String next = OidUtils.nextOid(oids[i]);
 		Asn1Value value = next.equals(OidUtils.lastOid()) ? null : value(next);
 		if (value == null)
 			return reply(m, 2, i + 1);
 		pdu.addBinding(new VarBind(new Asn1Value(new ObjectId(next)), value));
 	}
 	return pdu;
 }
 
 /**
  * Writable are upsShutdownAfterDelay, upsStartupAfterDelay and upsRebootWithDuration (seconds;
  * -1 ends the agent's countdown, the UPS has no command to abort) and upsTestId, which starts a
  * battery test. The UPS takes a shutdown delay in seconds and a restart delay in minutes after
  * the shutdown.
  */
 public Pdu handleSet(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	String[] names = new String[oids.length];
 	for (int i = 0; i < oids.length; i++) {
 		names[i] = OidUtils.describe(oids[i]);
 		Object v = varBinds[i].value.value;
 		if (!names[i].equals("upsTestId.0") && !names[i].equals("upsShutdownAfterDelay.0")
 				&& !names[i].equals("upsStartupAfterDelay.0") && !names[i].equals("upsRebootWithDuration.0"))
 			return reply(m, 2, i + 1);
 		if (names[i].equals("upsTestId.0") ? !(v instanceof ObjectId) : !(v instanceof Long))
 			return reply(m, 3, i + 1);
 	}
 	PollerBase ups = ((UpsMonitorThread)devices.elementAt(0)).getProtocol();
 	for (int i = 0; i < oids.length; i++) {
 		if (names[i].equals("upsTestId.0")) {
 			testId = varBinds[i].value.oidValue();
 			ups.sendRequest(5);
 			continue;
 		}
 		int delay = (int)varBinds[i].value.longValue();
 		if (names[i].equals("upsShutdownAfterDelay.0")) {
 			shutdownCountdown = delay;
 			if (delay >= 0 && startupCountdown > delay)
 				((UdpUpsMonitor)ups).sendSetting(delay, minutes(startupCountdown - delay), true);
 			else if (delay >= 0)
 				ups.sendCommand(delay, true);
 		} else if (names[i].equals("upsStartupAfterDelay.0")) {
 			startupCountdown = delay;
 			if (delay >= 0 && shutdownCountdown >= 0)
 				((UdpUpsMonitor)ups).sendSetting(shutdownCountdown, minutes(delay - shutdownCountdown), true);
 		} else {
 			rebootCountdown = delay;
 			if (delay >= 0)
 				((UdpUpsMonitor)ups).sendSetting(0, minutes(delay), true);
 		}
 	}
 	return reply(m, 0, 0);
 }

 /** Whole minutes, at least one, covering the given seconds. */
 private static int minutes(int seconds) {
 	return Math.max(1, (seconds + 59) / 60);
 }

 /** A response that repeats the request's bindings. */
 private static Pdu reply(SnmpMessage m, int errorStatus, int errorIndex) {
 	return new Pdu(162, m.pdu.requestId, errorStatus, errorIndex, m.pdu.bindings);
 }

 /**
  * The value of one UPS-MIB instance, or null when the agent has no such instance. Frequencies
  * and the battery voltage go in tenths; the input, output and bypass tables have a row per line.
  */
 Asn1Value value(String oid) {
 	String name = OidUtils.describe(oid);
 	int dot = name.indexOf('.');
 	if (dot < 0 || name.indexOf('.', dot + 1) > 0 || devices.isEmpty())
 		return null;
 	String object = name.substring(0, dot);
 	int row;
 	try {
 		row = Integer.parseInt(name.substring(dot + 1));
 	} catch (NumberFormatException ex) {
 		return null;
 	}
 	UpsMonitorThread u = (UpsMonitorThread)devices.elementAt(0);
 	int[] alarms = alarms(u);
 	Object v;
 	if (object.startsWith("upsAlarm") && !object.equals("upsAlarmsPresent")) {
 		if (row < 1 || row > alarms.length)
 			return null;
 		if (object.equals("upsAlarmDescr"))
 			return new Asn1Value(new ObjectId(WELL_KNOWN_ALARMS + alarms[row - 1]));
 		return object.equals("upsAlarmId") ? new Asn1Value(row) : new Asn1Value(67, Long.valueOf(0));
 	}
 	boolean in3 = u.phases == '3' || u.phases == '4', out3 = u.phases == '2' || u.phases == '4';
 	switch (object) {
 		case "upsIdentName": v = u.upsName == null ? "" : u.upsName; break;
 		case "upsBatteryStatus": v = u.batteryLow ? 3 : 2; break;
 		case "upsEstimatedMinutesRemaining": v = u.batteryRuntime; break;
 		case "upsEstimatedChargeRemaining": v = u.batteryCapacity; break;
 		case "upsBatteryVoltage": v = Math.round(u.batteryVolts * 10); break;
 		case "upsInputNumLines": v = in3 ? 3 : 1; break;
 		case "upsInputFrequency": v = new int[] { Math.round(u.inputFrequency * 10), 0, 0 }; break;
 		case "upsInputVoltage": v = new int[] { u.inputVoltage1, u.inputVoltage2, u.inputVoltage3 }; break;
 		case "upsOutputSource": v = !u.upsOn ? 2 : u.onBatteryAlarm ? 5 : u.onBypass ? 6 : 3; break;
 		case "upsOutputFrequency": v = Math.round(u.outputFrequency * 10); break;
 		case "upsOutputNumLines": v = out3 ? 3 : 1; break;
 		case "upsOutputVoltage": v = new int[] { u.outputVoltage1, u.outputVoltage2, u.outputVoltage3 }; break;
 		case "upsOutputPercentLoad": v = new int[] { u.outputLoad1, u.outputLoad2, u.outputLoad3 }; break;
 		case "upsBypassFrequency": v = Math.round(u.bypassFrequency * 10); break;
 		case "upsBypassNumLines": v = u.phases == '4' ? 3 : 1; break;
 		case "upsBypassVoltage": v = new int[] { u.bypassVoltage1, u.bypassVoltage2, u.bypassVoltage3 }; break;
 		case "upsAlarmsPresent": v = alarms.length; break;
 		case "upsTestId": v = testId; break;
 		case "upsShutdownAfterDelay": v = shutdownCountdown; break;
 		case "upsStartupAfterDelay": v = startupCountdown; break;
 		case "upsRebootWithDuration": v = rebootCountdown; break;
 		default:
 			// objects this UPS does not report, where walked: empty texts and zero values
 			if (!OidUtils.isWalked(oid))
 				return null;
 			v = object.startsWith("upsIdent") || object.equals("upsTestResultsDetail") ? "" : row == 0 ? (Object)0 : new int[3];
 	}
 	if (v instanceof int[] && row >= 1 && row <= 3)
 		v = ((int[])v)[row - 1];
 	else if (v instanceof int[] || row != 0)
 		return null;
 	if (v instanceof String)
 		return new Asn1Value((String)v);
 	if (v instanceof ObjectId)
 		return new Asn1Value((ObjectId)v);
 	int tag = object.equals("upsAlarmsPresent") ? 66 : object.equals("upsInputLineBads") ? 65
 			: object.equals("upsTestStartTime") ? 67 : 2;
 	return new Asn1Value(tag, Long.valueOf(((Integer)v).longValue()));
 }

 /** The well-known alarms (RFC 1628 upsWellKnownAlarms) that the UPS's status shows. */
 private static int[] alarms(UpsMonitorThread u) {
 	boolean[] on = { u.replaceBattery, u.onBatteryAlarm, u.batteryLow, u.overtemperature, u.overload };
 	int[] ids = { 1, 2, 3, 5, 8 };
 	int n = 0;
 	for (int i = 0; i < on.length; i++)
 		if (on[i])
 			ids[n++] = ids[i];
 	return java.util.Arrays.copyOf(ids, n);
 }
 
 public void onStart() {
 
 } 
 
 public void onStop() {
 
 }
 
 public void setTrace(boolean trace) {
 
 }
 
 public void setLogging(boolean logging) {
 
 }
 
 public void setStrict(boolean strict) {
 
 }
 
 public void setVerbose(boolean verbose) {
 
 }
			
 public void setCache(boolean cache) {
 
 }
			
 public void setEnabled(boolean enabled) {
 
 }
			
 public void setSecure(boolean secure) {
 
 }
			
 public void setAuthorized(boolean authorized) {
 
 }
			
 public void setReadOnlyMode(boolean flag) {
 
 }
	
 public void setLocked(boolean locked) {
 
 }
			
 public void setPaused(boolean paused) {
 
 }
				
 public void setDebug(boolean debug) {
 
 }
	
}
