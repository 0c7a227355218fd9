package app.gui;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Frame showing the current progress of talking to the modem.
 *
 */

public class ProgressFrame extends JFrame {

    public JProgressBar progressBar;

    /** Constructs a ProgressFrame and returns it. */
    public ProgressFrame(String title) {
        super();
        buildUi(title);
    }

    private void buildUi(String title) {

        progressBar = new JProgressBar();
        getContentPane().setLayout(null);
        setTitle(ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend1") + " " + title);
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        progressBar.setMaximum(5);
        progressBar.setString(ResourceBundle.getBundle("i18n/ManagerBundle").getString("smstart"));
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar);
        progressBar.setBounds(20, 20, 270, 40);
    }

    /**
     * Adapts the ProgressBar according to the current situation.
     *
     * @param step Which state has been reached.
     */
    public void setProgress(int step) {
        SwingUtilities.invokeLater(new ProgressUpdater(this, step));
    }

    /** Hides the frame after a delay of five seconds. */
    public void hideAfterDelay() {
        try {
            Thread.sleep(5000);
            setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
