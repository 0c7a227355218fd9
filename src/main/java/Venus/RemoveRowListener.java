/*
 * Deletes the schedule table's selected row from its model's row vector, then installs a new
 * ScheduleTableModel over that same vector so the table redraws without the row.
 */
package Venus;

import app.schedule.ScheduleTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

class RemoveRowListener implements ActionListener {
	private final SetupFrame owner;

	RemoveRowListener(SetupFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// -1 means no row is selected; a localized error is shown and nothing is removed.
		if (owner.scheduleTable.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(null,
					owner.bundle.getString("selectaction"), "UPSetup",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		final ScheduleTableModel model = (ScheduleTableModel) owner.scheduleTable
				.getModel();
		@SuppressWarnings("unchecked")
		final Vector<Vector<String>> rows = model.rows;
		rows.removeElementAt(owner.scheduleTable.getSelectedRow());

		owner.scheduleTable.setModel(new ScheduleTableModel(rows));
	}
}
