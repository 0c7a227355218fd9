package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardAction implements ActionListener {
    
    private final TableOwner owner;
    
    ForwardAction(TableOwner owner) {
        super();
        this.owner = owner;
    }
    /**
     * Delegates to the static handler, passing the owner along with the event.
     */
    public void actionPerformed(ActionEvent e) {
        TableOwner.handleClose(owner, e);
    }
}
