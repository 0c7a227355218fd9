/*
 * When the window is closing, passes the event and the dialog given at construction to the
 * dialog's static close handler.
 */
package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SelectUpsCloseAdapter extends WindowAdapter {
    private final SelectUpsDialog window;

    SelectUpsCloseAdapter(SelectUpsDialog window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        SelectUpsDialog.handleClose(window, e);
    }
}
