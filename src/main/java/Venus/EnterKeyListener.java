/*
 * Key listener on ChooseUpsDialog's IP field that makes Enter act like the OK button: it applies
 * host, port and device, hides the dialog and connects.
 */
package Venus;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener implements KeyListener
{
	EnterKeyListener(ChooseUpsDialog dlg) { this.dialog = dlg; }
			
	public void keyTyped(KeyEvent e) 
	{
		// Enter arrives in keyTyped as the character '\n'; every other key does nothing.
		if (e.getKeyChar() == '\n') 
		{
			dialog.viewer.upsClient.host = dialog.ipField.getText();
			dialog.viewer.upsClient.port = Integer.parseInt(dialog.portField.getText());
			dialog.viewer.upsClient.unitId = Integer.parseInt(dialog.deviceField.getText());
			dialog.setVisible(false);
			dialog.viewer.upsClient.connect();
		}
	}
	
	public void keyPressed(KeyEvent e) { }
	
	public void keyReleased(KeyEvent e) { }
	private final ChooseUpsDialog dialog;
}
