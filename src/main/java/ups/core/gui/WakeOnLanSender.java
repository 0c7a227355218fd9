package ups.core.gui;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wakes a machine by sending the Wake-on-LAN magic packet for its MAC address to a broadcast
 * address on UDP port 9: six 0xFF bytes, then the MAC address 16 times.
 */
public class WakeOnLanSender {

   private static final int PORT = 9;

   /**
    * The MAC address is six hex bytes separated by '-' or ':', such as "00-60-35-01-02-03".
    * Anything else, null included, throws before a packet is sent.
    */
   public static void send(String bcast, String mac) throws Exception {
      String[] hex = mac.trim().split("[-:]");
      if (hex.length != 6) {
         throw new IllegalArgumentException("Invalid MAC address: " + mac);
      }
      byte[] packet = new byte[6 + 16 * 6];
      for (int i = 0; i < 6; i++) {
         packet[i] = (byte) 0xff;
      }
      for (int i = 0; i < 6; i++) {
         byte b = (byte) Integer.parseInt(hex[i], 16);
         for (int n = 0; n < 16; n++) {
            packet[6 + n * 6 + i] = b;
         }
      }
      DatagramSocket socket = new DatagramSocket();
      try {
         socket.setBroadcast(true);
         socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(bcast), PORT));
      } finally {
         socket.close();
      }
   }
}
