/*
 * Menu action that calls BrowserLauncher.openBrowser; the setup frame passed in is not kept.
 */
package Venus;

import app.gui.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpContentsListener implements ActionListener {
	HelpContentsListener(SetupFrame frame) {
	}

	public void actionPerformed(ActionEvent e) {
		BrowserLauncher.openBrowser();
	}
}
