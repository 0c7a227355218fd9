package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseAdapter extends WindowAdapter {
    private final UpsLogDialog window;

    FrameCloseAdapter(UpsLogDialog window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        // Window closing is passed to the log dialog's static dispatcher with this window.
        UpsLogDialog.dispatchWindowClosing(window, e);
    }
}
