/*
 * Dialog for editing a list of manager addresses held in the Vector the caller passes in. Add
 * appends the text field's entry once it resolves as a host, Delete removes the selected entry,
 * and OK only hides the dialog. All changes go straight into the caller's Vector, so the caller
 * reads the result from it after the dialog closes. Delete and OK reach deleteManager and
 * closeDialog through DeleteServerListener and CloseDialogListener, and captions come from the
 * i18n/ups bundle.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ManagerAddressDialog extends JDialog {

  JPanel mainPanel = new JPanel();
  JPanel listPanel = new JPanel();
  Border panelBorder;
  TitledBorder titledBorder;
  JList serverList;
  JButton addButton = new JButton();
  JTextField ipField = new JTextField();
  JButton deleteButton = new JButton();
  JButton okButton = new JButton();
  JScrollPane serverScrollPane;
  Vector managers;
  ResourceBundle messages;


  public ManagerAddressDialog(Frame frame, String title, boolean modal, Vector managers) {
     super(frame, title, modal);
     this.managers = managers;
     // Any failure while building, such as a missing bundle key, is only printed, leaving the
     // dialog partly built.
     try {

	messages = ResourceBundle.getBundle("i18n/ups") ;
        buildLayout();
        pack();
     }
     catch(Exception e) {
        e.printStackTrace();
     }
  }
  void buildLayout() throws Exception {

    panelBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
    titledBorder = new TitledBorder(panelBorder,messages.getString("Manager"));
    // Null layouts here mean the setBounds calls below fix every component's position and size.
    mainPanel.setLayout(null);
    listPanel.setBorder(titledBorder);
    listPanel.setBounds(new Rectangle(10, 16, 450, 279));
    listPanel.setLayout(null);
    addButton.setText(messages.getString("Add"));
    addButton.setBounds(new Rectangle(11, 305, 102, 25));
    addButton.addActionListener(new ManagerAddListener(this));
    ipField.setText("127.0.0.1");
    ipField.setBounds(new Rectangle(126, 308, 136, 21));
    deleteButton.setText(messages.getString("Delete"));
    deleteButton.setBounds(new Rectangle(10, 338, 102, 25));
    deleteButton.addActionListener(new DeleteServerListener(this));
    okButton.setText(messages.getString("OK"));
    okButton.setBounds(new Rectangle(279, 308, 179, 55));
    okButton.addActionListener(new CloseDialogListener(this));

    // A JList built from a Vector reads that Vector but is not told when it changes, which is why
    // addManager and deleteManager build a fresh list afterwards.
    serverList = new JList(managers);
    serverScrollPane = new JScrollPane(serverList);
    serverScrollPane.setBounds(new Rectangle(9, 17, 432, 255));
    serverScrollPane.getViewport().setView(serverList);

    getContentPane().add(mainPanel);
    mainPanel.add(listPanel, null);
    listPanel.add(serverScrollPane, null);
    mainPanel.add(addButton, null);
    mainPanel.add(deleteButton, null);
    mainPanel.add(ipField, null);
    mainPanel.add(okButton, null);
  }

  void addManager(ActionEvent e) {

     try {
   	// Used only as a check: getByName throws UnknownHostException when the text is neither a valid
   	// address nor a resolvable host name, and it may do a DNS lookup. An address already in the
   	// Vector is added again.
   	InetAddress.getByName(ipField.getText());
        managers.addElement(ipField.getText());
        // Replacing the list in the viewport shows the new entry, but any earlier selection is
        // lost.
        serverList = new JList(managers);
        serverScrollPane.getViewport().setView(serverList);
     }
     catch(UnknownHostException exception) {
        JOptionPane.showMessageDialog(this,messages.getString("wrongip"),"Upsetup",JOptionPane.ERROR_MESSAGE);
     }
  }

  void deleteManager(ActionEvent e) {
     // -1 means nothing is selected; because the list was built from managers, a selected index is
     // also that entry's index in the Vector.
     if (serverList.getSelectedIndex() != -1) {
        managers.removeElementAt(serverList.getSelectedIndex());
        serverList= new JList(managers);
        serverScrollPane.getViewport().setView(serverList);
     }
     else
        JOptionPane.showMessageDialog(this,messages.getString("selectaman"),"Upsetup",JOptionPane.ERROR_MESSAGE);
  }

  void closeDialog(ActionEvent e) {
     // Only hides the dialog; for a modal dialog this lets the caller's show call return.
     setVisible(false);
  }
}
