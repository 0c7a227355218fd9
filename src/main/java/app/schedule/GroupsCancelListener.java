/*
 * Passes the button's action to the dialog's cancel method, which disposes the dialog without
 * committing anything.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsCancelListener implements ActionListener {
   private final GroupsDialog owner;

   GroupsCancelListener(GroupsDialog panel) {
      owner = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      owner.cancel(evt);
   }
}
