package app.ui;

import java.awt.event.WindowEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Edits the SMS recipients for each alarm category. recipients[i] belongs to entry i of
 * categoryList.
 */
public class SmsSettingsDialog extends JDialog
{
  /**
   * With no recipient selected, nothing is removed and the list is only redrawn for the current
   * category.
   */
  private void removeRecipient()
  {
    String str = (String)this.recipientList.getSelectedValue();

    if (str != null)
      this.recipients[this.categoryList.getSelectedIndex()].removeElement(str);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void addRecipient()
  {
    // A cancelled input returns null and adds nothing. Message type 3 is
    // JOptionPane.QUESTION_MESSAGE.
    String str = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertsms"), "PowerNETGuard", 3);

    if (str != null)
      this.recipients[this.categoryList.getSelectedIndex()].addElement(str);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  /**
   * Updates the in-memory config first, then writes five objects to ConfigSMS.xml in this order. A
   * reader must decode them in the same order.
   */
  private void saveSettings()
  {
    // The config now holds this same array, so later edits in the dialog also change the config.
    this.config.smsRecipients = this.recipients;
    this.config.smsProvider = ((String)this.providerBox.getSelectedItem());
    this.config.smsUsername = this.usernameField.getText();
    this.config.smsPassword = this.passwordField.getText();
    this.config.smsSender = this.senderField.getText();
    try
    {
      XMLEncoder localXMLEncoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigSMS.xml")));

      localXMLEncoder.writeObject(this.recipients);
      localXMLEncoder.writeObject((String)this.providerBox.getSelectedItem());
      localXMLEncoder.writeObject(this.usernameField.getText());
      localXMLEncoder.writeObject(this.passwordField.getText());
      localXMLEncoder.writeObject(this.senderField.getText());
      localXMLEncoder.close();
      // The window closes only after a successful write. If the file can't be opened, the dialog
      // stays open.
      closeWindow(null);

      return;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
  }

  private void closeWindow(WindowEvent paramWindowEvent)
  {
    setVisible(false);
    dispose();
  }

  private AlarmConfig config;
  private JTextField passwordField;
  public JList categoryList;
  private JComboBox providerBox;
  public JList recipientList;
  public Vector[] recipients;
  private JTextField senderField;
  private JTextField usernameField;

  /**
   * Static forwarders let other classes in the package reach the private handlers.
   */
  static void invokeRemoveRecipient(SmsSettingsDialog dialog)
  {
    dialog.removeRecipient();
  }

  static void invokeAddRecipient(SmsSettingsDialog dialog)
  {
    dialog.addRecipient();
  }

  static void invokeSaveSettings(SmsSettingsDialog dialog)
  {
    dialog.saveSettings();
  }

  static void invokeCloseWindow(SmsSettingsDialog dialog, WindowEvent e)
  {
    dialog.closeWindow(e);
  }
}
