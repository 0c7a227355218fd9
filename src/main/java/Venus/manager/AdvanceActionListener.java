/*
 * Handles the advanced-mode action. While advanced mode is off, an activation turns it on through
 * MainFrame; once it is on, each activation asks for confirmation before opening
 * AdvancedControlDialog on the frame's controller.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class AdvanceActionListener implements ActionListener {
	private final MainFrame owner;

	AdvanceActionListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (!owner.advanced.enabled)
			MainFrame.enableAdvanced(owner);
		else {
			if (JOptionPane.showConfirmDialog(owner, ResourceBundle.getBundle("i18n/ManagerBundle")
					.getString("advance2"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				AdvancedControlDialog dialog = new AdvancedControlDialog(owner.controller);
				dialog.show();
			}
		}
	}
}
