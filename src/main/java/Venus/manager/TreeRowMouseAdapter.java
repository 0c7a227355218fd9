/*
 * On mouse release, finds the node for the table's selected row, selects its path in the tree,
 * records it as the selected node and passes it to setNodeState with false.
 */
package Venus.manager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeRowMouseAdapter extends MouseAdapter {
	private final ManagerFrame owner;

	TreeRowMouseAdapter(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		final SnmpTreeNode node = owner.tableModel.getNode(owner.table
				.getSelectedRow());
		owner.tree.getSelectionModel().setSelectionPath(node.getTreePath());
		owner.selection.selectedNode = node;
		owner.actionHandler.setNodeState(node, false);
	}
}
