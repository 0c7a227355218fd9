/*
 * Updates the frame when the tree is pressed. A hit on a row enables remove, shows the node's
 * folder and fills the table, either with the real leaves below a folder or with a model built
 * from the frame alone for a childless node. A press outside every row still sets selectedPath, to
 * null.
 */
package Venus.manager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

class TreeMouseListener extends MouseAdapter{
  private final ManagerFrame owner;

  TreeMouseListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void mousePressed(MouseEvent e) {
    int selectedRow = owner.tree.getRowForLocation(e.getX(), e.getY());
    owner.selectedPath = owner.tree.getPathForLocation(e.getX(), e.getY());

    if (selectedRow != -1) {
      owner.removeButton.setEnabled(true);
      SnmpTreeNode selectedNode = owner.getSelectedNode();
      owner.treePanel.showFolder(selectedNode, ManagerFrame.getTreeModel());

      owner.nodeSelected = true;
      owner.updateAddress(selectedNode.getTreeAddress());

      if (selectedNode.getChildCount() != 0) {
        // Collect the real (non-dummy) leaves below the selected folder.
        Vector leaves = new Vector();
        SnmpTreeNode leaf = (SnmpTreeNode)selectedNode.getFirstLeaf();

        // getNextLeaf walks on past the folder to the tree's last leaf, so isNodeDescendant drops
        // leaves from later branches and isDummy drops placeholder leaves.
        while (leaf != null) {
          if (selectedNode.isNodeDescendant(leaf) && !leaf.isDummy()) {
            leaves.add(leaf);
          }

          leaf = (SnmpTreeNode)leaf.getNextLeaf();
        }

        owner.tableModel = new NodeTableModel(leaves, owner);
        owner.table.setModel(owner.tableModel);
        // Folder titles carry an @ before the name, for example "UPS @ Rack1", while a single node
        // reads "UPS Rack1".
        owner.tabs.setTitleAt(0, "UPS @ " + selectedNode.toString());
      }
      else {
        owner.tabs.setTitleAt(0, "UPS " + selectedNode.toString());
        owner.tableModel = new NodeTableModel(owner);
        owner.table.setModel(owner.tableModel);
      }
    }
    else {
      return;
    }
  }
}
