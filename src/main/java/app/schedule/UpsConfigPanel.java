/*
 * Panel that lists ten UPS events and, for the selected one, lets the user set whether to run a
 * command, whether to send e-mail, the recipient address and the message text. The EventJob array
 * backs the JList. Listener classes such as EmailBoxListener and MessageKeyListener write each
 * widget's state into the selected EventJob, so the array holds the edited settings.
 * openShutdownScript opens the platform's shutdown script in an editor.
 */
package app.schedule;

import app.gui.OsDetector;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** A panel to configure the actions taken on each Ups event 
 */

public class UpsConfigPanel extends JPanel {

   /**
    * Fixed at ten entries: clearItems and buildLayout each fill every slot, and the JList is built
    * from this same array.
    */
   public EventJob items[] = new EventJob[10];
   JLabel noteLabel = new JLabel();
   JButton configureButton = new JButton();
   JList eventList;
   JCheckBox executeBox = new JCheckBox();
   JCheckBox emailBox = new JCheckBox();
   JTextField commandField = new JTextField();
   JTextField mailToField = new JTextField();
   JTextArea messageArea = new JTextArea();
   ResourceBundle bundle;
   EmailTestPanel mailTestPanel;

   public UpsConfigPanel (EmailTestPanel mailTestPanel) {
      // Without a panel the entries get empty names and no layout is built, so eventList stays
      // null.
      if (mailTestPanel == null) {
         clearItems();
      }
      else {
         // If a bundle key is missing, buildLayout stops there and the exception is only printed,
         // leaving the panel partly built, and eventList stays null if the failure comes before
         // the JList is created.
         try {
            this.mailTestPanel = mailTestPanel;
            bundle = ResourceBundle.getBundle ("i18n/ups");
            buildLayout();	
         }
         catch (Exception e) { e.printStackTrace(); } 
      }
   }

   void clearItems() {
      for (int i=0; i<10; i++) 
         items[i] = new EventJob (this, "");
   }

   private void buildLayout() throws Exception {

     // Every entry must exist before the JList is constructed from the array further down.
     items[0] = new EventJob (this, bundle.getString("compersa"));
     items[1] = new EventJob (this, bundle.getString("comrip"));
     items[2] = new EventJob (this, bundle.getString("upsbat"));
     items[3] = new EventJob (this, bundle.getString("online"));
     items[4] = new EventJob (this, bundle.getString("batdep"));
     items[5] = new EventJob (this, bundle.getString("batnor"));
     items[6] = new EventJob (this, bundle.getString("upsover"));
     items[7] = new EventJob (this, bundle.getString("upsload"));
     items[8] = new EventJob (this, bundle.getString("bypass"));
     items[9] = new EventJob (this, bundle.getString("inverter"));

      noteLabel.setText (bundle.getString("nota"));
      noteLabel.setBounds(new Rectangle(10, 17, 395, 29));
      // With a null layout each component is placed only by its setBounds rectangle.
      setLayout(null);
      configureButton.setText (bundle.getString("Configure"));
      configureButton.setBounds(new Rectangle(87, 58, 209, 43));
      configureButton.addActionListener(new ConfigureButtonListener(this));
      eventList = new JList (items);
      eventList.setBounds(new Rectangle(31, 120, 137, 190));
      eventList.addListSelectionListener(new SelectionFieldsListener ( this ));
      executeBox.setText(bundle.getString ("Execute"));
      executeBox.setBounds(new Rectangle(180, 120, 131, 21));
      executeBox.addActionListener (new ExecuteBoxListener (this));
      emailBox.setText(bundle.getString ("doemail"));
      emailBox.setBounds(new Rectangle(180, 170, 131, 21));
      emailBox.addActionListener (new EmailBoxListener (this));
      commandField.setBounds(new Rectangle(180, 145, 185, 21));
      commandField.addKeyListener (new CommandKeyListener ( this ));
      JLabel addressLabel = new JLabel(bundle.getString ("address"));
      addressLabel.setBounds (180, 195, 80, 21);
      add (addressLabel);
      mailToField.setBounds(new Rectangle(260, 195, 185, 21));
      mailToField.addKeyListener (new MailToKeyListener ( this ));
      JLabel textLabel = new JLabel(bundle.getString ("text"));
      textLabel.setBounds (180, 220, 80, 21);
      add (textLabel);
      messageArea.addKeyListener (new MessageKeyListener ( this ));
      // The text area sits inside a scroll pane, and it is the pane that gets bounds and is added
      // to the panel.
      JScrollPane pane = new JScrollPane (messageArea);
      pane.setBounds(new Rectangle(260, 220, 185, 100));
      add (noteLabel);
      add (configureButton);
      add (eventList);
      add (executeBox);
      add (commandField);
      add (emailBox);
      add (mailToField);
      add (pane);

   }

   /**
    * Picks an editor by platform, checking Windows, then Linux, then other Unix, then Mac, so the
    * first match wins and any other platform does nothing. On the non-Windows paths, sh -c runs
    * the editor first and then chmod 777 on the script. Any exception thrown by exec is ignored.
    */
   void openShutdownScript (ActionEvent ev) {
      try {
        if (OsDetector.isWindows()) 
           Runtime.getRuntime().exec ("notepad ups_shut.bat");
        else if (OsDetector.isLinux()) 
           Runtime.getRuntime().exec (new String[] {"sh", "-c", "gedit ups_shut.sh; chmod 777 ups_shut.sh"});
        else if (OsDetector.isUnix()) 
           Runtime.getRuntime().exec (new String[] {"sh", "-c", "vi ups_shut.sh; chmod 777 ups_shut.sh"});
         else if (OsDetector.isMac()) 
            Runtime.getRuntime().exec (new String[] {"sh", "-c", "open -e ups_shut.sh; chmod 777 ups_shut.sh"});
      }
      catch (Exception e) { }
   }

   /**
    * Needs a panel built with a non-null EmailTestPanel; otherwise eventList is null and this
    * throws NullPointerException. Setting the index fires the selection listener just as a user
    * click would.
    */
   public void selectFirst() { eventList.setSelectedIndex (0); } 
}
