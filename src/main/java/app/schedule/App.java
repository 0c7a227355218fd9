package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes window closing to TableOwner through its static helper.
 */
class App extends WindowAdapter {
   private final TableOwner window;

   App(TableOwner window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      TableOwner.handleWindowClosing(this.window, event);
   }
}
