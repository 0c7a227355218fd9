/*
 * Action handler that calls setLoading(true) on the MainFrame it was built with, once for every
 * action event it receives.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartPollingListener implements ActionListener {
    private final MainFrame owner;

    StartPollingListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.setLoading(true);
    }
}
