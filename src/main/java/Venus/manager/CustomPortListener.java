package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomPortListener implements ActionListener {
  private final AddNodeDialog dialog;

  CustomPortListener(AddNodeDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Enables the port spinner; DisableButtonListener turns it off again for the default port.
    dialog.portSpinner.setEnabled(true);
  }
}
