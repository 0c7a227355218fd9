/*
 * Shows the lines of the file event.log in a read-only table with time, device and event columns,
 * plus buttons to close, clear and export. readLog splits the file into lines, and buildUi cuts
 * each line into tab-separated fields and installs them in a ColumnEditableTableModel. Listener
 * classes call the static handle methods, which forward to the private instance handlers. Clearing
 * goes through the EventLog when one was given and otherwise truncates event.log, then swaps in an
 * empty model. Exporting writes the current model out in the same tab-separated form.
 */
package app.schedule;

import ups.ui.ScreenUtils;
import app.gui.ExtensionFileFilter;

import com.ups.util.EventLog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** Dialog window to display the log of events of the Ups 
  * The class incorporates functionality for reading, saving and clearing the log contents 
 */
public class EventLogDialog extends JDialog {
   /**
    * Null when the three-argument constructor is used; clearLog then empties the file itself.
    */
   EventLog eventLog;
   private JButton clearButton;
   private JButton okButton;
   private JButton exportButton;
   private JScrollPane tableScroll;
   private JTable logTable;

   public EventLogDialog (String title, Frame frame, boolean modal, EventLog eventLog) {
      super (frame, modal);
      setTitle (title); 
      // The table is filled from the file, not from eventLog, which is assigned only afterwards;
      // of the methods here, only clearLog reads that field.
      buildUi(readLog());
      ScreenUtils.centerWindow (this, 530, 300);
      this.eventLog = eventLog;
   }

   public EventLogDialog (String title, Frame frame, boolean modal) {
      super (frame, modal);
      setTitle (title); 
      buildUi(readLog());
      ScreenUtils.centerWindow (this, 530, 300);
   }

   /**
    * Reads one byte at a time and casts each to a char, so only single-byte text comes through
    * unchanged. Text is added to the list when a newline follows it, and that newline becomes the
    * first character of the next line, which is why buildUi also splits on newline. Text after the
    * last newline is not added. Any exception, including a missing file, is printed, and the lines
    * read so far are returned.
    */
   public static Vector readLog() {
      Vector logLines = new Vector();
      try {
         FileInputStream in = new FileInputStream ("event.log");
         int b = in.read();
         String line = "";
         while (b != -1) {
            line = line + (char) b;
            if ((b = in.read()) == '\n') {
               logLines.add (line);
               line = "";
            }
         }
         in.close ();
      }
      catch (Exception e) { e.printStackTrace (); }
      return logLines;
   }

   private void buildUi (Vector logLines) {
      okButton = new JButton();
      clearButton = new JButton();
      exportButton = new JButton(); 
      tableScroll = new JScrollPane();
      logTable = new JTable(); 
      // With a null layout each component needs explicit bounds, which the setBounds calls below
      // provide.
      getContentPane().setLayout(null);
      JPanel buttonsPanel = new JPanel();
      addWindowListener (new EventLogCloseAdapter (this));
      okButton.setText (ResourceBundle.getBundle("i18n/ups").getString("OK"));
      okButton.addActionListener (new EventLogOkListener (this));
      buttonsPanel.add (okButton);
      // One shared Dimension gives all three buttons the same 100 by 25 preferred size.
      Dimension size = new Dimension (100, 25);
      okButton.setPreferredSize (size);
      clearButton.setText (ResourceBundle.getBundle("i18n/ManagerBundle").getString("clear"));
      clearButton.addActionListener (new ClearActionListener (this));
      buttonsPanel.add (clearButton);
      clearButton.setPreferredSize (size);
      exportButton.setText (ResourceBundle.getBundle("i18n/ups").getString("export"));
      exportButton.addActionListener (new EventLogExportListener (this));	
      buttonsPanel.add(exportButton);
      exportButton.setPreferredSize (size);
      buttonsPanel.setBounds (10,220,500,35);
      getContentPane().add (buttonsPanel);
      // Each line must hold three fields split by tabs or newlines, and any fields after the third
      // are dropped. A shorter line makes nextToken throw NoSuchElementException, which is not
      // caught here and escapes the constructor.
      Object logData[][] = new Object[logLines.size()][3] ;
      for (int i=0; i<logLines.size(); i++) {
         String line = (String) logLines.elementAt (i);
         StringTokenizer tk = new StringTokenizer (line, "\t\n");
         logData[i][0] = tk.nextToken();
         logData[i][1] = tk.nextToken();
         logData[i][2] = tk.nextToken();
      }
      logTable.setModel (new ColumnEditableTableModel (this, logData, new String[] {ResourceBundle.getBundle("i18n/ups").getString("Time"), ResourceBundle.getBundle("i18n/ups").getString("Device"), ResourceBundle.getBundle("i18n/ups").getString("Event")}));
      // The preferred widths 250, 90 and 160 add up to 500, the width given to the scroll pane.
      for (int i=0; i<3; i++) {
         TableColumn column = logTable.getColumnModel().getColumn (i);
         switch (i) {
            case 0:
               column.setPreferredWidth (250);
               break;
            case 1:
               column.setPreferredWidth (90);
               break;
            case 2:
               column.setPreferredWidth (160);
               break;
            default:
         }
      }
      tableScroll.setViewportView (logTable);
      getContentPane().add (tableScroll);
      tableScroll.setBounds (10,10,500,190);
      pack(); 
   }

