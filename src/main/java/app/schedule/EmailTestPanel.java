/*
 * Builds a panel for sending a test alert email: a label, a text field preset with an SMTP host, a
 * send button and a combo of recipient addresses. The combo is filled and sized only by
 * refreshMailToChoices, which reads the first ten entries of the UpsConfigPanel's items. The
 * static onSendClicked is the entry point into sendTestEmail, which mails the combo's selected
 * address through MailSender.sendAlert.
 */
package app.schedule;

import app.sms.MailSender;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EmailTestPanel extends JPanel
{
  public UpsConfigPanel jobsPanel;
  JComboBox mailToChoices;
  private JLabel emailLabel;
  private JTextField smtpField;
  private JButton sendButton;

  public EmailTestPanel(UpsConfigPanel jobsPanel) {
    super();
    this.jobsPanel=jobsPanel;
    buildUi();
  }

  private void buildUi() {

    emailLabel=new JLabel();
    smtpField=new JTextField();
    sendButton=new JButton();

    // With a null layout nothing is placed automatically, so every child needs explicit bounds.
    setLayout(null);

    emailLabel.setFont(new Font("Dialog",Font.PLAIN,11));
    emailLabel.setName("label1");
    emailLabel.setBackground(new Color(204,204,204));
    emailLabel.setForeground(Color.black);
    emailLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("testemail"));
    add(emailLabel);
    emailLabel.setBounds(10,10,160,20);

    smtpField.setBackground(Color.white);
    smtpField.setFont(new Font("Dialog",Font.PLAIN,11));
    smtpField.setForeground(Color.black);
    smtpField.setText("smtp.libero.it");
    add(smtpField);
    smtpField.setBounds(190,10,140,20);

    sendButton.setFont(new Font("Dialog",Font.PLAIN,11));
    sendButton.setText(ResourceBundle.getBundle("i18n/ManagerBundle").getString("sendemail"));
    sendButton.setName("button1");
    sendButton.setBackground(new Color(212,208,200));
    sendButton.setForeground(Color.black);
    sendButton.addActionListener(new ButtonActionRelay(this));
    add(sendButton);
    sendButton.setBounds(200,100,100,25);
    
    mailToChoices=new JComboBox();
    // The combo gets no bounds here, so it has zero size and stays invisible until
    // refreshMailToChoices runs.
    add(mailToChoices);
    }

  /**
   * Fills the combo with the mailTo of the first ten entries. jobsPanel.items needs at least ten
   * non-null entries. The combo's bounds are set here, not in buildUi.
   */
  public void refreshMailToChoices()
  {
    mailToChoices.removeAllItems();
    // Fill the combo up with names
    for (int i=0;i<10;i++)
      mailToChoices.addItem(jobsPanel.items[i].mailTo);
    mailToChoices.setBounds(30,100,140,25);
  }

  private void sendTestEmail(ActionEvent e)
  {
    System.out.println("Sending a test email to: "+jobsPanel.items[0].mailTo);
    // The address actually used is the one selected in the combo, which need not be items[0]
    // printed above; with an empty combo the selection is null.
    MailSender.sendAlert((String)mailToChoices.getSelectedItem(),"test","jupsmon");
  }

  /**
   * Static entry point into the private sendTestEmail, so code outside this panel can trigger the
   * send.
   */
  static void onSendClicked(EmailTestPanel panel, ActionEvent e)
  {
    panel.sendTestEmail(e);
  }
}
