/*
 * Passes the help button's action to the dialog's showHelp method.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
   private final GroupsDialog owner;

   HelpButtonListener(GroupsDialog panel) {
      owner = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      owner.showHelp(evt);
   }
}
