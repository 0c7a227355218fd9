/*
 * Draws one folder of a tree of SNMP nodes on a background image: child icons with centered
 * labels, a progress bar on the selected child, a tinted hover area and a translucent drag
 * rectangle. showFolder installs the mouse listeners and popup menus on first use and loads the
 * folder background through the shared image cache. It also copies the folder's children into an
 * array that paint, findIconAt and move share. paint chooses one of three modes: showHandles is
 * checked first, then zoomed, then the normal view. addNode inserts a node into the tree model and
 * redraws the current folder.
 */
package app.schedule;

import Venus.SnmpActionHandler;
import Venus.manager.SnmpTreeNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

public class TreePanel extends JPanel{
  /**
   * Static, so it is shared by every panel and keyed by image path; entries are never removed.
   */
  private static Hashtable imageCache = new Hashtable();
  /**
   * Image of the current folder, set by showFolder and drawn first in every paint mode.
   */
  Image background;
  /**
   * Image of the node last visited by updateHover; drawZoomed scales it toward that node's active
   * area.
   */
  Image hoverImage;
  
  /**
   * drawZoomed interpolates by zoomStep/20, from the hover image at its own size at the origin (0)
   * to filling the node's active area (20); drawHandles reads it to spread or blink the corner
   * marks.
   */
  int zoomStep = 0;
  boolean zoomed = false;
  
  boolean showHandles = false;  
  boolean dragging = false;
   
  /**
   * Set by updateHover for each node it scans, so it ends as the hit node, or as the last folder
   * child when nothing is hit.
   */
  SnmpTreeNode selectedNode;
  boolean hasArea = false;
  SnmpTreeNode selectedArea;
  
  public DefaultTreeModel treeModel;
  /**
   * Snapshot of the current folder's getChildrenUPS, rebuilt by showFolder. paint draws it from
   * last to first so earlier entries end on top, and findIconAt tests from the first entry, which
   * matches that stacking.
   */
  SnmpTreeNode [] children;
  SnmpTreeNode currentFolder;
  public SnmpTreeNode selectedChild;
  SnmpTreeNode movingNode;  
     
  SnmpTreeNode hoveredNode;
  
  JPopupMenu itemMenu = new JPopupMenu();
  JPopupMenu folderMenu = new JPopupMenu();
 
  /**
   * Last pointer position recorded by move, and the grab point inside the 40 px icon recorded by
   * findIconAt, so a dragged icon does not jump to the pointer.
   */
  int mouseX, mouseY, grabOffsetX, grabOffsetY;
  
  public SnmpActionHandler actionHandler;
  
  Font smallFont = new Font("Dialog", Font.PLAIN, 9);
  Font savedFont;
  
  private void addListeners(){    
    // Walks the whole tree depth-first only to load every node image into the cache.
    Enumeration e = ((SnmpTreeNode)treeModel.getRoot()).preorderEnumeration(); //Depth-first iteration        
    while(e.hasMoreElements()){
      SnmpTreeNode node = (SnmpTreeNode)e.nextElement();
      initMenus(node.img);
    }
    
    if(getMouseListeners().length == 0)addMouseListener(new GraphMouseListener(this));    
    addMouseMotionListener(new CanvasMouseListener(this));  
  }
  
  /**
   * Builds both popup menus on the first call only, detected by an empty item menu, then returns
   * the image for url through loadImage.
   */
  private Image initMenus(String url){
    if(itemMenu.getComponentCount() == 0){

      JMenuItem connectitem;
      itemMenu.add(connectitem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("connect")));
      connectitem.addActionListener(new ConnectNodeListener(this));

      JMenuItem viewitem;
      itemMenu.add(viewitem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("view")));
      viewitem.addActionListener(new ViewNodeListener(this));

