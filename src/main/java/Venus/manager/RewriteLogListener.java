/*
 * Starts recording for the selected node after the user confirms. It finds the owning frame and
 * requires its status to be active. On OK it turns recording on, disables play and record, and
 * enables stop; an inactive frame gets an error dialog instead.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class RewriteLogListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  RewriteLogListener(MeasurementChartPanel controlPanel) {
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
          .getString("rewritelog");

      if (JOptionPane.showConfirmDialog(controlPanel, message, "PowerNETGuard",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
        // A node must be selected, since its objectType is read here along with the panel's time
        // label.
        controlPanel.context.setRecording(true, controlPanel.timeLabel,
            controlPanel.context.getSelectedNode().objectType);
        // These button states are the reverse of the ones StopConfirmListener sets, so the two
        // listeners toggle between recording and idle.
        controlPanel.playButton.setEnabled(false);
        controlPanel.stopButton.setEnabled(true);
        controlPanel.recordButton.setEnabled(false);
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
