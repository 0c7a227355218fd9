/*
 * Moves the tree view up one folder. It marks the current folder as selected, loads the parent's
 * image as the background and the folder's own image as the hover image, then starts a ZoomOutTask
 * on a new thread.
 */
package app.schedule;

import Venus.manager.SnmpTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpOneLevelAction implements ActionListener {
    
    public final TreePanel owner;
    
    UpOneLevelAction(TreePanel treePanel) {
        super();
        this.owner = treePanel;
    }
    public void actionPerformed(ActionEvent e) {
        owner.selectedNode = owner.currentFolder;
        owner.background = owner.loadImage(((SnmpTreeNode)owner.currentFolder.getParent()).img);
        owner.hoverImage = owner.loadImage(owner.selectedNode.img);
        new Thread(new ZoomOutTask(this)).start();
    }
}
