package app.schedule;

import Venus.manager.SnmpTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeSelectAction implements ActionListener {
    
    public final TreePanel treePanel;
    
    TreeSelectAction(TreePanel treePanel) {
        super();
        this.treePanel = treePanel;
    }
    /**
     * Selection and both images are set before the thread starts, so the refresh task sees them.
     * currentFolder must have an SnmpTreeNode parent.
     */
    public void actionPerformed(ActionEvent e) {
        treePanel.selectedNode = treePanel.currentFolder;
        treePanel.background = treePanel.loadImage(((SnmpTreeNode)treePanel.currentFolder.getParent()).img);
        treePanel.hoverImage = treePanel.loadImage(treePanel.selectedNode.img);
        new Thread(new TreeRefreshTask(this)).start();
    }
}
