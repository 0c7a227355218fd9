package Venus.manager;

import java.util.Iterator;
import java.util.Vector;

class NodeRefreshTask2 implements Runnable {
  private final ManagerFrame owner;
  private final Vector nodes;
  private final boolean recursive;

  NodeRefreshTask2(ManagerFrame owner, Vector nodes, boolean recursive) {
    this.owner = owner;
    this.nodes = nodes;
    this.recursive = recursive;
  }

  public void run() {
    // Calls setNodeExpanded on each node in order with the same recursive flag. The Vector's
    // iterator throws ConcurrentModificationException if the Vector changes during the loop.
    Iterator iterator = nodes.iterator();

    while (iterator.hasNext()) {
      SnmpTreeNode node = (SnmpTreeNode)iterator.next();
      owner.handler.setNodeExpanded(node, recursive);
    }
  }
}
