/*
 * Delete action of the setup frame: after the selection check and an OK/Cancel prompt, it removes
 * the selected row from the UPS model and refreshes the tables.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DeleteConfirmListener implements ActionListener 
{	
	DeleteConfirmListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) 
	{
		// Deletes only when checkUpsSelectedFor returns false and the answer is OK.
		if (!SetupFrame.checkUpsSelectedFor(frame, true) 
				&& JOptionPane.showConfirmDialog(frame, frame.bundle.getString("areyousure"), "UPSetup", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) 
		{
			// The row removed is the table's selection at the moment of deletion.
			frame.upsModel.removeRow(frame.upsTable.getSelectedRow());
			frame.refreshTables();
			frame.repaint();
		}
	}
	
	private final SetupFrame frame;
}
