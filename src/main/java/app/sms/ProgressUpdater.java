package app.sms;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * For thread-safe progress bar update ProgressUpdater is used.
 * A new instance must be constructed and invoked later on the Swing thread.
 * @see app.sms.ProgressWindow
 */
class ProgressUpdater implements Runnable {
	
	/**
	 * Runs on the Swing thread via ProgressWindow.setStep, so the bar is only changed there.
	 */
	private final ProgressWindow frame;
	private final int step;
	
	/**
	 * Create a new ProgressUpdater.
	 * @param window the window containing the progress bar
	 * @param newStep update the process to the state of newStep
	 */
	ProgressUpdater(ProgressWindow window, int newStep) {
		frame = window;
		step = newStep;
	}
	
	/**
	 * Is called by Swing and updates the progress bar.
	 */
	public void run() {
		String newValueText = frame.progressBar.getString();
		switch (step) {
		case 0: // error
			// Error paints the bar red and full. The early return keeps the value at 7 instead of
			// setting it to 0.
			frame.progressBar.setForeground(Color.red);
			frame.progressBar.setValue(7);
			frame.progressBar.setString(ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend5"));
			return;
		case 1:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend6");
			break;
		case 2:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend7");
			break;
		case 3:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend8");
			break;
		case 4:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend9");
			break;
		case 5:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend10");
			break;
		case 6:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend4");
			break;
		case 7:
			newValueText = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend12");
			break;
		// Any step outside 0 to 7 keeps the current text but is still passed to setValue.
		default:
			break;
		}
		frame.progressBar.setValue(step);
		frame.progressBar.setString(newValueText);
	}
}
