package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes window closing to EventLogDialog through its static helper.
 */
class EventLogCloseAdapter extends WindowAdapter {
   private final EventLogDialog window;

   EventLogCloseAdapter(EventLogDialog window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      EventLogDialog.handleWindowClosing(this.window, event);
   }
}
