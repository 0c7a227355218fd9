package Venus;

class ShowFrameRunnable implements Runnable 
{
	ShowFrameRunnable(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Only the splash window is shown, not the setup frame itself.
	 */
	public void run() { frame.splashWindow.setVisible(true); }
	
	private final SetupFrame frame;
}
