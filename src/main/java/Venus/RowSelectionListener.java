/*
 * Keeps the setup frame's editingUps on the row selected in its UPS table.
 */
package Venus;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener
{
	RowSelectionListener(SetupFrame frame) { this.frame = frame; }
	
	public void valueChanged(ListSelectionEvent e) 
	{
		// Events during a drag are skipped, and an empty selection leaves editingUps as it was.
		if (!e.getValueIsAdjusting()) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selectedRow = frame.upsTable.getSelectedRow();
				frame.editingUps = frame.upsModel.getRow(selectedRow);
			}
		}
	}
	private final SetupFrame frame;
}
