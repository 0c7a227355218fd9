package app.sms;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Displays the progress of sending a message. After the transmission
 * the window can be hidden after a delay of five seconds.
 */
public class ProgressWindow extends JFrame {

	/**
	 * Maximum is 7 so that steps 1 to 7 of ProgressUpdater fill the bar in equal parts; an error
	 * also shows a full bar.
	 */
	public JProgressBar progressBar;
	
	/**
	 * Creates and builds a new progress window.
	 * @param who the recipient shown in the window title
	 */
	public ProgressWindow(String who) {
		buildWindow(who);
	}
	
	/**
	 * Builds a window containing one progress bar.
	 * @param who the recipient shown in the window title
	 */
	private void buildWindow(String who) {
		progressBar = new JProgressBar();
		// With the null layout nothing is sized automatically, so the bar only appears because of
		// the explicit setBounds below.
		getContentPane().setLayout( null );
		setTitle( ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend4") + " " + who );
		setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
		progressBar.setMaximum(7);
		progressBar.setString(ResourceBundle.getBundle("i18n/ManagerBundle").getString("smstart"));
		progressBar.setStringPainted(true);
		getContentPane().add(progressBar);
		progressBar.setBounds( 20, 20, 270, 40 );
	}
	
	/**
	 * Lets the progress bar update to the actual step of the sending procedure.
	 * 1-6 represent the process steps.
	 * To stop the process with an error message this method might also be called with
	 * the value of 0.
	 * @param newValue a number from 0 to 7: 0 stands for error and 7 means success
	 */
	public void setStep(int newValue) {
		SwingUtilities.invokeLater(
				new ProgressUpdater(this, newValue));
	}
	
	/**
	 * Hides the progress window after five seconds without user interaction.
	 */
	public void closeAfterDelay() {
		try {
			Thread.sleep(5000);
			setVisible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
