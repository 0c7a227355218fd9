package app.schedule;

import Venus.manager.SnmpTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeSelectAction implements ActionListener {
    
    public final TreePanel owner;
    
    TreeSelectAction(TreePanel treePanel) {
        super();
        this.owner = treePanel;
    }
    /**
     * Selection and both images are set before the thread starts, so the refresh task sees them.
     * currentFolder must have an SnmpTreeNode parent.
     */
    public void actionPerformed(ActionEvent e) {
        owner.selectedNode = owner.currentFolder;
        owner.background = owner.loadImage(((SnmpTreeNode)owner.currentFolder.getParent()).img);
        owner.hoverImage = owner.loadImage(owner.selectedNode.img);
        new Thread(new TreeRefreshTask(this)).start();
    }
}
