/*
 * Resolves the address picked in MainFrame's combo to a node of the SNMP tree and loads it through
 * the frame's handler. When the last segment names no folder, the folder above it is loaded and a
 * UPS child with that name is marked instead.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

class AddressListener implements ActionListener {

    private final MainFrame owner;

    AddressListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {

        StringTokenizer st =
                new StringTokenizer((String) owner.addressCombo.getSelectedItem(), ":/");
        // The first token is dropped, because the walk starts at the root with the second one.
        String name = st.nextToken();
        SnmpTreeNode node = (SnmpTreeNode) owner.tree.getModel().getRoot();
        SnmpTreeNode parent = null;
        // walk down the tree following the address path
        while (st.hasMoreTokens() && node != null) {
            // For a:b/c the walk goes from the root to b to c; if c is no folder, node ends null,
            // parent is b and name stays c.
            name = st.nextToken();
            parent = node;
            node = node.moveToChildrenFolder(name);
        }
        if (node != null) {

            owner.handler.selectAndLoad(node, owner.handler.interval);
            owner.selectByName((String) owner.addressCombo.getSelectedItem());
            owner.tree.getSelectionModel().setSelectionPath(node.getTreePath());
        } else {

            owner.handler.selectAndLoad(parent, owner.handler.interval);
            // ignoreSelection skips the marking once and is cleared below.
            if (!owner.ignoreSelection) {
                Vector children = parent.getChildrenUPS();

                node = null;
                for (int i = 0; i < children.size(); i++) {
                    node = (SnmpTreeNode) children.elementAt(i);
                    if (node.getName().equals(name)) {
                        // A UPS that is already current in the handler is left unmarked.
                        if (SnmpActionHandler.instance.current != null
                                && node.getName()
                                .equals(SnmpActionHandler.instance.current.node.getName())) {
                            break;
                        }
                        owner.handler.selectedNode = node;
                        owner.actions.setNodeState(node, false);
                        break;
                    }
                }
            } else {
                owner.ignoreSelection = false;
            }
        }
    }
}
