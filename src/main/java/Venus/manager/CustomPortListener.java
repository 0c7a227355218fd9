package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomPortListener implements ActionListener {
  private final AddNodeDialog buttonPanel;

  CustomPortListener(AddNodeDialog buttonPanel) {
    this.buttonPanel = buttonPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Enables the port spinner; DisableButtonListener turns it off again for the default port.
    buttonPanel.portSpinner.setEnabled(true);
  }
}
