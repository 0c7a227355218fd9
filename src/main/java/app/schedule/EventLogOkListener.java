/*
 * Forwards a button action to EventLogDialog's static handleClose, passing along the dialog this
 * listener was created for.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventLogOkListener implements ActionListener {
    
    private final EventLogDialog owner;
    
    EventLogOkListener(EventLogDialog owner) {
        super();
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
        EventLogDialog.handleClose(owner, e);
    }
}
