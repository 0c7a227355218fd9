package Venus.manager;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jfree.data.time.TimeSeries;

/**
 * One node of the manager's device tree: a folder, the root ("world", type 1), or an SNMP agent
 * (type 10 a UPS, type 11 an IRMS unit) with its communities, its place on the folder map and the
 * measurements read from it. The tree is saved by serializing its root; the measurements, icons and
 * the polling state are rebuilt empty when it is read back.
 */
public class SnmpTreeNode extends DefaultMutableTreeNode
{
  public static ImageIcon redmark = new ImageIcon(SnmpTreeNode.class.getResource("/img/redmark.png"));
  public static ImageIcon world = new ImageIcon(SnmpTreeNode.class.getResource("/img/world.png"));

  public String ip;
  public int port;
  public int trapPort;
  public InetAddress address;
  /** Background image of a folder's map, or the picture of a node; null takes the blank one. */
  public String img;
  /** Icon position on the parent folder's map, and the area that opens this folder. */
  public int x, y, activeX1, activeY1, activeX2, activeY2;
  public String publicComm;
  public String privateComm;
  public int objectType;
  public Date timestamp;

  /** Progress of the last walk, 0 to 100. */
  public transient int percent;
  /** Walked completely at least once. */
  public transient boolean visited;
  /** Communication lost: the alarm was sent and the node shows red. */
  public transient boolean totalTimeout;
  public transient boolean dirtyCommunication;
  /** The last request got no answer. */
  public transient boolean timeout;
  /** UPS-MIB well-known alarms present, indexed by alarm number 1 to 24. */
  public transient boolean[] alarms;
  public transient ImageIcon icon, treeIcon;

  /** Input, output and bypass voltages, frequencies, load of each phase and battery voltage. */
  public transient TimeSeries t1, t2, t3, if1, ov1, ov2, ov3, of1, byv1, byv2, byv3, byf1, ld1, ld2, ld3, bav;
  /** IRMS input voltage and its nominal value, and the current of each outlet. */
  public transient TimeSeries ti1, ti2;
  public transient TimeSeries[] ldi;

  private transient NodeView view;

  public SnmpTreeNode(String name, String ip, int port, int trapPort, InetAddress address, String img,
      int x, int y, int activeX1, int activeY1, int activeX2, int activeY2,
      String publicComm, String privateComm, int objectType)
  {
    super(name);
    this.ip = ip;
    this.port = port;
    this.trapPort = trapPort;
    this.address = address;
    this.img = img;
    this.x = x;
    this.y = y;
    this.activeX1 = activeX1;
    this.activeY1 = activeY1;
    this.activeX2 = activeX2;
    this.activeY2 = activeY2;
    this.publicComm = publicComm;
    this.privateComm = privateComm;
    this.objectType = objectType;
    init();
  }

  private void init()
  {
    icon = new ImageIcon(getClass().getResource(objectType == 11 ? "/img/IRMSblank.png" : "/img/UPSblank.png"));
    treeIcon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
    alarms = new boolean[25];
    t1 = new TimeSeries("L1");
    t2 = new TimeSeries("L2");
    t3 = new TimeSeries("L3");
    if1 = new TimeSeries("Hz");
    ov1 = new TimeSeries("L1");
    ov2 = new TimeSeries("L2");
    ov3 = new TimeSeries("L3");
    of1 = new TimeSeries("Hz");
    byv1 = new TimeSeries("L1");
    byv2 = new TimeSeries("L2");
    byv3 = new TimeSeries("L3");
    byf1 = new TimeSeries("Hz");
    ld1 = new TimeSeries("L1");
    ld2 = new TimeSeries("L2");
    ld3 = new TimeSeries("L3");
    bav = new TimeSeries("V");
    ti1 = new TimeSeries("V");
    ti2 = new TimeSeries("Vn");
    ldi = new TimeSeries[8];
    for (int i = 0; i < ldi.length; i++)
      ldi[i] = new TimeSeries(String.valueOf(i + 1));
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    init();
  }

  public String getName()
  {
    return (String)getUserObject();
  }

  public String getIp()
  {
    return ip;
  }

  public String toString()
  {
    return getName();
  }

  /** Folders and the root hold no agent. */
  public boolean isDummy()
  {
    return objectType < 10;
  }

  /** The measurements charted for this type, in a fixed order (also that of a recording). */
  public TimeSeries[] getSeries()
  {
    if (objectType == 10)
      return new TimeSeries[] {t1, t2, t3, if1, ov1, ov2, ov3, of1, byv1, byv2, byv3, byf1, ld1, ld2, ld3, bav};
    TimeSeries[] s = new TimeSeries[2 + ldi.length];
    s[0] = ti1;
    s[1] = ti2;
    System.arraycopy(ldi, 0, s, 2, ldi.length);
    return s;
  }

  /** "root:/folder/node", the text of the address box. */
  public String getTreeAddress()
  {
    TreeNode[] path = getPath();
    StringBuffer address = new StringBuffer(path[0].toString()).append(":/");
    for (int i = 1; i < path.length; i++)
    {
      if (i > 1)
        address.append("/");
      address.append(path[i].toString());
    }
    return address.toString();
  }

  public TreePath getTreePath()
  {
    return new TreePath(getPath());
  }

  /** True when this node or one below it has lost communication or has an alarm present. */
  public boolean containsRed()
  {
    for (Enumeration e = preorderEnumeration(); e.hasMoreElements();)
    {
      SnmpTreeNode n = (SnmpTreeNode)e.nextElement();
      if (n.totalTimeout)
        return true;
      for (int i = 0; i < n.alarms.length; i++)
        if (n.alarms[i])
          return true;
    }
    return false;
  }

  /** The sub-folders, whose active areas lie on this folder's map. */
  public Object[] getChildrenFolder()
  {
    Vector folders = new Vector();
    for (int i = 0; i < getChildCount(); i++)
      if (((SnmpTreeNode)getChildAt(i)).isDummy())
        folders.add(getChildAt(i));
    return folders.toArray();
  }

  /** The agents directly in this folder. */
  public Vector getChildrenUPS()
  {
    Vector nodes = new Vector();
    for (int i = 0; i < getChildCount(); i++)
      if (!((SnmpTreeNode)getChildAt(i)).isDummy())
        nodes.add(getChildAt(i));
    return nodes;
  }

  /** The sub-folder with this name, or null. */
  public SnmpTreeNode moveToChildrenFolder(String name)
  {
    Object[] folders = getChildrenFolder();
    for (int i = 0; i < folders.length; i++)
      if (((SnmpTreeNode)folders[i]).getName().equals(name))
        return (SnmpTreeNode)folders[i];
    return null;
  }

  public String nodeToString()
  {
    return getName() + " " + ip + ":" + port + " type " + objectType;
  }

  public void percent(int percent)
  {
    this.percent = percent;
    notifyView();
  }

  /** The poller left this node (false): its view is no longer told of changes. */
  public void changedNowMonitoring(boolean monitoring)
  {
    NodeView v = view;
    if (!monitoring)
      view = null;
    if (v != null)
      v.refresh();
  }

  public void changedTimeout(boolean timeout)
  {
    this.timeout = timeout;
    notifyView();
  }

  /** Attaches (true) or detaches the view shown the changes of this node while it is polled. */
  public void view(NodeView v, boolean on)
  {
    view = on ? v : null;
  }

  private void notifyView()
  {
    NodeView v = view;
    if (v != null)
      v.refresh();
  }
}
