/*
 * Presents a tabbed Swing setup window for UPS monitoring settings and moves those settings
 * between the window, three ini files and a serialized groups file. The constructor optionally
 * prepares a splash, then loadAllSettings reads upsmon.ini, jupsmon.ini and jobs.ini, builds the
 * widgets with buildUi and fills them through the load methods; saveAndExit runs the matching save
 * methods and writes the files back. The device table, the ACL table and the dialogs share
 * upsModel, selectedUps and aclServers. The static methods ending in For give other classes in the
 * package a way into the private handlers. Widgets exist only after buildUi, so the load and save
 * methods that touch fields depend on it having run.
 */
package Venus;

import app.config2.IniFile;
import app.gui.LicenseKey;
import app.gui.UpsMainFrame;
import app.modem.ModemSettingsDialog;
import app.schedule.AboutFrame;
import app.schedule.AgentTableModel;
import app.schedule.DeviceTableModel;
import app.schedule.EmailTestPanel;
import app.schedule.EventJob;
import app.schedule.ManagerAddressDialog;
import app.schedule.ScheduleDialog;
import app.schedule.ScheduleTableModel;
import app.schedule.UpsConfigPanel;
import app.schedule.UpsSetupDialog;
import com.ups.comm.ModemData;
import ups.core.UpsConfig;
import ups.ui.ScreenUtils;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Extends UpsMainFrame, from which it takes lookAndFeelName, applyLookAndFeel,
 * buildLookAndFeelMenu, loadSettings, saveSettings, loadIcon and the key, serial, licence,
 * licensed and upsType values used below.
 */
public class SetupFrame extends UpsMainFrame {
   /**
    * Fetched once in loadAllSettings for the locale then in force, and every label takes its text
    * from it in buildUi, so a language picked later in the combo does not relabel this window.
    */
   public ResourceBundle bundle;
   private JMenuBar menuBar;
   private JMenu fileMenu;
   private JMenuItem saveItem;
   private JMenuItem exitItem;
   private JMenu helpMenu;
   private JMenuItem contentsItem;
   private JMenuItem aboutItem;    
   /**
    * Tab positions are fixed by the addTab order in buildUi, and loadSystemInfo enables or
    * disables position 2 by its index.
    */
   public JTabbedPane tabs;
   private JPanel mainPanel;
   private JLabel systemNameLabel;
   private JLabel locationLabel;
   private JLabel contactLabel;
   private JLabel languageLabel;   
   private JCheckBox eventLogBox;
   private JCheckBox dataLogBox;
   private JTextField systemNameField;
   private JTextField locationField;
   private JTextField contactField;
   private JComboBox localeCombo;
   private JLabel logRateLabel;
   private JTextField logRateField;
   private JLabel logRateUnitLabel;
   private JLabel minSizeLabel;
   private JTextField minSizeField;
   private JLabel logHourLabel;
   private JLabel maxSizeLabel;
   private JTextField maxSizeField;
   private JLabel maxSizeHourLabel;
   private JPanel networkPanel;
   private JLabel checkRateLabel;
   private JTextField checkRateField;
   private JLabel checkRateUnitLabel;
   private JLabel snmpWarningLabel;
   private JCheckBox serverBox;
   private JCheckBox udpBox;
   public JCheckBox snmpBox;
   private JCheckBox httpBox;
   private JCheckBox wapBox;
   private JPanel upsPanel;
   private JScrollPane devicesScroll;
   private JScrollPane aclScroll;
   private JScrollPane scheduleScroll;
   public JTable upsTable;
   private JTable aclTable;
   public JTable scheduleTable;
   private JButton addUpsButton;
   private JButton deleteUpsButton;
   private JButton editUpsButton;
   private EmailTestPanel emailPanel;
   private JButton okButton;
   private JButton cancelButton;   
   private JPanel snmpPanel;
   private JPanel schedulerPanel;
   /**
    * The Actions tab; its items array holds the job entries that loadJobs fills and saveJobs
    * writes. It is null until buildUi reaches the Actions tab.
    */
   private UpsConfigPanel actionsModel;
   /**
    * The whole vector is written to and read from groups.ser with Java serialization by saveGroups
    * and loadGroups, so its elements must be serializable for a save to succeed.
    */
   public Vector groups = new Vector();
   private JLabel splashLabel;
   /**
    * Null when no splash was made, and again once hideSplash has taken it.
    */
   public JWindow splashWindow = null;
   /**
    * Replaced in buildUi and again by every refreshTables, so code must read this field each time
    * rather than keep an earlier model.
    */
   DeviceTableModel upsModel = new DeviceTableModel();
   /**
    * Shared scratch reference: checkUpsSelected and editUps point it at the row being edited, and
    * selectUps uses it to find the row to replace. loadUpsDevices, loadAcl and saveUpsDevices
    * overwrite it, so selectUps finds the right row only while none of these has run since the
    * edit began.
    */
   public UpsConfig selectedUps;
   /**
    * The object handed to UpsSetupDialog, built anew by editUps for each add or edit.
    */
   public UpsConfig editingUps;
   /**
    * Manager addresses as strings: loadAcl appends to it, showManagers passes this same vector to
    * its dialog, and saveAcl joins it into one value for jupsmon.ini.
    */
   public Vector aclServers;
   /**
    * Static, so one set of flags is shared by all SetupFrame instances; setGroupFlags replaces it,
    * and saveSystemSettings reads its three values, so it must be set before any save.
    */
   public static FlagSet groupFlags;

   /**
    * Builds the frame, with a splash, on the calling thread; all loading finishes inside the
    * constructor, before setVisible shows the window.
    */
   public static void main(String[] args) {
      new SetupFrame(true).setVisible(true);
   }

   public SetupFrame(boolean showSplash) {
      // The title uses the default locale as it stands before loadSettings runs, so it can come
      // out in a different language from the labels built later.
      super(ResourceBundle.getBundle("i18n/ups", Locale.getDefault()).getString("title"));
      new AgentTableModel(this.upsModel);
      // Must exist before loadAllSettings runs, because loadAcl appends to it rather than creating
      // it.
      this.aclServers = new Vector();
      if (showSplash) {
         this.showSplash();
         // The runnable is only queued here. The settings are loaded below before the constructor
         // returns, and hideSplash queues the hide behind it.
         SwingUtilities.invokeLater(new ShowSplashRunnable(this));
      }

      this.loadAllSettings();
   }

