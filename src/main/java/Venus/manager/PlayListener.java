/*
 * Starts a new measurement run on a chart panel. It refuses while the record button is selected or
 * while polling is off; otherwise it clears the panel and has the panel's context start loading.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class PlayListener implements ActionListener {
	private final MeasurementChartPanel panel;

	PlayListener(MeasurementChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.recordButton.isSelected()) {
			JOptionPane.showMessageDialog(panel,
					ResourceBundle.getBundle("i18n/ManagerBundle").getString("deselprima"),
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Tabs sit five parents below the manager frame, so this cast relies on that nesting.
		MainFrame owner = (MainFrame) panel.getParent().getParent().getParent()
				.getParent().getParent();
		if (!owner.ready) {
			JOptionPane.showMessageDialog(panel,
					ResourceBundle.getBundle("i18n/ManagerBundle").getString("defrezprima"),
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
			return;
		}
		MeasurementChartPanel.handleClear(panel);
		panel.context.startLoading();
	}
}
