/*
 * OK action of ChooseUpsDialog, doing the same as Enter in its IP field: host, port and device go
 * into the viewer's poller, the dialog hides and the poller connects.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseUpsOkListener implements ActionListener 
{
	ChooseUpsOkListener(ChooseUpsDialog dlg) { this.dialog = dlg; }
	
	public void actionPerformed(ActionEvent e) 
	{
		dialog.viewer.upsClient.host = dialog.ipField.getText();
		dialog.viewer.upsClient.port = Integer.parseInt(dialog.portField.getText());
		dialog.viewer.upsClient.unitId = Integer.parseInt(dialog.deviceField.getText());
		dialog.setVisible(false);
		dialog.viewer.upsClient.connect();
	}
	
	private final ChooseUpsDialog dialog;
}
