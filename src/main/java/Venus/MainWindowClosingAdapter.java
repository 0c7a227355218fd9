package Venus;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowClosingAdapter extends WindowAdapter 
{	
	MainWindowClosingAdapter(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Closing the window goes through the same confirmation as CancelListener.
	 */
	public void windowClosing(WindowEvent e) { SetupFrame.confirmCloseFor(frame); }
	
	private final SetupFrame frame;
}
