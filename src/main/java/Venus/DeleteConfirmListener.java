package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DeleteConfirmListener implements ActionListener 
{	
	DeleteConfirmListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) 
	{
		// Deletes only when checkUpsSelectedFor returns false and the answer is not CANCEL_OPTION
		// (2).
		if (!SetupFrame.checkUpsSelectedFor(frame, true) 
				&& JOptionPane.showConfirmDialog(frame, frame.bundle.getString("areyousure"), "UPSetup", 2) != 2) 
		{
			frame.upsModel.removeAt(frame.table.getSelectedRow());
			frame.refreshTables();
			frame.repaint();
		}
	}
	
	private final SetupFrame frame;
}
