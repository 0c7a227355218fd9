package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableButtonListener implements ActionListener {
  private final AddNodeDialog buttonPanel;

  DisableButtonListener(AddNodeDialog buttonPanel) {
    this.buttonPanel = buttonPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Disables the port spinner on the add-node dialog. Nothing in this class enables it again.
    buttonPanel.portSpinner.setEnabled(false);
  }
}
