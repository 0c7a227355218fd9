/*
 * Hides the dialog when its close box is used; the dialog is not disposed.
 */
package ups.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
   private final MessageDialog dialog;

   DialogCloseListener(MessageDialog dialog) {
      this.dialog = dialog;
   }

   public void windowClosing(WindowEvent event) {
      this.dialog.setVisible(false);
   }
}
