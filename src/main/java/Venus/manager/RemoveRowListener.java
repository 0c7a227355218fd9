/*
 * Removes the row selected in the controller's table from its model and notifies the table; a row
 * must be selected.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowListener implements ActionListener {
	private final UpsTreeController panel;

	RemoveRowListener(UpsTreeController panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.model.rows.removeElementAt(panel.table.getSelectedRow());
		panel.model.fireTableDataChanged();
	}
}
