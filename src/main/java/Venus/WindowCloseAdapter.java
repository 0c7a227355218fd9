/*
 * When the viewer window starts closing, stops the owner's upsClient.
 */
package Venus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	private final UpsViewerFrame owner;

	WindowCloseAdapter(UpsViewerFrame owner) {
		this.owner = owner;
	}

	public void windowClosing(WindowEvent e) {
		owner.upsClient.stop();
	}

}
