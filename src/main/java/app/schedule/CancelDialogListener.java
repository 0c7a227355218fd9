package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * The Cancel button of a dialog: disposes it without saving anything.
 */
class CancelDialogListener implements ActionListener {
   private final JDialog dialog;

   CancelDialogListener(JDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      dialog.dispose();
   }
}
