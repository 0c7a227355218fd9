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
    * Always ten entries, one per event, in the order buildLayout fills them.
    */
   public AgentEntry items[] = new AgentEntry[10];
   JLabel initItems = new JLabel();
   JButton configureButton = new JButton();
   JList upsList;
   JCheckBox executeBox = new JCheckBox();
   JCheckBox emailBox = new JCheckBox();
   JTextField nameField = new JTextField();
   JTextField addressField = new JTextField();
   JTextArea textArea = new JTextArea();
   ResourceBundle bundle;
   EmailTestPanel ups;

   public UpsConfigPanel (EmailTestPanel ups) {
      // Without a panel the entries get empty names and no layout is built, so upsList stays null.
      if (ups == null) {
         clearItems();
      }
      else {
         // A failure here, such as a missing bundle key, is printed and leaves the panel partly
         // built.
         try {
            this.ups = ups;
            bundle = ResourceBundle.getBundle ("i18n/ups");
            buildLayout();	
         }
         catch (Exception e) { e.printStackTrace(); } 
      }
   }

   void clearItems() {
      for (int i=0; i<10; i++) 
         items[i] = new AgentEntry (this, "");
   }

   private void buildLayout() throws Exception {

     // Index i is tied to its event key; the list shows entries in this order.
     items[0] = new AgentEntry (this, bundle.getString("compersa"));
     items[1] = new AgentEntry (this, bundle.getString("comrip"));
     items[2] = new AgentEntry (this, bundle.getString("upsbat"));
     items[3] = new AgentEntry (this, bundle.getString("online"));
     items[4] = new AgentEntry (this, bundle.getString("batdep"));
     items[5] = new AgentEntry (this, bundle.getString("batnor"));
     items[6] = new AgentEntry (this, bundle.getString("upsover"));
     items[7] = new AgentEntry (this, bundle.getString("upsload"));
     items[8] = new AgentEntry (this, bundle.getString("bypass"));
     items[9] = new AgentEntry (this, bundle.getString("inverter"));

      initItems.setText (bundle.getString("nota"));
      initItems.setBounds(new Rectangle(10, 17, 395, 29));
      // With no layout manager, every child must get its position from setBounds.
      setLayout(null);
      configureButton.setText (bundle.getString("Configure"));
      configureButton.setBounds(new Rectangle(87, 58, 209, 43));
      configureButton.addActionListener(new OptionActionListener(this));
      // The list is built from the array, so all ten entries must be filled first.
      upsList = new JList (items);
      upsList.setBounds(new Rectangle(31, 120, 137, 190));
      upsList.addListSelectionListener(new SelectionFieldsListener ( this ));
      executeBox.setText(bundle.getString ("Execute"));
      executeBox.setBounds(new Rectangle(180, 120, 131, 21));
      executeBox.addActionListener (new SelectionCheckAction (this));
      emailBox.setText(bundle.getString ("doemail"));
      emailBox.setBounds(new Rectangle(180, 170, 131, 21));
      emailBox.addActionListener (new EmailBoxListener (this));
      nameField.setBounds(new Rectangle(180, 145, 185, 21));
      nameField.addKeyListener (new AddressKeyListener ( this ));
      JLabel temp = new JLabel(bundle.getString ("address"));
      temp.setBounds (180, 195, 80, 21);
      add (temp);
      addressField.setBounds(new Rectangle(260, 195, 185, 21));
      addressField.addKeyListener (new TextEntryKeyListener ( this ));
      JLabel temp2 = new JLabel(bundle.getString ("text"));
      temp2.setBounds (180, 220, 80, 21);
      add (temp2);
      textArea.addKeyListener (new NotesKeyListener ( this ));
      JScrollPane pane = new JScrollPane (textArea);
      pane.setBounds(new Rectangle(260, 220, 185, 100));
      add (initItems);
      add (configureButton);
      add (upsList);
      add (executeBox);
      add (nameField);
      add (emailBox);
      add (addressField);
      add (pane);

   }

   /**
    * Chooses the editor by platform, checked in this order; if none matches nothing runs, and a
    * failure to start it is ignored.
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
    * Selecting an entry first lets the key and box listeners find a selected entry.
    */
   public void selectFirst() { upsList.setSelectedIndex (0); } 
}
