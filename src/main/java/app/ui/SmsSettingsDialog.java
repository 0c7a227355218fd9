/*
 * Edits the SMS part of an AlarmConfig: one recipient list per category, plus the provider,
 * username, password and sender. Add and remove change the Vector of the category selected in
 * categoryList and then refresh recipientList. Save copies the lists and fields into the config
 * and writes them to ConfigSMS.xml. The static invoke methods let other classes in the package
 * reach these private handlers.
 */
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

public class SmsSettingsDialog extends JDialog
{
  private void removeRecipient()
  {
    String recipient = (String)this.recipientList.getSelectedValue();

    // With no recipient selected nothing is removed, but the list is still refreshed.
    if (recipient != null)
      this.recipients[this.categoryList.getSelectedIndex()].removeElement(recipient);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void addRecipient()
  {
    // A cancelled input returns null and adds nothing.
    String recipient = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertsms"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);

    // Any text the user enters, including an empty string, is added as typed.
    if (recipient != null)
      this.recipients[this.categoryList.getSelectedIndex()].addElement(recipient);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void saveSettings()
  {
    // The config receives the same Vector array the dialog edits, so later edits in this dialog
    // also reach the config.
    this.config.smsRecipients = this.recipients;
    // The provider is whatever item the combo box has selected, cast to String.
    this.config.smsProvider = ((String)this.providerBox.getSelectedItem());
    this.config.smsUsername = this.usernameField.getText();
    this.config.smsPassword = this.passwordField.getText();
    this.config.smsSender = this.senderField.getText();
    try
    {
      XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigSMS.xml")));

      // Five objects are written in order: lists, provider, username, password, sender. They must
      // be read back in that order.
      encoder.writeObject(this.recipients);
      encoder.writeObject(this.providerBox.getSelectedItem());
      encoder.writeObject(this.usernameField.getText());
      encoder.writeObject(this.passwordField.getText());
      encoder.writeObject(this.senderField.getText());
      encoder.close();
      // The window closes only after a successful write. If the file can't be opened, the error is
      // printed and the window stays open, with the config already updated.
      closeWindow(null);

      return;
    }
    catch (FileNotFoundException ex)
    {
      ex.printStackTrace();
    }
  }

  private void closeWindow(WindowEvent e)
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