   private void exportLog (ActionEvent event) {
      try {
         JFileChooser fileChooser = new JFileChooser(); 
         ExtensionFileFilter docFilter = new ExtensionFileFilter();
         docFilter.addExtension("txt");
         docFilter.setDescription (ResourceBundle.getBundle("i18n/ups").getString("textfile"));
         fileChooser.setFileFilter(docFilter);
         // A cancelled dialog writes nothing.
         if (fileChooser.showSaveDialog (this) == JFileChooser.APPROVE_OPTION) {
            FileOutputStream out = new FileOutputStream (fileChooser.getSelectedFile());
            // Rebuilds the form that readLog and buildUi parse: three tab-separated fields per
            // row, each row ending in a newline.
            String content = "";
            DefaultTableModel model = (DefaultTableModel) logTable.getModel();
            for (int i=0; i<model.getRowCount(); i++) {
                  content = content + model.getValueAt (i,0) + "\t" 
                     + model.getValueAt (i,1) + "\t"
                     + model.getValueAt (i,2) + "\n";
            }
            // getBytes encodes with the platform default charset.
            out.write (content.getBytes());
            out.close (); 
         }
      }
      catch (Exception e) { e.printStackTrace(); }
   }

   /**
    * These static forwarders let the listener classes reach the private handlers;
    * ClearActionListener, for example, calls handleClear.
    */
   static void handleExport (EventLogDialog instance, ActionEvent event) { instance.exportLog (event); }

   private void clearLog (ActionEvent event) {
      String message = ResourceBundle.getBundle("i18n/ups").getString("areyousure");
      int answ = JOptionPane.showConfirmDialog (this, message, "UPSView",  JOptionPane.OK_CANCEL_OPTION);
      // Any answer other than OK, including closing the prompt, leaves both the log and the table
      // untouched.
      if (answ == JOptionPane.OK_OPTION) {
         try {
            if (eventLog != null) 
               eventLog.clear();
            else {
               // Truncates the file, so readLog then returns no lines.
               FileOutputStream out = new FileOutputStream ("event.log");
               out.close();
            }
         } catch (Exception e) { e.printStackTrace(); }
         // This runs whatever the try block did, replacing the table with an empty model under the
         // same three headers, so a later export writes an empty file.
         logTable.setModel (new ColumnEditableTableModel (this, new Object[][] {}, new String[] {ResourceBundle.getBundle("i18n/ups").getString("Time"), ResourceBundle.getBundle("i18n/ups").getString("Device"), ResourceBundle.getBundle("i18n/ups").getString("Event")}));
      }
   }

   static void handleClear (EventLogDialog instance, ActionEvent event) { instance.clearLog (event); }

   private void closeDialog (ActionEvent event) {
      dispose ();
   }

   static void handleClose (EventLogDialog instance, ActionEvent event) { instance.closeDialog (event); }

   /**
    * Hides the dialog and then disposes it, while closeDialog only disposes.
    */
   private void onWindowClosing (WindowEvent evt) {
      setVisible(false); 
      dispose();
   }

   static void handleWindowClosing (EventLogDialog instance, WindowEvent event) { instance.onWindowClosing (event); }
}
