package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModemListener implements ActionListener {
	ModemListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// Shows the modem settings, read again from upsmon.ini, on each click.
		SetupFrame.showModemFor(frame);
	}

	private final SetupFrame frame;
}
