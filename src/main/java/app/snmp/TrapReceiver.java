package app.snmp;

import Venus.manager.MainFrame;
import Venus.manager.SnmpTreeNode;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Enumeration;

/**
 * Receives SNMPv1 traps on its socket until the socket is closed. Each tree node with the address
 * that sent a trap is queued in the poller's pendingRequests, so that the poller handles the trap.
 */
class TrapReceiver implements Runnable
{
  private final SnmpPoller poller;
  private final DatagramSocket socket;

  TrapReceiver(SnmpPoller poller, DatagramSocket socket)
  {
    this.poller = poller;
    this.socket = socket;
  }

  public void run()
  {
    byte buffer[] = new byte[65536];
    while(!socket.isClosed()){
      try{
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        // throws for anything but a version-1 trap
        SnmpMessage.parseTrap(Asn1Value.read(new ByteArrayInputStream(packet.getData(), 0, packet.getLength())));
        for(Enumeration e = MainFrame.findNodesByIp(packet.getAddress().getHostAddress()).elements(); e.hasMoreElements();)
          poller.pendingRequests.addElement(new TreeNodeHolder((SnmpTreeNode)e.nextElement()));
      }catch(Exception e){
        if(!socket.isClosed())
          e.printStackTrace();
      }
    }
  }
}
