package Venus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener that opens a new setup frame when clicked.
 */
class OpenSetupMouseAdapter extends MouseAdapter {

	/**
	 * The caller is not kept.
	 */
	OpenSetupMouseAdapter(StartupRunnable caller) {}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Each click opens another setup frame.
		final SetupFrame frame = new SetupFrame(false);
		frame.setVisible(true);
	}
}
