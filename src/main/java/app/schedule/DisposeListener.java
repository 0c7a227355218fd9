package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disposes the dialog, which frees its window resources.
 */
class DisposeListener implements ActionListener {
   private final SelectUpsDialog window;

   DisposeListener(SelectUpsDialog window) {
      this.window = window;
   }

   public void actionPerformed(ActionEvent event) {
      this.window.dispose();
   }
}
