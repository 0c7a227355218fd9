/*
 * On action, makes the panel's moving node its selected child, sets that node's state to true
 * through the action handler, then repaints.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectNodeListener implements ActionListener {
   private final TreePanel owner;

   ConnectNodeListener(TreePanel panel) {
      owner = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      owner.selectedChild = owner.movingNode;
      owner.actionHandler.setNodeState(owner.movingNode, true);
      owner.repaint();
   }
}
