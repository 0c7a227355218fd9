package Venus.manager;

import Venus.SnmpActionHandler;

import app.config2.IniFile;
import app.schedule.AlarmPanel;
import app.schedule.ColorCellRenderer;
import app.schedule.StyledCellRenderer;
import app.schedule.TreePanel;

import ups.ui.ScreenUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The SNMP manager window: the device tree with its address box on the left, and in the content
 * pane itself the tabs (node table, map, charts, IRMS outlets, maintenance), so that every tab
 * sits five parents below the frame. The tree is read from and saved to TREE_FILE.
 */
public class ManagerFrame extends MainFrame
{
  public static class Status
  {
    /** Preferences are licensed. */
    public boolean licensed;
    /** The user may record measurements. */
    public boolean active;
  }

  public static class Access
  {
    /** The user may see the charts. */
    public boolean granted;
  }

  public static class Selection
  {
    public SnmpTreeNode selectedNode;
  }

  static final String TREE_FILE = "nodes.ser";

  public JTable table;
  public JButton removeButton;
  public SnmpActionHandler actionHandler;
  public NodeTableModel tableModel, nodeModel;
  public TreePath selectedPath;
  public boolean nodeSelected;
  public final Status status = new Status();
  public final Access access = new Access();
  public final Selection selection = new Selection();
  MeasurementChartPanel chartPanel;
  /** The UPS-MIB alarms present on the node polled. */
  AlarmPanel alarmPanel;

