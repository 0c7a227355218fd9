package Venus.manager;

import Venus.SnmpActionHandler;

import app.gui.UpsMainFrame;
import app.schedule.TreePanel;
import app.ui.UserManagerDialog;
import app.ui.UserRecord;

import java.awt.Component;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * The SNMP manager window as the commands see it: the device tree and its model, the handler
 * (also called controller and actions), the address box, the tabs and the message log.
 * ManagerFrame builds it.
 */
public class MainFrame extends UpsMainFrame
{
  /** The rights of advanced control (shutdown and startup after delay, Wake-on-LAN). */
  public static class Advanced
  {
    public boolean enabled;
  }

  static DefaultTreeModel treeModel;

  public JTree tree;
  public SnmpActionHandler handler, controller, actions;
  public JComboBox addressCombo;
  /** Set to keep the next address typed from switching the poller to its node. */
  public boolean ignoreSelection;
  /** Polling runs. */
  public boolean ready;
  /** The tree's popup; component 0 is its title. */
  public JPopupMenu popupMenu;
  public final Advanced advanced = new Advanced();
  public UpsTreeController scheduler;
  public JTabbedPane tabs;
  public TreePanel treePanel;
  public UserRecord currentUser;
  JTextArea logArea;
  JLabel statusLabel;
  /** Set when Secure SNMP is on. */
  SnmpSecurityManager security;

  MainFrame(String title)
  {
    super(title);
  }

  public static DefaultTreeModel getTreeModel()
  {
    return treeModel;
  }

  /** Every node of the tree, folders included, depth first. */
  public static Vector getNodes()
  {
    Vector nodes = new Vector();
    for (Enumeration e = ((SnmpTreeNode)treeModel.getRoot()).preorderEnumeration(); e.hasMoreElements();)
      nodes.add(e.nextElement());
    return nodes;
  }

  /** The agents with this address. */
  public static Vector findNodesByIp(String ip)
  {
    Vector nodes = new Vector();
    for (Enumeration e = getNodes().elements(); e.hasMoreElements();)
    {
      SnmpTreeNode node = (SnmpTreeNode)e.nextElement();
      if (!node.isDummy() && ip.equals(node.ip))
        nodes.add(node);
    }
    return nodes;
  }

  /** Adds the node to the folder shown on the map. */
  public void addNode(SnmpTreeNode node)
  {
    treePanel.addNode(node);
  }

  public void appendLog(String message)
  {
    logArea.append(message + "\n");
  }

  public void clearLog()
  {
    logArea.setText("");
  }

  public void setStatus(String status)
  {
    statusLabel.setText(status);
  }

  public Component getCurrentPanel()
  {
    return tabs.getSelectedComponent();
  }

  public void reloadPanel(Component panel)
  {
    if (panel instanceof MeasurementChartPanel)
      ((MeasurementChartPanel)panel).refreshCharts();
    refresh();
  }

  public void refresh()
  {
    tree.repaint();
    tabs.repaint();
  }

  /** Keeps the address in the address box's list. */
  public void selectByName(String address)
  {
    for (int i = 0; i < addressCombo.getItemCount(); i++)
      if (address.equals(addressCombo.getItemAt(i)))
        return;
    addressCombo.addItem(address);
  }

  /** Starts polling. */
  public void setLoading(boolean on)
  {
    ready = on;
    handler.setActive(on);
  }

  /** Stops polling (false). */
  public void setRunning(boolean on)
  {
    setLoading(on);
  }

  /**
   * Opens advanced control to a user with the control right, then goes on to it. With Secure SNMP
   * it closes again after the delay.
   */
  static void enableAdvanced(MainFrame owner)
  {
    if (owner.currentUser == null || !owner.currentUser.control)
    {
      JOptionPane.showMessageDialog(owner, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
      return;
    }
    owner.advanced.enabled = true;
    if (owner.security != null)
      new Thread(new DelayedInvokeTask(owner.security)).start();
    new AdvanceActionListener(owner).actionPerformed(null);
  }

  /** The user manager, for a user with the user administration right. */
  static void showUserManager(MainFrame owner)
  {
    if (owner.currentUser == null || !owner.currentUser.userAdmin)
    {
      JOptionPane.showMessageDialog(owner, ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
      return;
    }
    Vector users = UserLoader.readUsers();
    new UserManagerDialog(owner, users).setVisible(true);
  }
}