   /**
    * Runs the load in a fixed order: loadSettings first, then the bundle for the locale then in
    * force, then buildUi, then the steps that fill widgets and models. The first exception stops
    * all remaining steps and is only printed, while the window is still centred and the splash
    * hidden. For example, a non-numeric Connection value in UPS_01 stops loading after UPS_00 is
    * added, and the ACL, jobs, groups and schedules are not loaded.
    */
   private void loadAllSettings() {
      System.out.println("Checking OS: " + System.getProperty("os.name"));
      System.out.println("Checking version: " + System.getProperty("os.version"));
      System.out.println("Checking L&F: " + UIManager.getSystemLookAndFeelClassName());
      System.out.println("Loading common defaults...");

      try {
         // upsmon.ini feeds system info, devices and schedules, jupsmon.ini feeds the inherited
         // settings and the ACL, and jobs.ini feeds the jobs.
         IniFile upsmon = new IniFile("upsmon.ini");
         IniFile javaini = new IniFile("jupsmon.ini");
         IniFile jobsini = new IniFile("jobs.ini");
         this.loadSettings(javaini);
         System.out.println("Locale setted: " + Locale.getDefault());
         this.bundle = ResourceBundle.getBundle("i18n/ups", Locale.getDefault());
         // buildUi must come before the loads that fill its fields, and it creates actionsModel,
         // which loadJobs needs.
         this.buildUi();
         this.loadSystemInfo(upsmon);
         this.loadUpsDevices(upsmon);
         this.loadAcl(javaini);
         this.loadJobs(jobsini);
         this.loadGroups();
         this.loadSchedules(upsmon);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      ScreenUtils.centerWindow(this, 500, 540);
      this.hideSplash();
   }

   /**
    * Creates every widget, places each with fixed pixel bounds on null layouts, wires the
    * listeners and adds six tabs. All texts come from bundle, so bundle must be set first. The
    * widgets are left empty here and are filled afterwards by the load methods.
    */
   private void buildUi() {
      // A look and feel name already set before this call is kept and not applied here; only an
      // unset name is replaced by the system look and feel and applied.
      if (this.lookAndFeelName == null) {
         this.lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
         this.applyLookAndFeel();
      }

      this.menuBar = new JMenuBar();
      this.fileMenu = new JMenu();
      this.saveItem = new JMenuItem();
      this.exitItem = new JMenuItem();
      new JMenu();
      new JMenuItem();
      new JMenuItem();
      new JMenuItem();
      new JMenuItem();
      this.helpMenu = new JMenu();
      this.contentsItem = new JMenuItem();
      this.aboutItem = new JMenuItem();
      this.tabs = new JTabbedPane();
      this.mainPanel = new JPanel();
      this.systemNameLabel = new JLabel();
      this.locationLabel = new JLabel();
      this.contactLabel = new JLabel();
      this.languageLabel = new JLabel();
      this.eventLogBox = new JCheckBox();
      this.dataLogBox = new JCheckBox();
      this.systemNameField = new JTextField();
      this.locationField = new JTextField();
      this.contactField = new JTextField();
      this.localeCombo = new JComboBox();
      this.logRateLabel = new JLabel();
      this.logRateField = new JTextField();
      this.logRateUnitLabel = new JLabel();
      this.minSizeLabel = new JLabel();
      this.minSizeField = new JTextField();
      this.logHourLabel = new JLabel();
      this.maxSizeLabel = new JLabel();
      this.maxSizeField = new JTextField();
      this.maxSizeHourLabel = new JLabel();
      this.networkPanel = new JPanel();
      this.snmpPanel = new JPanel();
      this.schedulerPanel = new JPanel();
      this.checkRateLabel = new JLabel();
      this.checkRateField = new JTextField();
      this.checkRateUnitLabel = new JLabel();
      this.snmpWarningLabel = new JLabel();
      this.serverBox = new JCheckBox();
      this.udpBox = new JCheckBox();
      this.snmpBox = new JCheckBox();
      this.httpBox = new JCheckBox();
      this.wapBox = new JCheckBox();
      this.upsPanel = new JPanel();
      this.devicesScroll = new JScrollPane();
      this.aclScroll = new JScrollPane();
      this.scheduleScroll = new JScrollPane();
      this.upsTable = new JTable();
      this.aclTable = new JTable();
      this.scheduleTable = new JTable();
      this.addUpsButton = new JButton();
      this.deleteUpsButton = new JButton();
      this.editUpsButton = new JButton();
      this.emailPanel = new EmailTestPanel(this.actionsModel);
      this.okButton = new JButton();
      this.cancelButton = new JButton();
      this.fileMenu.setText(this.bundle.getString("File"));
      this.saveItem.setText(this.bundle.getString("Save"));
      this.saveItem.addActionListener(new SaveMenuListener(this));
      this.fileMenu.add(this.saveItem);
      this.exitItem.setText(this.bundle.getString("Exit"));
      this.exitItem.addActionListener(new ExitMenuListener(this));
      this.fileMenu.add(this.exitItem);
      this.menuBar.add(this.fileMenu);
      this.helpMenu.setText(this.bundle.getString("Help"));
      this.contentsItem.setText(this.bundle.getString("Contents"));
      this.contentsItem.addActionListener(new HelpContentsListener(this));
      this.helpMenu.add(this.contentsItem);
      this.aboutItem.setText(this.bundle.getString("About"));
      this.aboutItem.addActionListener(new AboutMenuListener(this));
      this.helpMenu.add(this.aboutItem);
      this.menuBar.add(this.helpMenu);
      // With a null layout each component is placed only by its own setBounds call, so a component
      // added without bounds has zero size and does not show.
      this.getContentPane().setLayout(null);
      // Closing the window is handled only by MainWindowClosingAdapter.
      this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.addWindowListener(new MainWindowClosingAdapter(this));
      this.buildLookAndFeelMenu(this.menuBar);
      this.mainPanel.setLayout(null);
      this.systemNameLabel.setText(this.bundle.getString("Systemname"));
      this.mainPanel.add(this.systemNameLabel);
      this.systemNameLabel.setBounds(10, 10, 150, 20);
      this.locationLabel.setText(this.bundle.getString("Systemlocation"));
      this.mainPanel.add(this.locationLabel);
      this.locationLabel.setBounds(10, 30, 150, 20);
      this.contactLabel.setText(this.bundle.getString("systemcontact"));
      this.mainPanel.add(this.contactLabel);
      this.contactLabel.setBounds(10, 50, 150, 20);
      this.languageLabel.setText(this.bundle.getString("Language"));
      this.mainPanel.add(this.languageLabel);
      this.languageLabel.setBounds(10, 80, 160, 20);
      this.eventLogBox.setText(this.bundle.getString("eventlog"));
      this.mainPanel.add(this.eventLogBox);
      this.eventLogBox.setBounds(10, 110, 160, 20);
      this.dataLogBox.setText(this.bundle.getString("datalog"));
      this.mainPanel.add(this.dataLogBox);
      this.dataLogBox.setBounds(10, 140, 160, 20);
      this.mainPanel.add(this.systemNameField);
      this.systemNameField.setBounds(180, 10, 170, 20);
      this.mainPanel.add(this.locationField);
      this.locationField.setBounds(180, 30, 170, 20);
      this.mainPanel.add(this.contactField);
      this.contactField.setBounds(180, 50, 170, 20);
      // The listener is attached while the combo is still empty; loadSystemInfo fills it later,
      // and those additions already fire this listener.
      this.localeCombo.addItemListener(new LocaleSelectionListener(this));
      this.mainPanel.add(this.localeCombo);
      this.localeCombo.setBounds(180, 80, 170, 20);
      this.logRateLabel.setText(this.bundle.getString("lograte"));
      this.mainPanel.add(this.logRateLabel);
      this.logRateLabel.setBounds(180, 130, 110, 20);
      this.mainPanel.add(this.logRateField);
      this.logRateField.setBounds(300, 130, 60, 20);
      this.logRateUnitLabel.setText(this.bundle.getString("sec"));
      this.mainPanel.add(this.logRateUnitLabel);
      this.logRateUnitLabel.setBounds(370, 130, 70, 20);
      this.minSizeLabel.setText(this.bundle.getString("minsize"));
      this.mainPanel.add(this.minSizeLabel);
      this.minSizeLabel.setBounds(180, 150, 110, 20);
      this.mainPanel.add(this.minSizeField);
      this.minSizeField.setBounds(300, 150, 60, 20);
      this.logHourLabel.setText(this.bundle.getString("hour"));
      this.mainPanel.add(this.logHourLabel);
      this.logHourLabel.setBounds(370, 150, 60, 20);
      this.maxSizeLabel.setText(this.bundle.getString("maxsize"));
      this.mainPanel.add(this.maxSizeLabel);
      this.maxSizeLabel.setBounds(180, 170, 110, 20);
      this.mainPanel.add(this.maxSizeField);
      this.maxSizeField.setBounds(300, 170, 60, 20);
      this.maxSizeHourLabel.setText(this.bundle.getString("hour"));
      this.mainPanel.add(this.maxSizeHourLabel);
      this.maxSizeHourLabel.setBounds(370, 170, 50, 20);
      this.networkPanel.setLayout(null);
      this.networkPanel.setBorder(new TitledBorder(this.bundle.getString("Network")));
      this.checkRateLabel.setText(this.bundle.getString("checkrate"));
      this.networkPanel.add(this.checkRateLabel);
      this.checkRateLabel.setBounds(10, 20, 90, 20);
      this.networkPanel.add(this.checkRateField);
      this.checkRateField.setBounds(110, 20, 50, 20);
      this.checkRateUnitLabel.setText(this.bundle.getString("sec"));
      this.networkPanel.add(this.checkRateUnitLabel);
      this.checkRateUnitLabel.setBounds(170, 20, 50, 20);
      this.serverBox.setText(this.bundle.getString("serverenabled"));
      this.udpBox.setText(this.bundle.getString("tcpipenabled"));
      this.networkPanel.add(this.udpBox);
      this.udpBox.setBounds(10, 50, 180, 20);
      this.snmpBox.setText(this.bundle.getString("snmpenabled"));
      // The SNMP box has its own listener, and loadSystemInfo also sets the SNMP tab's enabled
      // state from this box when loading.
      this.snmpBox.addActionListener(new SnmpTabToggleListener(this));
      this.networkPanel.add(this.snmpBox);
      this.snmpBox.setBounds(10, 70, 180, 20);
      this.httpBox.setText(this.bundle.getString("httpenabled"));
      this.networkPanel.add(this.httpBox);
      this.httpBox.setBounds(10, 90, 180, 20);
      this.wapBox.setText(this.bundle.getString("wapenabled"));
      this.networkPanel.add(this.wapBox);
      this.wapBox.setBounds(10, 110, 180, 20);
      // The network group sits inside the Main tab, below the log fields.
      this.mainPanel.add(this.networkPanel);
      this.networkPanel.setBounds(10, 230, 460, 140);
      this.tabs.addTab(this.bundle.getString("Main"), this.mainPanel);
      this.upsPanel.setLayout(null);
      this.upsPanel.add(this.devicesScroll);
      this.devicesScroll.setBounds(10, 10, 450, 220);
      this.devicesScroll.getViewport().add(this.upsTable, null);
      this.devicesScroll.setBorder(new TitledBorder(this.bundle.getString("Devices")));
      // A fresh model replaces the one from the field initializer, and the ACL table built below
      // starts from this same model.
      this.upsTable.setModel(this.upsModel = new DeviceTableModel());
      this.upsTable.getTableHeader().setReorderingAllowed(true);
      this.upsTable.getTableHeader().setResizingAllowed(true);
      // getSelectedRow identifies the one row that edit and delete act on.
      this.upsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.addUpsButton.setText(this.bundle.getString("Add"));
      this.addUpsButton.addActionListener(new AddUpsListener(this));
      this.upsPanel.add(this.addUpsButton);
      this.addUpsButton.setBounds(13, 270, 130, 50);
      this.deleteUpsButton.setText(this.bundle.getString("Delete"));
      this.deleteUpsButton.addActionListener(new DeleteConfirmListener(this));
      this.upsTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
      this.upsPanel.add(this.deleteUpsButton);
      this.deleteUpsButton.setBounds(323, 270, 130, 50);
      this.editUpsButton.setText(this.bundle.getString("Edit"));
      this.editUpsButton.addActionListener(new EditUpsListener(this));
      this.upsPanel.add(this.editUpsButton);
      this.editUpsButton.setBounds(168, 270, 130, 50);
      JButton conf;
      (conf = new JButton(this.bundle.getString("funzpar"))).setBounds(150, 340, 170, 35);
      this.upsPanel.add(conf);
      conf.addActionListener(new ConfigureGroupsListener(this));
      this.snmpPanel.setLayout(null);
      this.snmpPanel.add(this.aclScroll);
      this.snmpPanel.add(this.snmpWarningLabel);
      this.snmpWarningLabel.setText(this.bundle.getString("warningsnmp"));
      this.snmpWarningLabel.setHorizontalAlignment(SwingConstants.CENTER);
      this.snmpWarningLabel.setBounds(10, 240, 450, 30);
      JButton acl;
      (acl = new JButton(this.bundle.getString("Acl"))).setBounds(120, 280, 200, 50);
      acl.addActionListener(new ManagersListener(this));
      this.snmpPanel.add(acl);
      this.aclScroll.setBounds(10, 10, 450, 220);
      this.aclScroll.getViewport().add(this.aclTable, null);
      this.aclScroll.setBorder(new TitledBorder(this.bundle.getString("Devices")));
      // The ACL model is built from upsModel, so it lists the same devices; refreshTables rebuilds
      // it whenever a device is added.
      this.aclTable.setModel(new AgentTableModel(this.upsModel));
      this.aclTable.getTableHeader().setReorderingAllowed(true);
      this.aclTable.getTableHeader().setResizingAllowed(true);
      this.aclTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.schedulerPanel.setLayout(null);
      this.schedulerPanel.add(this.scheduleScroll);
      this.scheduleScroll.setBounds(10, 10, 450, 220);
      this.scheduleScroll.getViewport().add(this.scheduleTable, null);
      this.scheduleScroll.setBorder(new TitledBorder(this.bundle.getString("listsched")));
      this.scheduleTable.setModel(new ScheduleTableModel());
      // editSchedule passes getSelectedRow, which is -1 when no row is selected.
      this.scheduleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JButton addJobButton;
      (addJobButton = new JButton(this.bundle.getString("Add"))).setBounds(10, 280, 100, 50);
      addJobButton.addActionListener(new AddJobListener(this));
      this.schedulerPanel.add(addJobButton);
      JButton configureJobButton;
      (configureJobButton = new JButton(this.bundle.getString("Configure"))).setBounds(120, 280, 100, 50);
      configureJobButton.addActionListener(new ConfigureJobListener(this));
      this.schedulerPanel.add(configureJobButton);
      JButton removeJobButton;
      (removeJobButton = new JButton(this.bundle.getString("Delete"))).setBounds(230, 280, 100, 50);
      removeJobButton.addActionListener(new RemoveRowListener(this));
      this.schedulerPanel.add(removeJobButton);
      // Tab positions follow this order: Main 0, devices 1, SNMP 2, Actions 3, email 4, Scheduler
      // 5. loadSystemInfo toggles position 2, so a tab inserted before the SNMP tab would make it
      // toggle the wrong one.
      this.tabs.addTab(this.bundle.getString("upsconnect"), this.upsPanel);
      this.tabs.addTab(this.bundle.getString("snmpconnect"), this.snmpPanel);
      // actionsModel is assigned only here, after emailPanel was constructed, so loadJobs links
      // emailPanel to it later.
      this.tabs.addTab(this.bundle.getString("Actions"), this.actionsModel = new UpsConfigPanel(this.emailPanel));
      // The modem button is placed on the Actions panel itself, not on this frame's content pane.
      JButton modem;
      (modem = new JButton(this.bundle.getString("modem"))).setBounds(310, 58, 140, 43);
      modem.addActionListener(new ModemListener(this));
      this.actionsModel.add(modem);
      this.tabs.addTab(this.bundle.getString("email"), this.emailPanel);
      this.tabs.addTab(this.bundle.getString("Scheduler"), this.schedulerPanel);
      // The tabs take the top 420 pixels, and OK and Cancel sit below them at y 430.
      this.getContentPane().add(this.tabs);
      this.tabs.setBounds(0, 0, 490, 420);
      this.okButton.setText(this.bundle.getString("OK"));
      this.okButton.addActionListener(new SaveAndExitListener(this));
      this.getContentPane().add(this.okButton);
      this.okButton.setBounds(280, 430, 90, 40);
      this.cancelButton.setText(this.bundle.getString("Cancel"));
      this.cancelButton.addActionListener(new CancelListener(this));
      this.getContentPane().add(this.cancelButton);
      this.cancelButton.setBounds(380, 430, 100, 40);
      this.setJMenuBar(this.menuBar);
   }

   /**
    * Passes the aclServers vector itself to the manager dialog, the same vector that saveAcl later
    * joins and writes.
    */
   private void showManagers() {
      JDialog md;
      ScreenUtils.centerWindow(md = new ManagerAddressDialog(this, this.bundle.getString("Managers"), true, this.aclServers), 480, 400);
      md.setVisible(true);
   }

   /** The modem of the SMS, kept in the Modem section of upsmon.ini, which its dialog saves on OK. */
   private void showModem() {
      ModemData modem = new ModemData();
      // Modem data is loaded anew on each call, so the dialog starts from what loadModemData reads
      // rather than from any earlier dialog.
      modem.loadModemData();
      Dialog md;
      ScreenUtils.centerWindow(md = new ModemSettingsDialog(this, modem), 360, 330);
      md.setVisible(true);
   }

   /**
    * Swaps in a new schedule model over the given vector. saveSchedules and editSchedule read rows
    * from whichever model the table holds, so these rows are what the next save writes.
    */
   public void setScheduleRows(Vector rows) {
      this.scheduleTable.setModel(new ScheduleTableModel(rows));
   }

   /**
    * The dialog gets the rows vector of the model the table holds at this moment, this frame, the
    * edit flag, the selected row and upsModel.
    */
   private void editSchedule(boolean edit) {
      JDialog sd;
      ScreenUtils.centerWindow(sd = new ScheduleDialog(this, this.bundle.getString("parschedule"), true, ((ScheduleTableModel)this.scheduleTable.getModel()).rows, this, edit, this.scheduleTable.getSelectedRow(), this.upsModel), 480, 400);
      sd.setVisible(true);
   }

   /**
    * Maps the combo index back to a Locale by repeating the filter loadSystemInfo used to fill the
    * combo. Both DESELECTED and SELECTED events come here and both read the combo's current index,
    * so the default ends as the newly chosen locale. Only the JVM default changes; bundle and the
    * labels stay as they were built.
    */
   private void onLocaleSelected(ItemEvent e) {
      int pos = ((JComboBox)e.getSource()).getSelectedIndex();
      Locale[] list = Locale.getAvailableLocales();
      int count = 0;

      // The combo only lists locales with a country; compact the array so indexes line up
      for(int i = 0; i < list.length; ++i) {
         if (!list[i].getCountry().equals("")) {
            list[count] = list[i];
            ++count;
         }
      }

      // Example: if the available list is en, en_US, fr, fr_FR, compaction leaves en_US at 0 and
      // fr_FR at 1, so combo index 1 sets fr_FR. The match holds only while both calls return the
      // locales in the same order.
      Locale.setDefault(list[pos]);
      Locale.getAvailableLocales();
   }

   /**
    * Opens a new AboutFrame on each call.
    */
   private void showAboutDialog() {
      (new AboutFrame(upsType, this, "1.0", 1)).setVisible(true);
   }

   /**
    * dispose closes this frame without saving, so edits not yet saved through saveAndExit are
    * dropped.
    */
   private void confirmExit() {
      // Only YES closes the window. No and Cancel do nothing.
      if (JOptionPane.showConfirmDialog(this, this.bundle.getString("wantexit"), "Upsetup", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
         this.dispose();
      }

   }

   /**
    * Same prompt and the same YES-only dispose as confirmExit, reached through confirmCloseFor.
    */
   private void confirmClose() {
      if (JOptionPane.showConfirmDialog(this, this.bundle.getString("wantexit"), "Upsetup", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
         this.dispose();
      }

   }

   /**
    * Returns true when the caller should stop, which happens only in edit mode when no device is
    * found for the selected row, after the error message is shown. It refreshes selectedUps from
    * the selected row first in both modes, even when adding, so editUps sees whatever row is
    * selected.
    */
   private boolean checkUpsSelected(boolean edit) {
      this.selectedUps = this.upsModel.getRow(this.upsTable.getSelectedRow());
      if (!edit) {
         return false;
      } else {
         if (this.selectedUps == null) {
            JOptionPane.showMessageDialog(this, this.bundle.getString("selectaups"), "UPSetup", JOptionPane.ERROR_MESSAGE);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * When adding with a row still selected, selectedUps is that row, so the new device starts from
    * its settings; only when no device is found does it start from a blank UpsConfig. Example: Add
    * with row 2 selected gives an editingUps built from row 2's config.
    */
   private void editUps(boolean edit) {
      if (!this.checkUpsSelected(edit)) {
         if (this.selectedUps == null) {
            this.selectedUps = new UpsConfig();
         }

         // The dialog works on editingUps, a newly constructed object, not on the table row
         // itself.
         this.editingUps = new UpsConfig(this.selectedUps);
         UpsSetupDialog usd;
         ScreenUtils.centerWindow(usd = new UpsSetupDialog(this, this.bundle.getString("upsconf"), this.editingUps, true, edit), 680, 530);
         usd.setVisible(true);
      }

   }

   /**
    * Fills all three ini objects first and writes files only afterwards, upsmon.ini, jupsmon.ini
    * and jobs.ini in that order, then groups.ser. Any exception skips every later step: one thrown
    * in saveJobs, for example, means none of the three files and no groups are written. Either way
    * the restart warning is shown and the window disposed.
    */
   private void saveAndExit() {
      // Only YES saves, while No and Cancel both leave the window open.
      if (JOptionPane.showConfirmDialog(this, this.bundle.getString("wantsave"), "Upsetup", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
         try {
            IniFile upsmon = new IniFile("upsmon.ini");
            IniFile javaini = new IniFile("jupsmon.ini");
            IniFile jobsini = new IniFile("jobs.ini");
            this.saveSettings(javaini);
            this.saveSystemSettings(upsmon);
            this.saveUpsDevices(upsmon);
            this.saveAcl(javaini);
            this.saveJobs(jobsini);
            this.saveSchedules(upsmon);
            upsmon.saveToFile("upsmon.ini", " Multi-platform section");
            javaini.saveToFile("jupsmon.ini", " Java section");
            jobsini.saveToFile("jobs.ini", " Job section");
            this.saveGroups();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         JOptionPane.showMessageDialog(this, this.bundle.getString("betterrestart"), "Upsetup", JOptionPane.WARNING_MESSAGE);
         this.dispose();
      }

   }

   /**
    * Text fields are stored as typed, while each numeric field falls back to 0 when it does not
    * parse: an empty field, "12a" and " 5" with a leading space all store 0. The group flags come
    * from the static groupFlags.
    */
   private void saveSystemSettings(IniFile inif) {
      inif.putString("System", "Name", this.systemNameField.getText());
      inif.putString("System", "Location", this.locationField.getText());
      inif.putString("System", "Contact", this.contactField.getText());
      inif.putBoolean("System", "EventLog", this.eventLogBox.isSelected());
      inif.putBoolean("System", "DataLog", this.dataLogBox.isSelected());

      try {
         inif.putInt("System", "DataLogRate", Integer.parseInt(this.logRateField.getText()));
      } catch (Exception ex) {
         inif.putInt("System", "DataLogRate", 0);
      }

      try {
         inif.putInt("System", "DataLogMin", Integer.parseInt(this.minSizeField.getText()));
      } catch (Exception ex) {
         inif.putInt("System", "DataLogMin", 0);
      }

      try {
         inif.putInt("System", "DataLogMax", Integer.parseInt(this.maxSizeField.getText()));
      } catch (Exception ex) {
         inif.putInt("System", "DataLogMax", 0);
      }

      // SaveFiles is written false on every save, whatever upsmon.ini held before.
      inif.putBoolean("System", "SaveFiles", false);
      inif.putString("System", "KeyCode", keyCode);
      inif.putString("System", "SerialNumber", this.serialNumber);
      inif.putString("System", "LicenceNumber", licenceNumber);
      inif.putBoolean("System", "EnabledGroups", SetupFrame.groupFlags.enabledGroups);
      inif.putBoolean("System", "DeviceActions", SetupFrame.groupFlags.deviceActions);
      inif.putBoolean("System", "LostCommRaiseAlarm", SetupFrame.groupFlags.lostCommRaiseAlarm);

      try {
         inif.putInt("Network", "CheckRate", Integer.parseInt(this.checkRateField.getText()));
      } catch (Exception ex) {
         inif.putInt("Network", "CheckRate", 0);
      }

      // Server comes from a box that loadSystemInfo always checks.
      inif.putBoolean("Network", "Server", this.serverBox.isSelected());
      inif.putBoolean("Network", "UDP", this.udpBox.isSelected());
      inif.putBoolean("Network", "SNMP", this.snmpBox.isSelected());
      inif.putBoolean("Network", "HTTP", this.httpBox.isSelected());
      inif.putBoolean("Network", "WAP", this.wapBox.isSelected());
   }

   /**
    * Overwrites groups.ser in the working directory with the serialized groups vector. A failure
    * is only printed, so saveAndExit still goes on to the warning and dispose.
    */
   private void saveGroups() {
      try {
         ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("groups.ser"));
         oos.writeObject(this.groups);
         oos.flush();
         oos.close();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Writes exactly ten sections, Job_00 to Job_09, from items[0] to items[9], so items must hold
    * at least ten entries. Being consecutive from 00, they are all read back by loadJobs.
    */
   private void saveJobs(IniFile inif) {
      inif.removeNumberedSections("Job_0");

      for(int i = 0; i < 10; ++i) {
         String key = "Job_0" + i;
         EventJob item = this.actionsModel.items[i];
         inif.putBoolean(key, "Execute", item.execute);
         inif.putString(key, "File", item.command);
         inif.putBoolean(key, "Email", item.sendMail);
         inif.putString(key, "Dest", item.mailTo);
         inif.putString(key, "Msg", item.message);
      }

   }

   /**
    * Keys are "Schedule_0" followed by the index, so row 0 is Schedule_00 and row 12 is
    * Schedule_012.
    */
   private void saveSchedules(IniFile inif) {
      Iterator rows = ((ScheduleTableModel)this.scheduleTable.getModel()).rows.iterator();
      int i = 0;
      inif.removeNumberedSections("Schedule_0");

      // Rows are numbered consecutively from 0 because loadSchedules stops at the first missing
      // number.
      while(rows.hasNext()) {
         String key = "Schedule_0" + i++;
         inif.putString(key, "Data", (String)rows.next());
      }

   }

   /**
    * Writes one section per table row in table order, UPS_00, UPS_01 and onward, the consecutive
    * numbering loadUpsDevices reads back. It leaves selectedUps pointing at the last row written.
    */
   private void saveUpsDevices(IniFile inif) {
      inif.removeNumberedSections("UPS_0");
      Iterator rows = this.upsModel.rows.iterator();
      int index = 0;

      // The ini key names do not match every UpsConfig field (for example "Type" holds host).
      // loadUpsDevices reads back through the same pairing, so
      // any change must be made in both places.
      while(rows.hasNext()) {
         String key = "UPS_0" + index++;
         this.selectedUps = (UpsConfig)rows.next();
         inif.putString(key, "Name", this.selectedUps.name);
         inif.putString(key, "Type", this.selectedUps.host);
         inif.putInt(key, "Connection", this.selectedUps.connection);
         inif.putString(key, "Port", this.selectedUps.serialPort);
         inif.putInt(key, "Address", this.selectedUps.address);
         inif.putString(key, "IPAddress", this.selectedUps.ipAddress);
         // The device number is stored as text built from an int, and loadUpsDevices parses it
         // back with Integer.parseInt.
         inif.putString(key, "Device", this.selectedUps.deviceNumber + "");
         inif.putBoolean(key, "Message", this.selectedUps.message);
         inif.putInt(key, "MessageDelay", this.selectedUps.messageDelay);
         inif.putInt(key, "MessageRate", this.selectedUps.messageRate);
         inif.putBoolean(key, "Broadcast", this.selectedUps.broadcast);
         inif.putBoolean(key, "EmailMessage", this.selectedUps.emailMessage);
         inif.putBoolean(key, "SystemShutdown", this.selectedUps.systemShutdown);
         inif.putBoolean(key, "SystemShutdownDelayAllow", this.selectedUps.systemShutdownDelayAllowed);
         inif.putInt(key, "SystemShutdownDelay", this.selectedUps.systemShutdownDelay);
         inif.putInt(key, "SystemShutdownLead", this.selectedUps.systemShutdownLead);
         inif.putBoolean(key, "UPSShutdown", this.selectedUps.upsShutdown);
         inif.putInt(key, "UPSShutdownDelay", this.selectedUps.upsShutdownDelay);
         inif.putBoolean(key, "UPSReboot", this.selectedUps.upsReboot);
         inif.putInt(key, "UPSRebootDelay", this.selectedUps.upsRebootDelay);
         inif.putInt(key, "Snmpport", this.selectedUps.snmpPort);
         inif.putInt(key, "Snmptrapport", this.selectedUps.snmpTrapPort);
         inif.putBoolean(key, "Window", this.selectedUps.notify);
      }

   }

   /**
    * Example: servers alpha and beta are stored as "alpha/beta/", and an empty list is stored as
    * an empty value.
    */
   private void saveAcl(IniFile inif) {
      String serverList = "";

      // Server list is stored as one "/"-terminated string
      String s;
      // The join happens in the loop's update step, so each server is followed by "/" right after
      // it is read.
      for(Iterator managers = this.aclServers.iterator(); managers.hasNext(); serverList = serverList + s + "/") {
         s = (String)managers.next();
      }

      inif.putString("Java Acl", "serverlist", serverList);
   }

   /**
    * Fills the Main tab and the network box from upsmon.ini and sets the static key, licence and
    * group flag values. Boolean settings count as on only when stored as "1", so any other text
    * leaves the box off.
    */
   public void loadSystemInfo(IniFile inif) {
      this.systemNameField.setText(inif.getString("System", "Name"));
      this.locationField.setText(inif.getString("System", "Location"));
      this.contactField.setText(inif.getString("System", "Contact"));
      System.out.println("Checking available locales...");
      Locale l = Locale.getDefault();
      Locale[] list = Locale.getAvailableLocales();

      for(int i = 0; i < list.length; ++i) {
         if (!list[i].getCountry().equals("")) {
            // Only locales with a country are listed, each shown in its own language. Adding the
            // first item selects it, which fires onLocaleSelected and changes the default locale;
            // that is why l was saved above.
            this.localeCombo.addItem(list[i].getDisplayName(list[i]));
         }
      }

      this.localeCombo.setSelectedItem(l.getDisplayName(l));
      // A default locale without a country is not listed, and the first item would stay in force.
      Locale.setDefault(l);
      this.eventLogBox.setSelected(inif.getString("System", "EventLog").equals("1"));
      this.dataLogBox.setSelected(inif.getString("System", "DataLog").equals("1"));
      this.logRateField.setText(inif.getString("System", "DataLogRate"));
      this.minSizeField.setText(inif.getString("System", "DataLogMin"));
      this.maxSizeField.setText(inif.getString("System", "DataLogMax"));
      this.setGroupFlags(inif.getString("System", "EnabledGroups").equals("1"), inif.getString("System", "DeviceActions").equals("1"), inif.getString("System", "LostCommRaiseAlarm").equals("1"));
      inif.getString("System", "SaveFiles");
      System.out.println("Checking valid PRTK code");
      keyCode = inif.getString("System", "KeyCode");
      // The key is only checked and reported here; the result changes nothing else.
      if (UpsSetupDialog.isValidKey(keyCode)) {
         System.out.println("Valid keycode found.");
      } else {
         System.out.println("Missing or invalid keycode, need to be manually inserted.");
      }

      this.serialNumber = inif.getString("System", "SerialNumber");
      licenceNumber = inif.getString("System", "LicenceNumber");
      System.out.println("Validating license data...");
      // This method only ever sets licensed to true; a failed match leaves it as it was.
      if (LicenseKey.matches(this.serialNumber, licenceNumber)) {
         System.out.println("Valid license, extra options enabled.");
         licensed = true;
      } else {
         System.out.println("Missing or invalid license, extra options disabled.");
      }

      this.checkRateField.setText(inif.getString("Network", "CheckRate"));
      // The server box is always checked on load, whatever the file holds.
      this.serverBox.setSelected(true);
      this.udpBox.setSelected(inif.getString("Network", "UDP").equals("1"));
      // UDP is on when stored as "1" and also when the stored value is empty.
      if (inif.getString("Network", "UDP").equals("")) {
         this.udpBox.setSelected(true);
      }

      this.snmpBox.setSelected(inif.getString("Network", "SNMP").equals("1"));
      this.httpBox.setSelected(inif.getString("Network", "HTTP").equals("1"));
      this.wapBox.setSelected(inif.getString("Network", "WAP").equals("1"));
      // Position 2 is the SNMP tab, so the SNMP box decides whether that tab can be opened.
      this.tabs.setEnabledAt(2, this.snmpBox.isSelected());
   }

   /**
    * Replaces groups with the vector read from groups.ser in the working directory; the cast
    * expects the file to hold a Vector, as saveGroups writes it.
    */
   private void loadGroups() {
      try {
         ObjectInputStream ois = new ObjectInputStream(new FileInputStream("groups.ser"));
         this.groups = (Vector)ois.readObject();
         ois.close();
      } catch (Exception ex) {
         // A missing or unreadable file keeps the current groups
      }

   }

   /**
    * Reads into the existing items, and entries with no section keep their current values.
    */
   private void loadJobs(IniFile inif) {
      EventJob[] items = this.actionsModel.items;
      int i = 0;

      String key;
      // Reads Job_00 upward until a number is missing: with Job_00, Job_01 and Job_03 present,
      // only items[0] and items[1] are filled.
      for(key = "Job_0" + i; inif.hasSection(key); key = "Job_0" + i) {
         items[i].command = inif.getString(key, "File");
         items[i].execute = inif.getString(key, "Execute").equals("1");
         items[i].sendMail = inif.getString(key, "Email").equals("1");
         items[i].mailTo = inif.getString(key, "Dest");
         items[i++].message = inif.getString(key, "Msg");
      }

      this.actionsModel.selectFirst();
      // emailPanel was constructed in buildUi before actionsModel existed, so it is linked to the
      // Actions panel here, before refreshMailToChoices runs.
      this.emailPanel.jobsPanel = this.actionsModel;
      this.emailPanel.refreshMailToChoices();
   }

   /**
    * Appends each stored Data string to the rows of the model the table holds, reading upward from
    * Schedule_00 until a number is missing. It appends rather than replaces, so running it twice
    * would duplicate the rows.
    */
   private void loadSchedules(IniFile inif) {
      Vector data = ((ScheduleTableModel)this.scheduleTable.getModel()).rows;
      int i = 0;

      String key;
      for(key = "Schedule_0" + i; inif.hasSection(key); key = "Schedule_0" + i) {
         data.addElement(inif.getString(key, "Data"));
         ++i;
      }

   }

   /**
    * Reads UPS_00 upward until a number is missing, filling the single scratch object selectedUps
    * and adding a new UpsConfig built from it for each section, so every row is a separate object
    * from the scratch. Each addUps also rebuilds both table models.
    */
   private void loadUpsDevices(IniFile inif) {
      int i = 0;
      this.selectedUps = new UpsConfig();
      System.out.println("Loading UPS data...");

      String key;
      for(key = "UPS_0" + i; inif.hasSection(key); key = "UPS_0" + i) {
         this.selectedUps.name = inif.getString(key, "Name");
         this.selectedUps.host = inif.getString(key, "Type");
         // Each numeric key goes through Integer.parseInt: a missing or non-numeric value throws,
         // ends the loop and, through loadAllSettings, skips all later loading.
         this.selectedUps.connection = Integer.parseInt(inif.getString(key, "Connection"));
         this.selectedUps.serialPort = inif.getString(key, "Port");
         this.selectedUps.address = Integer.parseInt(inif.getString(key, "Address"));
         this.selectedUps.ipAddress = inif.getString(key, "IPAddress");
         this.selectedUps.deviceNumber = Integer.parseInt(inif.getString(key, "Device"));
         this.selectedUps.message = inif.getString(key, "Message").equals("1");
         this.selectedUps.messageDelay = Integer.parseInt(inif.getString(key, "MessageDelay"));
         this.selectedUps.messageRate = Integer.parseInt(inif.getString(key, "MessageRate"));
         this.selectedUps.broadcast = inif.getString(key, "Broadcast").equals("1");
         this.selectedUps.emailMessage = inif.getString(key, "EmailMessage").equals("1");
         this.selectedUps.systemShutdown = inif.getString(key, "SystemShutdown").equals("1");
         this.selectedUps.systemShutdownDelayAllowed = inif.getString(key, "SystemShutdownDelayAllow").equals("1");
         this.selectedUps.systemShutdownDelay = Integer.parseInt(inif.getString(key, "SystemShutdownDelay"));
         this.selectedUps.systemShutdownLead = Integer.parseInt(inif.getString(key, "SystemShutdownLead"));
         this.selectedUps.upsShutdown = inif.getString(key, "UPSShutdown").equals("1");
         this.selectedUps.upsShutdownDelay = Integer.parseInt(inif.getString(key, "UPSShutdownDelay"));
         this.selectedUps.upsReboot = inif.getString(key, "UPSReboot").equals("1");
         this.selectedUps.upsRebootDelay = Integer.parseInt(inif.getString(key, "UPSRebootDelay"));
         this.selectedUps.snmpPort = Integer.parseInt(inif.getString(key, "Snmpport"));
         this.selectedUps.snmpTrapPort = Integer.parseInt(inif.getString(key, "Snmptrapport"));
         this.selectedUps.notify = inif.getString(key, "Window").equals("1");
         this.addUps(new UpsConfig(this.selectedUps));
         ++i;
      }

   }

   /**
    * Resets selectedUps to a blank config, dropping the scratch object that loadUpsDevices left
    * behind.
    */
   private void loadAcl(IniFile inif) {
      this.selectedUps = new UpsConfig();
      String serverList = inif.getString("Java Acl", "serverlist");
      StringTokenizer st = new StringTokenizer(serverList, "/");

      // The tokenizer skips empty pieces, so "alpha//beta/" gives alpha and beta and an empty
      // value gives no servers; servers are appended to aclServers, not replaced.
      while(st.hasMoreTokens()) {
         this.aclServers.addElement(st.nextToken());
      }

   }

   /**
    * Swaps selectedUps for usc in the current upsModel and selects the row index that replaceRow
    * returns; selectedUps must still be the edited row object for replaceRow to find it. Unlike
    * addUps, it does not rebuild the models.
    */
   public void selectUps(UpsConfig usc) {
      int index = this.upsModel.replaceRow(this.selectedUps, usc);
      this.selectedUps = usc;
      this.upsTable.setRowSelectionInterval(index, index);
      this.repaint();
   }

   /**
    * Builds a new device model from the current one and a new ACL model over the current one, sets
    * both tables, and only then makes the new device model current, so both new models start from
    * the same rows.
    */
   void refreshTables() {
      DeviceTableModel newUpsModel = new DeviceTableModel(this.upsModel);
      AgentTableModel aclModel = new AgentTableModel(this.upsModel);
      this.upsTable.setModel(newUpsModel);
      this.aclTable.setModel(aclModel);
      this.upsModel = newUpsModel;
   }

   /**
    * Adds the row, selects it, then rebuilds both table models through refreshTables.
    */
   public void addUps(UpsConfig usc) {
      int index = this.upsModel.addRow(usc);
      this.upsTable.setRowSelectionInterval(index, index);
      this.refreshTables();
   }

   /**
    * Builds and positions the splash window but does not itself make it visible.
    */
   public void showSplash() {
      this.splashLabel = new JLabel(loadIcon("splash3.jpg", "Splash.accessible_description"));
      this.splashWindow = new JWindow();
      this.splashWindow.getContentPane().add(this.splashLabel);
      this.splashWindow.pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centring halves both sizes with >> 1: on a 1920 by 1080 screen a 400 by 300 splash goes to
      // 760, 390.
      this.splashWindow.setLocation((screenSize.width >> 1) - (this.splashWindow.getSize().width >> 1), (screenSize.height >> 1) - (this.splashWindow.getSize().height >> 1));
   }

   public void hideSplash() {
      // This is safe to call when no splash was created. Clearing the reference makes a second
      // call do nothing. The window is disposed on the event thread after ShowSplashRunnable has
      // run, so a late show cannot bring it back, and no window is left to keep the program alive.
      if (this.splashWindow != null) {
         final JWindow splash = this.splashWindow;
         this.splashWindow = null;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() { splash.dispose(); }
         });
      }

   }

   /**
    * Replaces the static groupFlags with a new FlagSet tied to this frame; loadSystemInfo calls it
    * with the three "1" checks read from upsmon.ini.
    */
   public void setGroupFlags(boolean enabledGroups, boolean deviceActions, boolean lostCommRaiseAlarm) {
      groupFlags = new FlagSet(this, enabledGroups, deviceActions, lostCommRaiseAlarm);
   }

   /**
    * Static, package-level route to the private showAboutDialog for other classes in this package
    * that hold a frame.
    */
   static void showAboutDialogFor(SetupFrame frame) {
      frame.showAboutDialog();
   }

   /**
    * Returns checkUpsSelected's answer, true meaning the caller should stop.
    */
   static boolean checkUpsSelectedFor(SetupFrame frame, boolean edit) {
      return frame.checkUpsSelected(edit);
   }

   /**
    * Package-level route to the private confirmExit.
    */
   static void confirmExitFor(SetupFrame frame) {
      frame.confirmExit();
   }

   /**
    * Package-level route to the private confirmClose.
    */
   static void confirmCloseFor(SetupFrame frame) {
      frame.confirmClose();
   }

   /**
    * Package-level route to editUps, where edit true needs a selected device and edit false adds
    * one.
    */
   static void editUpsFor(SetupFrame frame, boolean edit) {
      frame.editUps(edit);
   }

   /**
    * Package-level route to editSchedule, passing the edit flag through.
    */
   static void editScheduleFor(SetupFrame frame, boolean edit) {
      frame.editSchedule(edit);
   }

   /**
    * Package-level route that hands a combo ItemEvent to onLocaleSelected.
    */
   static void onLocaleSelectedFor(SetupFrame frame, ItemEvent e) {
      frame.onLocaleSelected(e);
   }

   /**
    * Package-level route to saveAndExit, which asks before saving and disposes on YES.
    */
   static void saveAndExitFor(SetupFrame frame) {
      frame.saveAndExit();
   }

   /**
    * Package-level route to showManagers over this frame's aclServers.
    */
   static void showManagersFor(SetupFrame frame) {
      frame.showManagers();
   }

   /**
    * Package-level route to showModem.
    */
   static void showModemFor(SetupFrame frame) {
      frame.showModem();
   }
}
