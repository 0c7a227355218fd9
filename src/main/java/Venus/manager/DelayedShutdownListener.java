/*
 * Sets a shutdown delay in two steps: the user first confirms, then types a number, and the parsed
 * value goes to the handler's setShutdownDelay. Any failure after that ends in one error dialog.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class DelayedShutdownListener implements ActionListener {
  private final AdvancedControlDialog parent;
  private final SnmpActionHandler context;

  DelayedShutdownListener(AdvancedControlDialog parent, SnmpActionHandler context) {
    this.parent = parent;
    this.context = context;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      int choice = JOptionPane.showConfirmDialog(parent,
          (ResourceBundle.getBundle("i18n/ManagerBundle")).getString("advance2"),
          "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION);
      // Cancel or closing the first dialog returns silently, before the delay is asked for.
      if (choice != JOptionPane.OK_OPTION) {
        return;
      }

      String input = JOptionPane.showInputDialog(parent,
          (ResourceBundle.getBundle("i18n/ManagerBundle")).getString("shuad"),
          "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
      // Cancelling the input dialog gives null and non-numeric text cannot be parsed; both throw
      // and land in the error dialog below. For example, "10" passes 10, while "ten" shows the
      // error.
      int interval = Integer.parseInt(input);
      // Any exception thrown by setShutdownDelay is reported through the same error dialog.
      context.setShutdownDelay(interval);
    }
    catch (Exception exception) {
      JOptionPane.showMessageDialog(parent,
          (ResourceBundle.getBundle("i18n/ManagerBundle")).getString("advance3"),
          "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }
}
