package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes the dialog, which frees its window resources. The Cancel buttons of the setup dialogs
 * use it too: they close without saving anything.
 */
class DisposeListener implements ActionListener {
   private final JDialog window;

   DisposeListener(JDialog window) {
      this.window = window;
   }

   public void actionPerformed(ActionEvent event) {
      this.window.dispose();
   }
}
