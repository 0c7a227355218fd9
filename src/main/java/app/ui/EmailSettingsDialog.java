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

/**
 * Edits the e-mail recipients for each alarm category. recipients[i] belongs to entry i of
 * categoryList.
 */
public class EmailSettingsDialog extends JDialog
{
  /**
   * With no recipient selected, nothing is removed and the list is only redrawn.
   */
  private void removeRecipient(ActionEvent paramActionEvent)
  {
    String str = (String)this.recipientList.getSelectedValue();

    if (str != null)
      this.recipients[this.categoryList.getSelectedIndex()].removeElement(str);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  private void addRecipient(ActionEvent paramActionEvent)
  {
    // A cancelled input returns null and adds nothing. Message type 3 is
    // JOptionPane.QUESTION_MESSAGE.
    String str = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("insertemail"), "PowerNETGuard", 3);

    if (str != null)
      this.recipients[this.categoryList.getSelectedIndex()].addElement(str);

    this.recipientList.setListData(this.recipients[this.categoryList.getSelectedIndex()]);
  }

  /**
   * Updates the config, then writes three objects to ConfigEmail.xml in this order: recipients,
   * server, sender. A reader must use the same order.
   */
  private void saveSettings(ActionEvent paramActionEvent)
  {
    this.config.emailRecipients = this.recipients;
    this.config.mailServer = this.serverField.getText();
    this.config.mailSender = this.senderField.getText();
    try
    {
      XMLEncoder localXMLEncoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigEmail.xml")));

      localXMLEncoder.writeObject(this.recipients);
      localXMLEncoder.writeObject(this.serverField.getText());
      localXMLEncoder.writeObject(this.senderField.getText());
      localXMLEncoder.close();
      // Reached only after a successful write. If the file can't be opened, the dialog stays open.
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
  public JList categoryList;
  public JList recipientList;
  public Vector[] recipients;
  private JTextField senderField;
  private JTextField serverField;

  /**
   * Static forwarders let other classes in the package reach the private handlers.
   */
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
