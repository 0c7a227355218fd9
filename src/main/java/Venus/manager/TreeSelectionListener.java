package Venus.manager;

import Venus.SnmpActionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

class TreeSelectionListener implements ActionListener {

    private final MainFrame owner;

    TreeSelectionListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {

        StringTokenizer st =
                new StringTokenizer((String) owner.addressCombo.getSelectedItem(), ":/");
        String nom = st.nextToken();
        SnmpTreeNode RootTreenode = (SnmpTreeNode) owner.tree.getModel().getRoot();
        SnmpTreeNode oldnode = null;
        // walk down the tree following the address path
        while (st.hasMoreTokens() && RootTreenode != null) {
            nom = st.nextToken();
            oldnode = RootTreenode;
            RootTreenode = RootTreenode.moveToChildrenFolder(nom);
        }
        if (RootTreenode != null) {

            owner.handler.selectAndLoad(RootTreenode, owner.handler.interval);
            owner.selectByName((String) owner.addressCombo.getSelectedItem());
            owner.tree.getSelectionModel().setSelectionPath(RootTreenode.getTreePath());
        } else {

            owner.handler.selectAndLoad(oldnode, owner.handler.interval);
            if (!owner.ignoreSelection) {
                Vector enfants = oldnode.getChildrenUPS();

                RootTreenode = null;
                for (int i = 0; i < enfants.size(); i++) {
                    RootTreenode = (SnmpTreeNode) enfants.elementAt(i);
                    if (RootTreenode.getName().equals(nom) == true) {
                        if (SnmpActionHandler.instance.current != null
                                && RootTreenode.getName()
                                .equals(SnmpActionHandler.instance.current.node.getName())
                                == true) {
                            break;
                        }
                        owner.handler.selectedNode = RootTreenode;
                        owner.actions.setNodeState(RootTreenode, false);
                        break;
                    }
                }
            } else {
                owner.ignoreSelection = false;
            }
        }
    }
}
