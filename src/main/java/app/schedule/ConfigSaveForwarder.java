/*
 * Forwards a button action to ConfigForm.handleSave, passing along the form given at construction
 * and the event.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigSaveForwarder implements ActionListener {
    private final ConfigForm owner;

    ConfigSaveForwarder(ConfigForm target) {
        this.owner = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfigForm.handleSave(this.owner, e);
    }
}
