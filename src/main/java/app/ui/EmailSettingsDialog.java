/*
 * Edits the email part of an AlarmConfig: one recipient list per category, plus the server and
 * sender. Add and remove change the Vector of the category selected in categoryList and then
 * refresh recipientList. Save copies the lists and fields into the config and writes them to
 * ConfigEmail.xml. The static invoke methods let other classes in the package reach these private
 * handlers.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class EmailSettingsDialog extends JDialog
{
  private void removeRecipient(ActionEvent e)
  {
    String recipient = (String)this.recipientList.getSelectedValue();

    // With no recipient selected nothing is removed, but the list is still refreshed.
    if (recipient != null)
      this.recipients[this.categoryList.getSelectedIndex()].removeElement(recipient);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void addRecipient(ActionEvent e)
  {
    // A cancelled input returns null and adds nothing.
    String recipient = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertemail"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE);

    // Any text the user enters, including an empty string, is added as typed.
    if (recipient != null)
      this.recipients[this.categoryList.getSelectedIndex()].addElement(recipient);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void saveSettings(ActionEvent e)
  {
    // The config receives the same Vector array the dialog edits, so later edits in this dialog
    // also reach the config.
    this.config.emailRecipients = this.recipients;
    this.config.mailServer = this.serverField.getText();
    this.config.mailSender = this.senderField.getText();
    try
    {
      XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigEmail.xml")));

      // The objects are written as lists, then server, then sender, and must be read back in that
      // order.
      encoder.writeObject(this.recipients);
      encoder.writeObject(this.serverField.getText());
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
  public JList categoryList;
  public JList recipientList;
  public Vector[] recipients;
  private JTextField senderField;
  private JTextField serverField;

  static void invokeRemoveRecipient(EmailSettingsDialog dialog, ActionEvent e)
  {
    dialog.removeRecipient(e);
  }

  static void invokeAddRecipient(EmailSettingsDialog dialog, ActionEvent e)
  {
    dialog.addRecipient(e);
  }

  static void invokeSaveSettings(EmailSettingsDialog dialog, ActionEvent e)
  {
    dialog.saveSettings(e);
  }

  static void invokeCloseWindow(EmailSettingsDialog dialog, WindowEvent e)
  {
    dialog.closeWindow(e);
  }
}
