/*
 * Stops recording after confirmation. It finds the owning frame five parents up and checks that
 * its status is active, then asks the user. On OK it turns recording off, enables play and record,
 * and disables stop; an inactive frame gets an error dialog.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class StopConfirmListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  StopConfirmListener(MeasurementChartPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  /**
   * The fifth ancestor must be a ManagerFrame, or the cast throws ClassCastException before any
   * dialog appears.
   */
  public void actionPerformed(ActionEvent e) {
    // The panel sits five containers below the main frame.
    ManagerFrame owner = (ManagerFrame)controlPanel.getParent()
        .getParent()
        .getParent()
        .getParent()
        .getParent();

    if (owner.status.active) {
      String message = (ResourceBundle.getBundle("i18n/ManagerBundle"))
          .getString("suretostop");

      if (JOptionPane.showConfirmDialog(controlPanel, message, "PowerNETGuard",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
        // Turning recording off passes null for the label and 0 for the type, where starting
        // passes the time label and the node's objectType.
        controlPanel.context.setRecording(false, null, 0);
        controlPanel.playButton.setEnabled(true);
        controlPanel.recordButton.setEnabled(true);
        controlPanel.stopButton.setEnabled(false);
      }
    }
    else {
      JOptionPane.showMessageDialog(controlPanel,
          (ResourceBundle.getBundle("i18n/ManagerBundle"))
          .getString("youdont"), "PowerNETGuard",
          JOptionPane.ERROR_MESSAGE);
    }
  }
}
