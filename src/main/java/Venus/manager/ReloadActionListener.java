/*
 * Each action makes the main frame reload the panel that getCurrentPanel reports at that moment.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
    private final MainFrame owner;

    ReloadActionListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.reloadPanel(owner.getCurrentPanel());
    }
}
