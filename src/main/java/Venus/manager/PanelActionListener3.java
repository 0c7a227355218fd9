package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener3 implements ActionListener {
  private final AddNodeDialog buttonPanel;

  PanelActionListener3(AddNodeDialog buttonPanel) {
    this.buttonPanel = buttonPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls AddNodeDialog.submit for the dialog that registered this listener.
    AddNodeDialog.submit(buttonPanel);
  }
}
