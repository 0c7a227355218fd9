/*
 * Tree renderer for SnmpTreeNode values that picks icons from the node's state. Collapsed nodes
 * containing red get the red mark, non-dummy leaves get their own icon, and objectType 1 gets the
 * world icon. Colours and default icons are re-read from UIManager on every call.
 */
package Venus.manager;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		SnmpTreeNode node = (SnmpTreeNode) value;
		this.setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
		if (node.containsRed())
			this.setClosedIcon(SnmpTreeNode.redmark);
		else
			this.setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
		this.setOpenIcon(UIManager.getIcon("Tree.openIcon"));

		this.setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));

		this.setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
		this.setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		this.setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
		this.setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

		// The defaults must be set before this call, which picks among leaf, open and closed
		// icons; the overrides after it replace that choice.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (leaf) {

			if (node.isDummy())
				this.setIcon(getOpenIcon());
			else
				this.setIcon(node.treeIcon);
		}
		if (node.objectType == 1)
			this.setIcon(SnmpTreeNode.world);

		return this;
	}

}
