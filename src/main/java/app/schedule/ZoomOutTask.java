/*
 * Runs a short zoom-out animation on the panel owning the UpOneLevelAction, then shows the parent
 * of the current folder and selects it in the ManagerFrame tree.
 */
package app.schedule;

import Venus.manager.ManagerFrame;
import Venus.manager.SnmpTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;

class ZoomOutTask
implements Runnable
{ 
  private final UpOneLevelAction owner;
  
	ZoomOutTask(UpOneLevelAction owner){
		this.owner = owner;
	}
	
  public void run()
  {
    // Animate the zoom, then show the parent of the current folder
    DefaultMutableTreeNode currentNode=owner.owner.currentFolder;

    owner.owner.zoomed=true;
    // Steps 1 to 19 with 20 ms waits take about 0.38 s; painting reads zoomStep while zoomed is
    // true.
    for (int i=1;i<20;i++) {
      owner.owner.zoomStep=i;
      owner.owner.repaint();
      // Wait...
      try {
        Thread.sleep(20);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }

    owner.owner.zoomed=false;

    SnmpTreeNode upNode=(SnmpTreeNode)currentNode.getParent();
    // The folder switches only after zoomed is cleared, so the parent is drawn without the zoom
    // effect. The tree selection below needs the panel nested five levels under the ManagerFrame.
    owner.owner.showFolder(upNode,owner.owner.treeModel);
    owner.owner.repaint();

    // Now, re-select the new node on the tree

    ((ManagerFrame)owner.owner.getParent().getParent()
     .getParent().getParent().getParent()).selectTreeAddress(upNode.getTreeAddress());

    ((ManagerFrame)owner.owner.getParent().getParent().getParent().getParent().getParent()).tree
    .getSelectionModel().setSelectionPath(upNode.getTreePath());
  }
}
