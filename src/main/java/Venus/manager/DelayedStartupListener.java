package Venus.manager;

import Venus.SnmpActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Asks for confirmation and a number, then passes the number to the action
 * handler.
 * 
 */
class DelayedStartupListener implements ActionListener {
	private final AdvancedControlDialog owner;
	private final SnmpActionHandler target;

	DelayedStartupListener(AdvancedControlDialog owner, SnmpActionHandler target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int timeout;

		// Any exception in this block ends in the advance3 error message.
		try {
			// Anything but OK stops before the number prompt.
			if (JOptionPane.showConfirmDialog(owner, ResourceBundle
					.getBundle("i18n/ManagerBundle").getString("advance2"),
					"PowerNETGuard", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}

			// Cancel gives null and non-numeric text fails to parse; both throw
			// NumberFormatException and show the error instead of calling setStartupDelay.
			timeout = Integer.parseInt(JOptionPane.showInputDialog(owner,
					ResourceBundle.getBundle("i18n/ManagerBundle").getString(
							"suad"), "PowerNETGuard",
					JOptionPane.QUESTION_MESSAGE));
			target.setStartupDelay(timeout);
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(owner,
					ResourceBundle.getBundle("i18n/ManagerBundle").getString(
							"advance3"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
