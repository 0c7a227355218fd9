package Venus.manager;

import app.gui.OsDetector;
import app.ui.AbstractConfigPanel;
import app.ui.AlarmConfig;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Settings panel for SMS alarms sent through a GSM modem. It holds one number list per alarm
 * level, plus the modem port, the service centre number and the init and send commands, and
 * stores them in ConfigSMS.xml in the working directory, in the order SmsSettingsDialog writes.
 */
public class SmsConfigPanel extends AbstractConfigPanel {
  private AlarmConfig settings;
  /**
   * One list per alarm level, indexed by the level combo's selected index.
   */
  public Vector[] messageLists = emptyLists();
  public JList messageList;
  public JComboBox levelCombo;
  public JComboBox portCombo;
  public JTextField centerField;
  public JTextField initField;
  public JTextField sendField;

  public String getName() {
    return "SMS";
  }

  SmsConfigPanel(AlarmConfig settings) {
    this.settings = settings;
    this.messageList = new JList();
    this.levelCombo = new JComboBox(AlarmConfig.alarmLevelNames);
    // Editable, so a port missing from the list can be typed in.
    this.portCombo = new JComboBox(OsDetector.getSerialPortNames());
    this.portCombo.setEditable(true);
    this.centerField = new JTextField();
    this.initField = new JTextField("AT");
    this.sendField = new JTextField("AT+CMGS");
    this.levelCombo.addActionListener(new ListSelectionUpdater(this));
    final JScrollPane pane = new JScrollPane();
    pane.setViewportView(this.messageList);
    final JButton addButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("add"));
    addButton.addActionListener(new SmsAddListener(this));
    final JButton removeButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("remove"));
    removeButton.addActionListener(new SmsRemoveListener(this));
    final JButton testButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("test1"));
    testButton.addActionListener(new TestMessageListener(this));
    final FormLayout layout = new FormLayout("200,10,90,10,90,100");
    final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();
    builder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), this.levelCombo, 3);
    builder.appendSeparator("SMS");
    builder.append(pane, 5);
    builder.nextLine();
    builder.append("");
    builder.append(addButton, removeButton);
    builder.append("Port", this.portCombo, 3);
    builder.append("Service centre", this.centerField, 3);
    builder.append("Init command", this.initField, 3);
    builder.append("Send command", this.sendField, 3);
    builder.append("");
    builder.append("");
    builder.append(testButton);
    this.add(builder.getPanel());
  }

  private static Vector[] emptyLists() {
    final Vector[] lists = new Vector[6];
    for (int i = 0; i < lists.length; ++i) {
      lists[i] = new Vector();
    }
    return lists;
  }

  /**
   * Saves: writes the lists, the port, the centre, the init and the send command, and gives the
   * settings the same values.
   */
  public void reset() {
    this.settings.smsRecipients = this.messageLists;
    this.settings.smsProvider = (String)this.portCombo.getSelectedItem();
    this.settings.smsUsername = this.centerField.getText();
    this.settings.smsPassword = this.initField.getText();
    this.settings.smsSender = this.sendField.getText();
    try {
      final XMLEncoder xmlEncoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigSMS.xml")));
      xmlEncoder.writeObject(this.messageLists);
      xmlEncoder.writeObject(this.settings.smsProvider);
      xmlEncoder.writeObject(this.settings.smsUsername);
      xmlEncoder.writeObject(this.settings.smsPassword);
      xmlEncoder.writeObject(this.settings.smsSender);
      xmlEncoder.close();
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  public void revert() {
  }

  /**
   * Reads the five objects in the order reset writes them. Without a file every level has an
   * empty list and the commands are the panel's defaults.
   */
  public static void loadSmsSettings(final AlarmConfig alarmConfig) {
    alarmConfig.smsRecipients = emptyLists();
    alarmConfig.smsUsername = "";
    alarmConfig.smsPassword = "AT";
    alarmConfig.smsSender = "AT+CMGS";
    try {
      final XMLDecoder xmlDecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigSMS.xml")));
      alarmConfig.smsRecipients = (Vector[])xmlDecoder.readObject();
      alarmConfig.smsProvider = (String)xmlDecoder.readObject();
      alarmConfig.smsUsername = (String)xmlDecoder.readObject();
      alarmConfig.smsPassword = (String)xmlDecoder.readObject();
      alarmConfig.smsSender = (String)xmlDecoder.readObject();
      xmlDecoder.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads: reads the file into the fields and the settings. The list shows level 0.
   */
  public void apply() {
    try {
      final XMLDecoder xmlDecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigSMS.xml")));
      this.messageLists = (Vector[])xmlDecoder.readObject();
      this.portCombo.setSelectedItem(xmlDecoder.readObject());
      this.centerField.setText((String)xmlDecoder.readObject());
      this.initField.setText((String)xmlDecoder.readObject());
      this.sendField.setText((String)xmlDecoder.readObject());
      xmlDecoder.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    this.levelCombo.setSelectedIndex(0);
    this.messageList.setListData(this.messageLists[0]);
  }

  private void removeMessage() {
    final String s = (String)this.messageList.getSelectedValue();
    if (s != null) {
      this.messageLists[this.levelCombo.getSelectedIndex()].removeElement(s);
    }
    this.messageList.setListData(this.messageLists[this.levelCombo.getSelectedIndex()]);
  }

  static void handleRemove(final SmsConfigPanel smsConfigPanel) {
    smsConfigPanel.removeMessage();
  }

  private void addMessage() {
    final String inputValue = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertsms"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
    if (inputValue != null) {
      this.messageLists[this.levelCombo.getSelectedIndex()].addElement(inputValue);
    }
    this.messageList.setListData(this.messageLists[this.levelCombo.getSelectedIndex()]);
  }

  static void handleAdd(final SmsConfigPanel smsConfigPanel) {
    smsConfigPanel.addMessage();
  }
}
