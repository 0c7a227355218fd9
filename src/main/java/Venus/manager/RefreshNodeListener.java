/*
 * Tree popup action that walks the node last clicked again, through
 * ManagerFrame.refresh(SnmpTreeNode).
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshNodeListener implements ActionListener {

    private final ManagerFrame owner;

    RefreshNodeListener(ManagerFrame owner) {
        this.owner = owner;
    }

    /**
     * If no path has been clicked yet, the node passed on is null.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Walks the node chosen in the tree again.
        owner.refresh(owner.getSelectedNode());
    }
}
