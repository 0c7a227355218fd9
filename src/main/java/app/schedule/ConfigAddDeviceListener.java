/*
 * Sends each action event to the form's static add-device handler, along with the form given at
 * construction.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigAddDeviceListener implements ActionListener {
    private final ConfigForm target;

    ConfigAddDeviceListener(ConfigForm target) {
        this.target = target;
    }

    public void actionPerformed(final ActionEvent e) {
        ConfigForm.handleAddDevice(target, e);
    }
}
