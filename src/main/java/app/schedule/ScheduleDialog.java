package app.schedule;

import Venus.SetupFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;

/**
 * Adds or edits one scheduled action of the Scheduler tab. A row is a String in the form
 * ScheduleTableModel reads: chars 0-7 the start time as hex epoch seconds, char 13 the action
 * '1' to '6', char 15 the repeat type ('1' one-time, '2' daily, '3' weekly, '4' monthly) and chars
 * 16-17 the day (weekly: decimal 00-06 from Sunday; monthly: hex day of the month). The other
 * chars are '0'.
 */
public class ScheduleDialog extends JDialog {
   ResourceBundle bundle = ResourceBundle.getBundle ("i18n/ups");
   /** Indexed by Date.getDay(), so Sunday is 0. */
   String dayNames[] = new String[7];
   Vector rows;
   SetupFrame mainFrame;
   boolean edit;
   int selectedRow;
   DeviceTableModel upsModel;

   JSpinner dateSpinner = new JSpinner (new SpinnerDateModel ());
   JComboBox actionCombo = new JComboBox ();
   JRadioButton onetimeButton = new JRadioButton ();
   JRadioButton dailyButton = new JRadioButton ();
   AbstractButton weeklyButton = new JRadioButton ();
   JRadioButton monthlyButton = new JRadioButton ();

   /**
    * rows is the live row Vector of the Scheduler table. When edit is true and selectedRow is a
    * row, the fields start from that row and OK replaces it; otherwise OK appends a new row.
    */
   public ScheduleDialog (Frame owner, String title, boolean modal, Vector rows, SetupFrame mainFrame, boolean edit, int selectedRow, DeviceTableModel upsModel) {
      super (owner, title, modal);
      this.rows = rows;
      this.mainFrame = mainFrame;
      this.edit = edit && selectedRow >= 0 && selectedRow < rows.size();
      this.selectedRow = selectedRow;
      this.upsModel = upsModel;
      ScheduleTableModel names = new ScheduleTableModel (rows);
      for (int i=0; i<7; i++)
         dayNames[i] = names.getDayName (i);
      buildUi (names);
      if (this.edit)
         loadRow ((String) rows.elementAt (selectedRow));
      new WeekdayChangeListener (this).stateChanged (new ChangeEvent (dateSpinner));
   }

   private void buildUi (ScheduleTableModel names) {
      getContentPane().setLayout (null);
      JLabel timeLabel = new JLabel (bundle.getString ("Time"));
      timeLabel.setBounds (20, 20, 120, 25);
      getContentPane().add (timeLabel);
      dateSpinner.setEditor (new JSpinner.DateEditor (dateSpinner, "dd/MM/yyyy HH:mm"));
      dateSpinner.addChangeListener (new WeekdayChangeListener (this));
      dateSpinner.setBounds (150, 20, 180, 25);
      getContentPane().add (dateSpinner);

      JLabel actionLabel = new JLabel (bundle.getString ("Actions"));
      actionLabel.setBounds (20, 60, 120, 25);
      getContentPane().add (actionLabel);
      for (char c='1'; c<='6'; c++)
         actionCombo.addItem (names.getActionName (c));
      actionCombo.setBounds (150, 60, 280, 25);
      getContentPane().add (actionCombo);

      ButtonGroup repeatGroup = new ButtonGroup ();
      AbstractButton buttons[] = {onetimeButton, dailyButton, weeklyButton, monthlyButton};
      String keys[] = {"onetime", "Daily", "Weekly", "Monthly"};
      for (int i=0; i<4; i++) {
         buttons[i].setText (bundle.getString (keys[i]));
         buttons[i].setBounds (150, 100 + 30*i, 280, 25);
         repeatGroup.add (buttons[i]);
         getContentPane().add (buttons[i]);
      }
      onetimeButton.setSelected (true);

      JButton okButton = new JButton (bundle.getString ("OK"));
      okButton.addActionListener (new ConfirmListener (this));
      okButton.setBounds (100, 260, 120, 30);
      getContentPane().add (okButton);
      JButton cancelButton = new JButton (bundle.getString ("Cancel"));
      cancelButton.addActionListener (new DisposeListener (this));
      cancelButton.setBounds (240, 260, 120, 30);
      getContentPane().add (cancelButton);
   }

   private void loadRow (String row) {
      dateSpinner.setValue (new Date (1000L * Long.parseLong (row.substring(0,8), 16)));
      char action = row.charAt (13);
      // Like ScheduleTableModel, any code other than '1' to '5' is act6.
      actionCombo.setSelectedIndex (action >= '1' && action <= '5' ? action - '1' : 5);
      switch (row.charAt (15)) {
         case '1': onetimeButton.setSelected (true); break;
         case '2': dailyButton.setSelected (true); break;
         case '3': weeklyButton.setSelected (true); break;
         default: monthlyButton.setSelected (true);
      }
   }

   /**
    * Encodes the fields as a row, replaces the edited row or appends it, hands the rows back to
    * the setup window and closes.
    */
   void save (ActionEvent event) {
      Date date = (Date) dateSpinner.getValue ();
      char type = onetimeButton.isSelected () ? '1' : dailyButton.isSelected () ? '2' : weeklyButton.isSelected () ? '3' : '4';
      String day = "00";
      if (type == '3')
         day = "0" + date.getDay ();
      else if (type == '4')
         day = String.format ("%02X", date.getDate ());
      String row = String.format ("%08X", date.getTime () / 1000) + "00000"
         + (char) ('1' + actionCombo.getSelectedIndex ()) + "0" + type + day;
      if (edit)
         rows.setElementAt (row, selectedRow);
      else
         rows.addElement (row);
      mainFrame.setScheduleRows (rows);
      dispose ();
   }
}
