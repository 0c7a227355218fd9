package app.snmp;

import app.config.OidUtils;
import app.ups.web.MessageMarker;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SnmpAgent extends Thread implements MessageMarker
{
 private int port;
		
 long lastSeen;
 int requestCount;
 int errorCount;
 int sequenceNumber;
	
  public void run()
  {
   try
   {
    System.out.println("Starting SNMP agent on port " + port + "...");
    DatagramSocket socket = new DatagramSocket(port);
    byte[] responseContainer = new byte[256];
    while (true)
    {
     DatagramPacket packet = new DatagramPacket(responseContainer, responseContainer.length);
     socket.receive(packet);
     
     InetAddress inetAddress = packet.getAddress();
     int datagramPort = packet.getPort();
     SnmpTarget target = new SnmpTarget("", inetAddress, datagramPort);
     SnmpSession sess = new SnmpSession(socket, target, responseContainer, packet);
     
     Asn1Value message = sess.decodePacket(packet);
     Pdu response = new Pdu();
     SnmpMessage responseMessage = new SnmpMessage(Defaults.publicCommunity, response);
     SnmpMessage m = SnmpMessage.parse(message);
     Pdu pdu = new Pdu();
     VarBind[] varBinds = m.pdu.getBindings();
		 String[] oids = new String[varBinds.length];
		 
		 for(int i=0;i<varBinds.length;i++) {
			oids[i] = OidUtils.normalize(varBinds[i].name.ids.toString());
		 }
     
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
			 	break;
      }
      responseMessage = new SnmpMessage(m.community, pdu);
      sess.prepareSend(responseMessage.encode().encode());
      sess.send();
     }
    }
    catch (Exception ex)
    {
    }
 }
 
 public Pdu handleGet(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	return null;
 }
 
 public Pdu handleGetNext(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	return null;
 }
 
 public Pdu handleSet(SnmpMessage m, String[] oids, VarBind[] varBinds) {
 	return null;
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
