/*
 * Runnable that asks the frame's controller to set each node in the vector expanded, passing the
 * same force flag every time.
 */
package Venus.manager;

import java.util.Vector;

class NodeRefreshTask implements Runnable {
	private final MainFrame owner;
	private final Vector nodes;
	private final boolean force;

	NodeRefreshTask(MainFrame owner, Vector nodes, boolean force) {
		this.owner = owner;
		this.nodes = nodes;
		this.force = force;
	}

	public void run() {
		for (Object node : nodes) {
			owner.controller.setNodeExpanded((SnmpTreeNode) node, force);
		}
	}
}
