/*
 * When the window is closing, passes the event and the dialog given at construction to the
 * dialog's static closing handler.
 */
package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UpsLogCloseAdapter extends WindowAdapter {
    private final UpsLogDialog window;

    UpsLogCloseAdapter(UpsLogDialog window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        UpsLogDialog.dispatchWindowClosing(window, e);
    }
}
