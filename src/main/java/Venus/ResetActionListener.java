package Venus;

import app.gui.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The frame argument is ignored, and a click only opens the browser.
 */
class ResetActionListener implements ActionListener {
	ResetActionListener(SetupFrame frame) {
	}

	public void actionPerformed(ActionEvent e) {
		BrowserLauncher.openBrowser();
	}
}
