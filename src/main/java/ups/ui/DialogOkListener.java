/*
 * Hides the dialog when OK is pressed; the dialog is not disposed.
 */
package ups.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOkListener implements ActionListener {
   private final MessageDialog dialog;

   DialogOkListener(MessageDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      this.dialog.setVisible(false);
   }
}
