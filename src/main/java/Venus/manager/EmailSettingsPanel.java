/*
 * Edits, stores and loads the email alarm settings: one recipient list per alarm level, plus the
 * SMTP server and the sender address. The constructor builds a form in which the alarm level combo
 * picks which of the six vectors in levelEmails the list shows and edits. Add and Remove change
 * only that vector and then redisplay it. reset copies the panel values into the shared
 * AlarmConfig and writes them to ConfigEmail.xml in a fixed order: the vector array, then the
 * server, then the sender. apply and loadConfig read that file back in the same order.
 */
package Venus.manager;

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

public class EmailSettingsPanel extends AbstractConfigPanel {
  private AlarmConfig settings;
  /**
   * One vector per alarm level; the combo's selected index is the array index, so the combo must
   * not offer more than six entries.
   */
  public Vector[] levelEmails = new Vector[6];
  public JList emailList;
  public JTextField smtpServerField;
  public JTextField smtpSenderField;
  public JComboBox alarmLevelCombo;

  public String getName() {
    return "Email";
  }

  EmailSettingsPanel(AlarmConfig settings) {
    this.emailList = new JList();
    this.smtpServerField = new JTextField();
    this.smtpSenderField = new JTextField();
    this.alarmLevelCombo = new JComboBox(AlarmConfig.alarmLevelNames);
    this.settings = settings;
    // Every slot is filled before any listener can run, so the add, remove and display code never
    // sees a null vector.
    for (int i = 0; i < this.levelEmails.length; ++i) {
      this.levelEmails[i] = new Vector();
    }
    this.alarmLevelCombo.addActionListener(new ListRefreshListener(this));
    final JScrollPane pane = new JScrollPane();
    pane.setViewportView(this.emailList);
    final JButton addButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("add"));
    addButton.addActionListener(new EmailAddListener(this));
    final JButton removeButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("remove"));
    removeButton.addActionListener(new EmailRemoveListener(this));
    final JButton testButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("test1"));
    testButton.addActionListener(new TestEmailListener(this));
    // Six column widths; the components below span 3 or 5 of these columns.
    final FormLayout layout = new FormLayout("200,10,90,10,90,100");
    final DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(layout);
    defaultFormBuilder.setDefaultDialogBorder();
    defaultFormBuilder.append(ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), this.alarmLevelCombo, 3);
    defaultFormBuilder.appendSeparator(ResourceBundle.getBundle("i18n/ups").getString("email"));
    defaultFormBuilder.append(pane, 5);
    defaultFormBuilder.nextLine();
    // An empty label fills the first column so that the Add and Remove buttons sit under the list
    // rather than at the start of the row.
    defaultFormBuilder.append("");
    defaultFormBuilder.append(addButton, removeButton);
    defaultFormBuilder.append(ResourceBundle.getBundle("i18n/ups").getString("smtpsender"), this.smtpSenderField, 3);
    defaultFormBuilder.append(ResourceBundle.getBundle("i18n/ups").getString("smtpserver"), this.smtpServerField, 3);
    // Two empty cells move the test addButton past the leading columns of its row.
    defaultFormBuilder.append("");
    defaultFormBuilder.append("");
    defaultFormBuilder.append(testButton);
    this.add(defaultFormBuilder.getPanel());
  }

  public void reset() {
    // The array itself is shared, not copied, so later adds and removes on the panel also change
    // settings.emailRecipients.
    this.settings.emailRecipients = this.levelEmails;
    this.settings.mailServer = this.smtpServerField.getText();
    this.settings.mailSender = this.smtpSenderField.getText();
    try {
      // The file name is relative to the working directory; loadConfig and apply depend on these
      // three writes keeping this order.
      final XMLEncoder xmlEncoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigEmail.xml")));
      xmlEncoder.writeObject(this.levelEmails);
      xmlEncoder.writeObject(this.smtpServerField.getText());
      xmlEncoder.writeObject(this.smtpSenderField.getText());
      xmlEncoder.close();
    }
    catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  public void revert() {
  }

  /**
   * Reads the three objects in the order reset writes them. Any failure, including a missing file,
   * is printed. Fields assigned before the failure keep their new values; without a file every
   * level has an empty list.
   */
  public static void loadConfig(final AlarmConfig alarmConfig) {
    alarmConfig.emailRecipients = new Vector[6];
    for (int i = 0; i < alarmConfig.emailRecipients.length; ++i) {
      alarmConfig.emailRecipients[i] = new Vector();
    }
    try {
      final XMLDecoder xmlDecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigEmail.xml")));
      alarmConfig.emailRecipients = (Vector[])xmlDecoder.readObject();
      alarmConfig.mailServer = (String)xmlDecoder.readObject();
      alarmConfig.mailSender = (String)xmlDecoder.readObject();
      xmlDecoder.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reloads the saved file into both the panel and the shared settings. On any failure, including
   * a missing file, the exception is printed; whatever was assigned before it stays, and the rest
   * keeps its old values.
   */
  public void apply() {
    try {
      final XMLDecoder xmlDecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigEmail.xml")));
      this.levelEmails = (Vector[])xmlDecoder.readObject();
      // Shows level 0's list whatever level the combo currently selects.
      this.emailList.setListData(this.levelEmails[0]);
      this.smtpServerField.setText((String)xmlDecoder.readObject());
      this.smtpSenderField.setText((String)xmlDecoder.readObject());
      this.settings.emailRecipients = this.levelEmails;
      this.settings.mailServer = this.smtpServerField.getText();
      this.settings.mailSender = this.smtpSenderField.getText();
      xmlDecoder.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void removeEmail() {
    // removeElement drops only the first entry equal to the selection, so of two identical
    // addresses one remains.
    final String s = (String)this.emailList.getSelectedValue();
    if (s != null) {
      this.levelEmails[this.alarmLevelCombo.getSelectedIndex()].removeElement(s);
    }
    // The list is redisplayed even when nothing was selected.
    this.emailList.setListData(this.levelEmails[this.alarmLevelCombo.getSelectedIndex()]);
  }

  /**
   * Static entry point that gives other classes in the package a way to call the private
   * removeEmail.
   */
  static void handleRemove(final EmailSettingsPanel panel) {
    panel.removeEmail();
  }

  /**
   * Cancel returns null and adds nothing, but an empty entry is added as typed.
   */
  private void addEmail() {
    final String inputValue = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertemail"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);
    if (inputValue != null) {
      this.levelEmails[this.alarmLevelCombo.getSelectedIndex()].addElement(inputValue);
    }
    this.emailList.setListData(this.levelEmails[this.alarmLevelCombo.getSelectedIndex()]);
  }

  /**
   * Static entry point that gives other classes in the package a way to call the private addEmail.
   */
  static void handleAdd(final EmailSettingsPanel panel) {
    panel.addEmail();
  }
}
