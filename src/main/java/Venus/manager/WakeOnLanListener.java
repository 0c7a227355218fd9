package Venus.manager;

import ups.core.gui.WakeOnLanSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Sends a WakeOnLan packet for the entered MAC address to the broadcast
 * address.
 * 
 */
class WakeOnLanListener implements ActionListener {
	private final AdvancedControlDialog owner;

	WakeOnLanListener(AdvancedControlDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancelling the input dialog hands null to the sender.
		try {
			// Sent to the limited broadcast address, so only the local network segment receives
			// it; the system property wakeonlan.address names another address.
			WakeOnLanSender.send(System.getProperty("wakeonlan.address", "255.255.255.255"),
					JOptionPane.showInputDialog(owner,
							ResourceBundle.getBundle("i18n/ManagerBundle")
									.getString("macaddress"),
							"PowerNETGuard", JOptionPane.QUESTION_MESSAGE));
		} catch (Exception e1) {
			// Any failure, from bad input or sending, shows the same error.
			JOptionPane.showMessageDialog(owner,
					ResourceBundle.getBundle("i18n/ManagerBundle").getString(
							"advance3"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}

	}
}
