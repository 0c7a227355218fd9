package Venus;

import javax.swing.JWindow;

class ShowSplashRunnable implements Runnable 
{
	ShowSplashRunnable(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Only the splash window is shown, not the setup frame itself.
	 */
	public void run() {
		// The splash is gone if the settings finished loading first.
		JWindow splash = frame.splashWindow;
		if (splash != null) splash.setVisible(true);
	}
	
	private final SetupFrame frame;
}
