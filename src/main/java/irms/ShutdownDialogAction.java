/*
 * Opens a modal ShutdownDialog for one IRMS address each time the action fires, centred at
 * 400x290; setVisible blocks until the dialog closes.
 */
package irms;

import ups.ui.ScreenUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

	class ShutdownDialogAction implements ActionListener{

		private final IRMSTools tool;
		private final int address;
		
		ShutdownDialogAction(IRMSTools tool,int address){
			this.tool=tool;
			this.address=address;
		}
		
		public void actionPerformed(ActionEvent e){
			JDialog dialog = new ShutdownDialog(tool,"IRMSTools",true,address);
			ScreenUtils.centerWindow(dialog,400,290);
			dialog.setVisible(true);
		}
	}
