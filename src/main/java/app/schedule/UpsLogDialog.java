/*
 * Shows the lines of data0.log in an eleven-column table with OK, clear, export and help buttons.
 * The constructor reads the file through loadLog, and initUi splits each line on tabs to build the
 * table. Clear truncates the file and installs an empty model, and export writes the rows back as
 * tab-separated text. The static dispatch methods forward events to the private handlers, taking
 * the dialog as a parameter.
 */
package app.schedule;

import app.gui.ExtensionFileFilter;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class UpsLogDialog extends JDialog {
    private JButton okButton;
    private JButton clearButton;
    private JButton exportButton;
    private JButton helpButton;
    private JScrollPane logScrollPane;
    private JTable logTable;

    public UpsLogDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initUi(UpsLogDialog.loadLog());
        // Set after initUi, whose pack call would otherwise size the dialog, so the fixed 530x300
        // bounds win.
        setBounds(200, 200, 530, 300);
    }

    /**
     * Reads the file byte by byte, turning each byte into one char, and ends a line when the next
     * byte is a newline. That newline then opens the next line's text, so "a\tb\nc\n" yields
     * "a\tb" and "\nc", and a last line with no newline is dropped. A missing or unreadable file
     * prints the exception and returns the lines gathered so far.
     */
    public static Vector loadLog() {
        Vector lines = new Vector();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream("data0.log");
            int ch = stream.read();
            String line = "";
            while (ch != -1) {
                line = line + (char) ch;
                if ((ch = stream.read()) == '\n') {
                    lines.add(line);
                    line = "";
                }//if
            }//while
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lines;
    }

    private void initUi(Vector logLines) {
        okButton = new JButton();
        clearButton = new JButton();
        exportButton = new JButton();
        helpButton = new JButton();
        logScrollPane = new JScrollPane();
        logTable = new JTable();

        // With no layout manager, each component below is placed by its own setBounds call.
        getContentPane().setLayout(null);

        addWindowListener(new UpsLogCloseAdapter(this));

        okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        okButton.addActionListener(new UpsLogOkListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(10, 220, 125, 27);

        clearButton.setText(ResourceBundle.getBundle("i18n/ups").getString("clear"));
        clearButton.addActionListener(new UpsLogClearListener(this));
        getContentPane().add(clearButton);
        clearButton.setBounds(135, 220, 125, 27);

        exportButton.setText(ResourceBundle.getBundle("i18n/ups").getString("export"));
        exportButton.addActionListener(new UpsLogExportListener(this));
        getContentPane().add(exportButton);
        exportButton.setBounds(260, 220, 125, 27);

        helpButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Help"));
        helpButton.addActionListener(new UpsLogHelpListener(this));
        getContentPane().add(helpButton);
        helpButton.setBounds(385, 220, 125, 27);

        Object[][] tableData = new Object[logLines.size()][11];

        for (int row = 0; row < logLines.size(); row++) {
            String line = (String) logLines.elementAt(row);
            // Newline is also a delimiter, which strips the newline that loadLog leaves at the
            // start of every line after the first.
            StringTokenizer st = new StringTokenizer(line, "\t\n");
            // Each line needs at least eleven tokens, or nextToken throws NoSuchElementException;
            // tokens past the eleventh are ignored.
            tableData[row][0] = st.nextToken();
            tableData[row][1] = st.nextToken();
            tableData[row][2] = st.nextToken();
            tableData[row][3] = st.nextToken();
            tableData[row][4] = st.nextToken();
            tableData[row][5] = st.nextToken();
            tableData[row][6] = st.nextToken();
            tableData[row][7] = st.nextToken();
            tableData[row][8] = st.nextToken();
            tableData[row][9] = st.nextToken();
            tableData[row][10] = st.nextToken();
        }//for

        logTable.setModel(new ReadOnlyTableModel(this, tableData,
                new String[]{ResourceBundle.getBundle("i18n/ups").getString("Time"), ResourceBundle.getBundle("i18n/ups").getString("Device"), "Vinp1", "Vinp2", "Vinp3", "VBat",
                "Bat %", "Bat Time", "Pout1", "Pout2", "Pout3"}));

        // Only the time column is given a preferred width (250); columns 1 and 2 pass through the
        // switch unchanged.
        for (int col = 0; col < 3; col++) {
            TableColumn column = logTable.getColumnModel().getColumn(col);
            switch (col) {
                case 0:
                    column.setPreferredWidth(250);
                    break;
            }
        }//for
        logScrollPane.setViewportView(logTable);
        getContentPane().add(logScrollPane);
        logScrollPane.setBounds(10, 10, 500, 190);

        pack();
    }

    private void onOk(ActionEvent event) {
        dispose();
    }

    /**
     * Forwards to the private OK handler, which disposes the dialog; the other dispatch methods
     * below work the same way for their handlers.
     */
    static void dispatchOk(final UpsLogDialog owner, ActionEvent event) {
        owner.onOk(event);
    }

    private void exportToFile(ActionEvent event) {
        JFileChooser chooser;
        try {
            chooser = new JFileChooser();
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("txt");
            filter.setDescription(ResourceBundle.getBundle("i18n/ups").getString("textfile"));
            chooser.setFileFilter(filter);
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                FileOutputStream out = new FileOutputStream(chooser.getSelectedFile());
                String content = "";
                DefaultTableModel model = (DefaultTableModel) logTable.getModel();
                for (int row = 0; row < model.getRowCount(); row++) {
                    // Each row becomes its eleven values joined by tabs and ended by a newline,
                    // the same layout loadLog and initUi read back.
                    content += model.getValueAt(row, 0) + "\t" + model.getValueAt(row, 1) + "\t" + model.getValueAt(row, 2) + "\t" + model.getValueAt(row, 3) + "\t" + model.getValueAt(row, 4) + "\t" + model.getValueAt(row, 5) + "\t" + model.getValueAt(row, 6) + "\t" + model.getValueAt(row, 7) + "\t" + model.getValueAt(row, 8) + "\t" + model.getValueAt(row, 9) + "\t" + model.getValueAt(row, 10) + "\n";
                }//for
                // getBytes encodes with the platform default charset.
                out.write(content.getBytes());
                out.close();
            }//if
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void dispatchExport(final UpsLogDialog owner, ActionEvent event) {
        owner.exportToFile(event);
    }

    private void clearLog(ActionEvent event) {
        // Only OK clears; Cancel or closing the question keeps the log.
        if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("i18n/ups").getString("areyousure"), "UPSView", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            try {
                // Truncates the file, so loadLog then returns no lines.
                FileOutputStream stream = new FileOutputStream("data0.log");
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }//catch
            // A model with zero rows empties the table while keeping the same eleven headers.
            logTable.setModel(new ReadOnlyStatusTableModel(this, new Object[0][11], new String[]{ResourceBundle.getBundle("i18n/ups").getString("Time"), ResourceBundle.getBundle("i18n/ups").getString("Device"), "Vinp1", "Vinp2", "Vinp3", "VBat", "Bat %", "Bat Time", "Pout1", "Pout2", "Pout3"}));
        }//if
    }

    static void dispatchClear(final UpsLogDialog owner, ActionEvent event) {
        owner.clearLog(event);
    }

    /**
     * No help is shown.
     */
    private void onHelp(ActionEvent event) {
    }

    static void dispatchHelp(final UpsLogDialog owner, ActionEvent event) {
        owner.onHelp(event);
    }

    /**
     * Hides the dialog and then releases its window resources.
     */
    private void onWindowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    static void dispatchWindowClosing(final UpsLogDialog owner, WindowEvent event) {
        owner.onWindowClosing(event);
    }
}
