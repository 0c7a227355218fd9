/*
 * Browse action of ChooseUpsDialog: it sets the poller's port and device but not its host, hides
 * the dialog and starts discovery.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseUpsBrowseListener implements ActionListener
{
	ChooseUpsBrowseListener(ChooseUpsDialog dlg) { this.dialog = dlg; }
	
	public void actionPerformed(ActionEvent e) 
	{
		// Non-numeric text throws here, so the dialog stays open.
		dialog.viewer.upsClient.port = Integer.parseInt(dialog.portField.getText());
		dialog.viewer.upsClient.unitId = Integer.parseInt(dialog.deviceField.getText());
		dialog.setVisible(false);
		dialog.viewer.upsClient.discover();
	}
	
	private final ChooseUpsDialog dialog;
}