      JMenuItem refreshitem;
      itemMenu.add(refreshitem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("pop5")));
      refreshitem.addActionListener(new RefreshActionListener(this));

      JMenuItem upitem;
      folderMenu.add(upitem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("upone")));
      upitem.addActionListener(new UpOneLevelAction(this));

      JMenuItem foldernew;
      folderMenu.add(foldernew = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder")));
      foldernew.addActionListener(new NewFolderListener(this));

      JMenuItem newnodeitem;
      folderMenu.add(newnodeitem = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("new")));
      newnodeitem.addActionListener(new NewNodeListener(this));

      JMenuItem changebackground;
      folderMenu.add(changebackground = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("changebackground")));
      changebackground.addActionListener(new ImageChooserListener(this));
           
      JMenuItem activearea;
      folderMenu.add(activearea = new JMenuItem(ResourceBundle.getBundle("i18n/ManagerBundle").getString("activearea")));
      activearea.addActionListener(new AreaSelectListener(this));
      
    }    
    return loadImage(url);
  }
    
  /**
   * Returns the cached image for url, with null meaning the blank default; an uncached image is
   * loaded, cached, and then waited on until the MediaTracker has finished with it.
   */
  public Image loadImage(String url){
    if(url == null)url = "img/UPSnmpblank.jpg"; 
    if(imageCache.containsKey(url))return (Image)imageCache.get(url);
    
    MediaTracker tracker = new MediaTracker(this);
    // The blank default is found on the class path, as the other images are.
    Image image = url.equals("img/UPSnmpblank.jpg") ? Toolkit.getDefaultToolkit().getImage(getClass().getResource("/" + url)) : Toolkit.getDefaultToolkit().getImage(url);    
    tracker.addImage(image, 0);    
    // The image is cached before the wait, so an image that fails to load or whose wait is
    // interrupted is still returned from the cache later without a retry.
    imageCache.put(url, image);
    try{
      tracker.waitForAll();
    }catch(Exception e){e.printStackTrace();}
    return image;
  }
  
  public void showFolder(SnmpTreeNode node, DefaultTreeModel newTreeModel){
    // The model must be set before addListeners runs, because addListeners walks from its root.
    treeModel = newTreeModel;    
    // Listeners are installed on the first folder this panel shows; the image cache is shared by
    // every panel, so it cannot tell a new panel.
    if(getMouseListeners().length == 0)addListeners();
        
    background = initMenus(node.img);
    currentFolder = node;
    this.removeAll();
    
    // Clears the highlight so an area from the previously shown folder is not painted over this
    // one.
    hoveredNode = null;
    
    Vector childNodes = node.getChildrenUPS();    
    Enumeration e = childNodes.elements();  
    children = new SnmpTreeNode[childNodes.size()];
    int count = 0;
    while(e.hasMoreElements()){
      children[count++] = (SnmpTreeNode)e.nextElement();
    }//while
    this.repaint();
  }
 
  /**
   * Scans the folder children in order, setting selectedNode and hoverImage to each, and starts a
   * TreeNodeAnimator thread on the first child whose active area strictly contains the point; an
   * area from 10 to 50 hits x from 11 to 49 only.
   */
  void updateHover(int atx, int aty){    
    Object [] nodes = currentFolder.getChildrenFolder();
    SnmpTreeNode node;
    for(int i = 0; i < nodes.length; i++){
      selectedNode = node = (SnmpTreeNode)nodes[i];
      hoverImage = loadImage(selectedNode.img);
      if(node.activeX1 < atx && node.activeY1 < aty && atx < node.activeX2 && aty < node.activeY2){
        new Thread(new TreeNodeAnimator(this)).start();
        return;
      }//if
    }//for
  }
  
  /**
   * Returns the first folder child whose active area strictly contains the point, with edges
   * excluded as in updateHover, or null when no child matches.
   */
  SnmpTreeNode findChildAt(int atx, int aty, Object noChild){
    SnmpTreeNode node;
    Object [] nodes = currentFolder.getChildrenFolder();
    for(int i = 0; i < nodes.length; i++){
      node = (SnmpTreeNode)nodes[i];
      if(node.activeX1 < atx && node.activeY1 < aty && atx < node.activeX2 && aty < node.activeY2)
        return node;
    }//for
    return null;    
  }
  
  /**
   * Hit-tests a fixed 40 by 40 px box at each child's position, exclusive on every edge; on a hit
   * it records the grab offset, so an icon at (100,60) clicked at (115,70) stores (15,10).
   */
  public SnmpTreeNode findIconAt(int atx, int aty){
    for(int i = 0; i < children.length; i++){
      if(children[i].x < atx && children[i].y < aty && atx < children[i].x + 40 && aty < children[i].y + 40){
        grabOffsetX = atx - children[i].x;
        grabOffsetY = aty - children[i].y;
        return children[i];
      }//if
    }//for
    return null;
  }
  
  /**
   * Records the pointer for paint's drag rectangle on every call; a moving node keeps the grab
   * point under the pointer, so offset (15,10) at pointer (200,150) places it at (185,140).
   */
  public void move(int x, int y){
    mouseX = x;
    mouseY = y;
    if(movingNode != null){
      movingNode.x = x - grabOffsetX;
      movingNode.y = y - grabOffsetY;
      this.repaint();
    }//if
  }
  
  public void drawHandles(Graphics gr){
    gr.drawImage(background, 0, 0, this);
    gr.setColor(Color.black);    
    int add = 0;

    // Positive steps push the marks outward by 3 px per step. For zero or negative steps, Java's
    // remainder makes the marks blink: steps -2, -3, -6 and -7 draw them, while 0, -1, -4 and -5
    // return after the background.
    if(zoomStep > 0)add = zoomStep * 3;
    else if((zoomStep % 4) > -2)return;
        
    gr.setColor(Color.black);
    // Each corner of the active area gets an L-shaped mark made of two black rectangles, moved
    // away from the corner by add.
    gr.fillRect(selectedNode.activeX1 - 6 - add, selectedNode.activeY1 - 4 - add, 7, 12);
    gr.fillRect(selectedNode.activeX1 - add,     selectedNode.activeY1 - 4 - add, 5, 7);
    
    gr.fillRect(selectedNode.activeX2 + add,     selectedNode.activeY2 - 4 + add, 7, 12);
    gr.fillRect(selectedNode.activeX2 - 4 + add, selectedNode.activeY2 + 1 + add, 5, 7);
    
    gr.fillRect(selectedNode.activeX1 - 6 - add, selectedNode.activeY2 - 4 + add, 7, 12);
    gr.fillRect(selectedNode.activeX1 - add,     selectedNode.activeY2 + 1 + add, 5, 7);
    
    gr.fillRect(selectedNode.activeX2 + add,     selectedNode.activeY1 - 4 - add, 7, 12);
    gr.fillRect(selectedNode.activeX2 - 4 + add, selectedNode.activeY1 - 4 - add, 5, 7);
    
    // The white fills sit one pixel inside the black ones, leaving a black outline around each
    // mark.
    gr.setColor(Color.white);
    gr.fillRect(selectedNode.activeX1 - 5 - add, selectedNode.activeY1 - 3 - add, 5, 10);
    gr.fillRect(selectedNode.activeX1 - 1 - add, selectedNode.activeY1 - 3 - add, 5, 5);
    
    gr.fillRect(selectedNode.activeX2 + 1 + add, selectedNode.activeY2 - 3 + add, 5, 10);
    gr.fillRect(selectedNode.activeX2 - 3 + add, selectedNode.activeY2 + 2 + add, 5, 5);
    
    gr.fillRect(selectedNode.activeX1 - 5 - add, selectedNode.activeY2 - 3 + add, 5, 10);
    gr.fillRect(selectedNode.activeX1 - 1 - add, selectedNode.activeY2 + 2 + add, 5, 5);
    
    gr.fillRect(selectedNode.activeX2 + 1 + add, selectedNode.activeY1 - 3 - add, 5, 10);
    gr.fillRect(selectedNode.activeX2 - 3 + add, selectedNode.activeY1 - 3 - add, 5, 5);    
  }
  
  public void drawZoomed(Graphics gr){
    int hoverWidth = hoverImage.getWidth(this);
    int hoverHeight = hoverImage.getHeight(this);
        
    gr.drawImage(background, 0, 0, this);    
    // At zoomStep 10, with area (100,40)-(300,140) and a 100x50 image, the image is drawn at
    // (50,20) with size 150x75; integer division truncates each term.
    gr.drawImage(hoverImage, 
        selectedNode.activeX1 * zoomStep / 20,
        selectedNode.activeY1 * zoomStep / 20,
        hoverWidth + (selectedNode.activeX2 - selectedNode.activeX1 - hoverWidth) * zoomStep / 20, 
        hoverHeight + (selectedNode.activeY2 - selectedNode.activeY1 - hoverHeight) * zoomStep / 20, this);    
    
    gr.setColor(Color.black);
    gr.drawRect(
        selectedNode.activeX1 * zoomStep / 20,
        selectedNode.activeY1 * zoomStep / 20,
        hoverWidth + (selectedNode.activeX2 - selectedNode.activeX1 - hoverWidth) * zoomStep / 20, 
        hoverHeight + (selectedNode.activeY2 - selectedNode.activeY1 - hoverHeight) * zoomStep / 20);
    gr.setColor(Color.white);
    // White frame one pixel outside the black one, so the frame shows on both dark and light
    // backgrounds.
    gr.drawRect(
        selectedNode.activeX1 * zoomStep / 20 - 1,
        selectedNode.activeY1 * zoomStep / 20 - 1,
        hoverWidth + (selectedNode.activeX2 - selectedNode.activeX1 - hoverWidth) * zoomStep / 20 + 2, 
        hoverHeight + (selectedNode.activeY2 - selectedNode.activeY1 - hoverHeight) * zoomStep / 20 + 2);

    // Translucent blue bar behind the name, as wide as the name measured in the 16 pt bold font
    // just set.
    gr.setColor(new Color(0, 0, 255, 100));
    gr.setFont(new Font("Dialog", Font.BOLD, 16));
    gr.fillRect(selectedNode.activeX1 * zoomStep / 20, selectedNode.activeY1 * zoomStep / 20, gr.getFontMetrics().stringWidth(selectedNode.getName()), 20);
    gr.setColor(Color.white);
    gr.drawString(selectedNode.getName(), selectedNode.activeX1 * zoomStep / 20, selectedNode.activeY1 * zoomStep / 20 + 16);
  }
  
  public void paint(Graphics graphics){    
    ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Kept so the font can be restored after the percent text is drawn in the small font.
    savedFont = graphics.getFont();
    
    SnmpTreeNode node;
    
    graphics.setColor(Color.black);
    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
    
    // Handle mode and zoom mode each replace the whole normal view and end paint early.
    if(showHandles){
      drawHandles(graphics);
      return;
    }//if
    
    if(zoomed){
      drawZoomed(graphics);
      return;
    }//if
    
    graphics.drawImage(background, 0, 0, this);    
    
    for(int i = children.length - 1; i >= 0; i--){
      node = children[i];
      
      int labelWidth = (int)(graphics.getFontMetrics().getStringBounds(node.getName(), graphics).getWidth());
      // Centers the label under the 40 px icon. A 100 px label gives labelShift = 30, spanning
      // x-30 to x+70 around the center x+20.
      int halfLabelWidth = labelWidth / 2;
      int labelShift = halfLabelWidth - 20;
      
      graphics.drawImage(children[i].icon.getImage(), children[i].x, children[i].y, this);
      graphics.setColor(Color.white);
      graphics.drawString(node.getName(), children[i].x + 1 - labelShift, children[i].y + 41);
      graphics.setColor(Color.black);
      graphics.drawString(node.getName(), children[i].x - labelShift, children[i].y + 40);
      
      if(selectedChild == children[i]){
        // The rounded frame widens with the label: 44 + 2 * labelShift, so a 100 px label gives a
        // 104 px frame.
        graphics.drawRoundRect(children[i].x - 2 - labelShift, children[i].y - 2, 44 + labelShift + labelShift, 50, 5, 5);
        graphics.setColor(Color.white);
        // White 54x12 box with a green bar of percent/2 px inside a 2 px margin; 100 % gives 50
        // px, from x-7 to x+43, within the box's x-9 to x+45.
        graphics.fillRect(children[i].x - 9, children[i].y - 17, 54, 12);
        graphics.setColor(Color.green);
        graphics.fillRect(children[i].x - 7, children[i].y - 15, node.percent >> 1, 8);
        graphics.setColor(Color.black);
        graphics.setFont(smallFont);
        graphics.drawString(node.percent + " %", children[i].x - 7, children[i].y - 8);
        graphics.setFont(savedFont);
      }//if      
    }//for
    
    // Needs selectedArea to be set, as AreaSelectListener does, since the dragged rectangle is
    // anchored at its first active corner.
    if(dragging){
      Image image = loadImage(selectedArea.img);
      // A width or height of -1 means the area image has no known size, so a translucent green box
      // stands in for it.
      if((image.getWidth(this) == -1) || (image.getHeight(this) == -1)){
        graphics.setColor(new Color(100, 255, 200, 100));
        // min and max let the drag run in any direction: corner (100,100) with pointer (60,130)
        // gives a box at (60,100) of size 40x30.
        graphics.fillRect(Math.min(selectedArea.activeX1, mouseX), Math.min(selectedArea.activeY1, mouseY), Math.max(mouseX - selectedArea.activeX1, selectedArea.activeX1 - mouseX), Math.max(mouseY - selectedArea.activeY1, selectedArea.activeY1 - mouseY));
      }else{//if
        ((Graphics2D)graphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        graphics.drawImage(loadImage(selectedArea.img), Math.min(selectedArea.activeX1, mouseX), Math.min(selectedArea.activeY1, mouseY), Math.max(mouseX - selectedArea.activeX1, selectedArea.activeX1 - mouseX), Math.max(mouseY - selectedArea.activeY1, selectedArea.activeY1 - mouseY), this);        
      }//else
    }//if
    
    if(hoveredNode != null){
      // The hover area is tinted red when containsRed reports true, and green otherwise.
      if(hoveredNode.containsRed())graphics.setColor(new Color(255, 100, 100, 100));
      else graphics.setColor(new Color(100, 255, 100, 100));      
      graphics.fillRect(hoveredNode.activeX1, hoveredNode.activeY1, hoveredNode.activeX2 - hoveredNode.activeX1, hoveredNode.activeY2 - hoveredNode.activeY1);
      graphics.setColor(new Color(0, 0, 255, 100));
      Font font = new Font("Dialog", Font.BOLD, 16);
      graphics.setFont(font);
      graphics.fillRect(hoveredNode.activeX1, hoveredNode.activeY1, this.getFontMetrics(font).stringWidth(hoveredNode.getName()), 20);
      graphics.setColor(Color.white);
      graphics.drawString(hoveredNode.getName(), hoveredNode.activeX1, hoveredNode.activeY1 + 16);      
    }//if
  }
  
  /**
   * In a dummy folder the node becomes its first child. Otherwise it is inserted into the folder's
   * parent at the folder's own index, just before it; the root folder takes it as its first child.
   * With no folder it is appended to the root, and no folder is shown.
   */
  public void addNode(SnmpTreeNode newNode){    
    int nodeindex = 0;
    SnmpTreeNode parentNode = null;
        
    if(currentFolder != null){
      if(currentFolder.isDummy()){
        parentNode = currentFolder;
      }else{
        parentNode = (SnmpTreeNode)currentFolder.getParent();
        if(parentNode != null)nodeindex = parentNode.getIndex(currentFolder);
      }
      if(parentNode == null){
        parentNode = (SnmpTreeNode)treeModel.getRoot();
      }//if
    }else{
      parentNode = (SnmpTreeNode)treeModel.getRoot();
      nodeindex = treeModel.getChildCount(parentNode);
    }//else
        
    // The change goes through the model so that its listeners are told about the insert.
    treeModel.insertNodeInto(newNode, parentNode, nodeindex);
    // Redrawing rebuilds the children array and repaints, so the new node can appear at once.
    if(currentFolder != null)showFolder(currentFolder, treeModel);
  }
  
}//TreePanel
