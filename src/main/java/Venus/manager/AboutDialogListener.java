/*
 * Opens the about window when the action fires, passing it the owning frame and a count of the
 * non-dummy nodes in the shared tree model, found by walking the whole tree from the root.
 */
package Venus.manager;

import app.gui.UpsMainFrame;
import app.schedule.AboutFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

class AboutDialogListener implements ActionListener {
  private final ManagerFrame owner;

  AboutDialogListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    int count = 0;
    SnmpTreeNode rootNode = (SnmpTreeNode)ManagerFrame.getTreeModel().getRoot();
    // Preorder enumeration includes the root itself, so a non-dummy root adds one to the count.
    Enumeration nodes = rootNode.preorderEnumeration();

    while (nodes.hasMoreElements()) {
      if (!((SnmpTreeNode)nodes.nextElement()).isDummy()) {
        count++;
      }
    }

    new AboutFrame(UpsMainFrame.upsType, owner, "3.0.1 \u03b22", 2, count).setVisible(true);
  }
}