  public ManagerFrame()
  {
    super("PowerNETGuard");
    try
    {
      IniFile settings = new IniFile("jupsmon.ini");
      loadSettings(settings);
      loadSystemInfo(new IniFile("upsmon.ini"));
      if (settings.getString("Network", "SecureSNMP").equals("1"))
        security = new SnmpSecurityManager(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    handler = controller = actions = actionHandler = new SnmpActionHandler();
    handler.interval = checkRate;
    treeModel = new DefaultTreeModel(loadTree());
    SnmpTreeNode root = (SnmpTreeNode)treeModel.getRoot();
    handler.selectedNode = root;

    tree = new JTree(treeModel);
    tree.setCellRenderer(new NodeTreeCellRenderer());
    tree.addMouseListener(new TreeMouseListener(this));
    tree.addMouseListener(new TreePopupAdapter(this));
    addressCombo = new JComboBox();
    addressCombo.setEditable(true);
    addressCombo.addActionListener(new AddressListener(this));
    removeButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("remove"));
    removeButton.setEnabled(false);
    removeButton.addActionListener(new Command(this, Command.REMOVE));

    tableModel = nodeModel = new NodeTableModel(this);
    table = new JTable(tableModel);
    table.setDefaultRenderer(String.class, new StyledCellRenderer());
    table.setDefaultRenderer(Color.class, new ColorCellRenderer());
    table.addMouseListener(new TreeRowMouseAdapter(this));
    treePanel = new TreePanel();
    treePanel.actionHandler = handler;
    treePanel.showFolder(root, treeModel);
    chartPanel = new MeasurementChartPanel();
    chartPanel.context = handler;
    chartPanel.refreshCharts();
    scheduler = new UpsTreeController();
    alarmPanel = new AlarmPanel();

    tabs = new JTabbedPane();
    // the node table, and below it the UPS-MIB values of the UPS polled
    JPanel nodes = new JPanel(new BorderLayout());
    nodes.add(new JScrollPane(table), BorderLayout.CENTER);
    nodes.add(SnmpActionHandler.treeManager.config.upsStatus, BorderLayout.SOUTH);
    addTab("UPS", nodes);
    addTab("Map", treePanel);
    addTab("Charts", chartPanel);
    addTab("Alarms", alarmPanel);
    addTab("IRMS", new IrmsPanel());
    addTab("Maintenance", scheduler);

    logArea = new JTextArea(5, 60);
    logArea.setEditable(false);
    statusLabel = new JLabel(" ");
    JPanel treeBox = new JPanel(new BorderLayout());
    treeBox.add(addressCombo, BorderLayout.NORTH);
    treeBox.add(new JScrollPane(tree), BorderLayout.CENTER);
    treeBox.add(removeButton, BorderLayout.SOUTH);
    treeBox.setPreferredSize(new Dimension(240, 0));
    JPanel logBox = new JPanel(new BorderLayout());
    logBox.add(new JScrollPane(logArea), BorderLayout.CENTER);
    logBox.add(statusLabel, BorderLayout.SOUTH);
    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    content.add(treeBox, BorderLayout.WEST);
    content.add(tabs, BorderLayout.CENTER);
    content.add(logBox, BorderLayout.SOUTH);

    popupMenu = new JPopupMenu();
    popupMenu.add(new JLabel());
    addItem(popupMenu, "Refresh", new RefreshNodeListener(this));
    addItem(popupMenu, "Reconnect", new ReconnectListener(this));
    addItem(popupMenu, ResourceBundle.getBundle("i18n/ups").getString("remove"), new Command(this, Command.REMOVE));
    addItem(popupMenu, "Clear selection", new ClearSelectionListener(this));
    buildMenus();

    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));
    setControlsEnabled(false);
    SnmpActionHandler.treeManager.frame = this;
    scheduler.startLoading();
    ScreenUtils.centerWindow(this, 960, 680);
    setVisible(true);
    // the trap port that AddNodeDialog gives every node
    SnmpActionHandler.snmpData.receiveTraps(162);
    new Thread(new ManagerStartTask(new ManagerController(this))).start();
  }

  public static void main(String[] args)
  {
    new ManagerFrame();
  }

  private void buildMenus()
  {
    ResourceBundle ups = ResourceBundle.getBundle("i18n/ups");
    ResourceBundle manager = ResourceBundle.getBundle("i18n/ManagerBundle");
    JMenuBar bar = new JMenuBar();
    JMenu menu = new JMenu(ups.getString("File"));
    addItem(menu, manager.getString("newsnmpobject"), new AddNodeListener(this));
    addItem(menu, ups.getString("remove"), new Command(this, Command.REMOVE));
    menu.addSeparator();
    addItem(menu, ups.getString("Exit"), new Command(this, Command.EXIT));
    bar.add(menu);
    menu = new JMenu("View");
    addItem(menu, ups.getString("eventlog"), new EventLogListener(this));
    addItem(menu, "Refresh", new ReloadActionListener(this));
    addItem(menu, "Walk all", new WalkAllListener(this));
    addItem(menu, "Start polling", new StartPollingListener(this));
    addItem(menu, "Stop polling", new StopPollingListener(this));
    bar.add(menu);
    menu = new JMenu("Tools");
    addItem(menu, manager.getString("preferences"), new PreferencesListener(this));
    addItem(menu, "Advanced", new AdvanceActionListener(this));
    addItem(menu, ups.getString("User"), new UserManagerListener(this));
    bar.add(menu);
    menu = new JMenu(ups.getString("Help"));
    addItem(menu, ups.getString("About"), new AboutDialogListener(this));
    bar.add(menu);
    setJMenuBar(bar);
  }

  private static void addItem(JComponent menu, String text, ActionListener listener)
  {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    menu.add(item);
  }

  private void addTab(String title, Component panel)
  {
    // the popup's title is the name of the tab shown
    panel.setName(title);
    tabs.addTab(title, panel);
  }

  /** The saved tree, or a new one holding only the root. */
  private static SnmpTreeNode loadTree()
  {
    try
    {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(TREE_FILE));
      SnmpTreeNode root = (SnmpTreeNode)in.readObject();
      in.close();
      return root;
    }
    catch (Exception e)
    {
      return new SnmpTreeNode("World", null, 0, 0, null, null, 0, 0, 0, 0, 0, 0, null, null, 1);
    }
  }

  void saveTree()
  {
    try
    {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(TREE_FILE));
      out.writeObject(treeModel.getRoot());
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /** The node last clicked in the tree. */
  public SnmpTreeNode getSelectedNode()
  {
    return selectedPath == null ? null : (SnmpTreeNode)selectedPath.getLastPathComponent();
  }

  /** The node last chosen in the table or by selectNode. */
  public SnmpTreeNode getSelection()
  {
    return selection.selectedNode;
  }

  public void refresh()
  {
    alarmPanel.setAlarmStates(handler.getSelectedNode().alarms);
    super.refresh();
  }

  /** Walks the node again. */
  public void refresh(SnmpTreeNode node)
  {
    handler.setNodeState(node, true);
  }

  /** Selects the node in the tree, or clears the selection (null). */
  public void selectNode(SnmpTreeNode node)
  {
    selection.selectedNode = node;
    if (node == null)
      tree.clearSelection();
    else
      tree.setSelectionPath(node.getTreePath());
  }

  public void setSelectedNode(SnmpTreeNode node)
  {
    selectNode(node);
  }

  /** Selects the node chosen on the map, or clears the selection (null). */
  public void setSelectedTree(TreePanel panel)
  {
    selectNode(panel == null ? null : panel.selectedChild);
  }

  public void setActive(boolean active)
  {
    setControlsEnabled(active);
  }

  /** Until a user logs in, the tree, the address box, the tabs and the menus are off. */
  public void setControlsEnabled(boolean enabled)
  {
    tree.setEnabled(enabled);
    addressCombo.setEnabled(enabled);
    tabs.setEnabled(enabled);
    for (int i = 0; i < getJMenuBar().getMenuCount(); i++)
      getJMenuBar().getMenu(i).setEnabled(enabled);
  }

  /** Shows the address, which takes the poller to the node it names. */
  public void updateAddress(String address)
  {
    addressCombo.setSelectedItem(address);
  }

  public void selectTreeAddress(String address)
  {
    updateAddress(address);
  }

  /** Asks for a name and adds a new folder in the folder shown (or beside the node shown). */
  public void openFolder(SnmpTreeNode shown)
  {
    String name = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ManagerBundle").getString("newfolder"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
    if (name == null || name.length() == 0)
      return;
    SnmpTreeNode parent = shown.isDummy() ? shown : (SnmpTreeNode)shown.getParent();
    treeModel.insertNodeInto(new SnmpTreeNode(name, null, 0, 0, null, null, 0, 0, 0, 0, 0, 0, null, null, 0), parent, parent.getChildCount());
    treePanel.showFolder(shown, treeModel);
  }

  /** Opens the dialog that adds an SNMP object to the folder shown on the map. */
  public void showAddNodeDialog(TreePanel panel)
  {
    AddNodeDialog dialog = new AddNodeDialog(panel, 0);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  /** The poller has connected to the node: the charts follow it. */
  void showNode(SnmpTreeNode node)
  {
    chartPanel.refreshCharts();
    setStatus(node.nodeToString());
    refresh();
  }

  /** Removes the node chosen in the tree, with everything below it and its maintenance rows. */
  void removeSelectedNode()
  {
    SnmpTreeNode node = getSelectedNode();
    if (node == null || node.isRoot())
      return;
    if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("i18n/ups").getString("areyousure"), "PowerNETGuard", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
      return;
    for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();)
      scheduler.showNode((SnmpTreeNode)e.nextElement());
    SnmpTreeNode parent = (SnmpTreeNode)node.getParent();
    treeModel.removeNodeFromParent(node);
    selectedPath = null;
    removeButton.setEnabled(false);
    treePanel.showFolder(parent, treeModel);
  }

  /** Saves the maintenance schedule and the tree, then ends the program. */
  static void exitApplication(ManagerFrame owner)
  {
    owner.scheduler.stopLoading();
    owner.saveTree();
    // not waited for: the requests still queued for a node that does not answer take minutes
    new Thread(SnmpActionHandler.snmpData::stopPolling).start();
    System.exit(0);
  }

  /** Connects to the node polled again, with a new walk. */
  static void reconnect(ManagerFrame owner)
  {
    owner.handler.setNodeState(owner.handler.getSelectedNode(), true);
  }

  static void refresh(ManagerFrame owner)
  {
    owner.refresh();
  }

  /** Walks every node again. */
  static void refreshAll(ManagerFrame owner)
  {
    new Thread(new NodeSyncTask(owner, getNodes(), true)).start();
  }

  static void refreshTree(ManagerFrame owner)
  {
    treeModel.reload();
  }

  /** Back to the root folder. */
  static void reloadTree(ManagerFrame owner)
  {
    SnmpTreeNode root = (SnmpTreeNode)treeModel.getRoot();
    owner.treePanel.showFolder(root, treeModel);
    owner.selectNode(root);
  }

  /** Opens the dialog that adds an SNMP object to the folder shown on the map. */
  static void showAddNodeDialog(ManagerFrame owner)
  {
    AddNodeDialog dialog = new AddNodeDialog(owner, 0);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }

  /** The licence is entered in the About window. */
  static void showLicenseDialog(ManagerFrame owner)
  {
    new AboutDialogListener(owner).actionPerformed(null);
  }

  /** Nobody logged in: the login is shown again. */
  static void showLoginDialog(ManagerFrame owner)
  {
    new UserLoader(owner).run();
  }

  /** The frame's own menu commands. */
  static class Command implements ActionListener
  {
    static final int REMOVE = 0, EXIT = 1;
    private final ManagerFrame owner;
    private final int command;

    Command(ManagerFrame owner, int command)
    {
      this.owner = owner;
      this.command = command;
    }

    public void actionPerformed(ActionEvent e)
    {
      if (command == REMOVE)
        owner.removeSelectedNode();
      else
        exitApplication(owner);
    }
  }
}
