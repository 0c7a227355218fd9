/*
 * Forwards every action to ConfigForm's static edit-device handler together with the form it was
 * built for, so one handler serves each form.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action event to ConfigForm's edit-device handler.
 */
class ConfigEditDeviceListener implements ActionListener {
   private final ConfigForm owner;

   ConfigEditDeviceListener(ConfigForm owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      ConfigForm.handleEditDevice(this.owner, event);
   }
}
