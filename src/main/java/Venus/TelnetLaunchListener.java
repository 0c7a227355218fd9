package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JTextField;

class TelnetLaunchListener implements ActionListener 
{
	TelnetLaunchListener(RemoteIpConfigDialog dlg) { this.addressDialog = dlg; }
	
	public void actionPerformed(ActionEvent e) 
	{
		// Packs 14 bytes in order: IP octets, MAC bytes parsed as hex, then netmask octets. A
		// non-numeric field throws before anything is sent.
		byte[] packet = new byte[14];
		int i = 0;
		String ip = "";
		for (JTextField field : addressDialog.ipFields) {
			packet[i++] = (byte)Integer.parseInt(field.getText());
			ip += (i > 1 ? "." : "") + field.getText();
		}
		for (JTextField mac : addressDialog.macFields)
			packet[i++] = (byte)Integer.parseInt(mac.getText(), 16);
		for (JTextField field : addressDialog.netmaskFields) 
			packet[i++] = (byte)Integer.parseInt(field.getText());
		
		addressDialog.owner.upsClient.broadcastPacket(packet);
		try 
		{
			// Opens telnet to the address just given to the adapter. "start" is a shell builtin,
			// so it runs through cmd; an exec failure is only printed, and the broadcast has
			// already gone out.
			Runtime.getRuntime().exec("cmd /c start telnet " + ip);
		} 
		catch (IOException e2) { e2.printStackTrace(); }
	}
	
	private final RemoteIpConfigDialog addressDialog;
}
