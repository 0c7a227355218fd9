package app.schedule;

import Venus.manager.ManagerFrame;

/**
 * Zooms into the sub-folder whose active area was clicked (TreePanel.selectedNode, with its image
 * in hoverImage), the reverse of ZoomOutTask, then shows that folder and selects it in the tree.
 */
class TreeNodeAnimator
implements Runnable
{
  private final TreePanel owner;

  TreeNodeAnimator(TreePanel owner){
    this.owner = owner;
  }

  public void run()
  {
    // The handles blink around the area (negative steps), then move outwards (positive steps).
    owner.showHandles=true;
    for (int i=-12;i<6;i++) {
      owner.zoomStep=i;
      owner.repaint();
      pause(30);
    }
    owner.showHandles=false;

    // The folder image grows from its active area to the whole panel.
    owner.zoomed=true;
    for (int i=19;i>0;i--) {
      owner.zoomStep=i;
      owner.repaint();
      pause(20);
    }
    owner.zoomed=false;

    owner.showFolder(owner.selectedNode,owner.treeModel);
    owner.repaint();

    // Now, select the new folder on the tree
    ManagerFrame frame=(ManagerFrame)owner.getParent().getParent().getParent().getParent().getParent();
    frame.selectTreeAddress(owner.currentFolder.getTreeAddress());
    frame.tree.getSelectionModel().setSelectionPath(owner.currentFolder.getTreePath());
  }

  private void pause(int millis)
  {
    try {
      Thread.sleep(millis);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
