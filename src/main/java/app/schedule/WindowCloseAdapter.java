/*
 * Passes the window's closing event to ConfigForm's static handleWindowClosing, together with the
 * form this adapter was built for.
 */
package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    
    private final ConfigForm form;
    
    WindowCloseAdapter(ConfigForm form) {
        super();
        this.form = form;
    }
    public void windowClosing(WindowEvent evt) {
        ConfigForm.handleWindowClosing(form, evt);
    }
}
