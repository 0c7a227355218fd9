/*
 * Passes the window-closing event to AboutFrame.hideFrame, with the frame this listener was built
 * for.
 */
package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AboutFrameCloseListener extends WindowAdapter {
   private final AboutFrame owner;

   AboutFrameCloseListener(AboutFrame panel) {
      owner = panel;
   }

   public void windowClosing(WindowEvent evt) {
      AboutFrame.hideFrame(owner);
   }
}
