package irms;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Dialog for timed outlet shutdown and restore */
public class ShutdownDialog extends JDialog {
    JPanel controlPanel = new JPanel();
    JLabel shutdownLabel = new JLabel();
    JLabel outputLabel = new JLabel();
    JTextField shutdownField = new JTextField();
    JLabel restoreLabel = new JLabel();
    JTextField restoreField = new JTextField();
    JComboBox unitBox = new JComboBox();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel outputPanel = new JPanel();
    BooleanButton[] outputButtons = new BooleanButton[8];
    int unitIndex;
    Image image;

    /** Creates a new instance of ShutdownDialog
     * @param frameOwner The owner of the dialog
     * @param title The window title
     * @param modal Is dialog modal
     * @param unit The unit to control
     */
    public ShutdownDialog(Frame frameOwner,
        String title,
        boolean modal,
        int unit) {
        // The owner must be an IRMSTools, because buildLayout casts getOwner() to read the outlet
        // states.
        super(frameOwner, title, modal);
        // Load the image
        MediaTracker mt = new MediaTracker(this);
        image = Toolkit.getDefaultToolkit().getImage(getClass().getResource(
                    "/img/io/iec.gif"));
        mt.addImage(image, 0);
        try {
            // Blocks until the icon has loaded so it can be drawn right away. An interruption is
            // only printed.
            mt.waitForAll(); // wait while the image gets loaded
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be set before buildLayout, which uses it to index the owner's outlets.
        unitIndex = unit;
        try {
            buildLayout();
            pack();
        } catch (Exception ex) {
            // A layout failure is only printed, so the dialog can still open half-built.
            ex.printStackTrace();
        }
    }

    /** Component creation and setting */
    private void buildLayout() throws Exception {
        controlPanel.setLayout(null);
        getContentPane().setLayout(null);
        // The negative x shifts the whole panel 20 pixels left. Child bounds are relative to this
        // panel.
        controlPanel.setBounds(new Rectangle( -20, 78, 398, 194));

        // The "Time to shutdown" input field
        shutdownLabel.setText("Time to shutdown");
        shutdownLabel.setBounds(new Rectangle(53, 21, 112, 21));
        shutdownField.setBounds(new Rectangle(175, 21, 90, 21));

        // The "Time to restore" input field
        restoreLabel.setText("Time to restore");
        restoreLabel.setBounds(new Rectangle(53, 65, 112, 24));
        restoreField.setBounds(new Rectangle(175, 65, 92, 21));
        // Index 0 means seconds and index 1 minutes. ShutdownOkListener relies on this order.
        unitBox.setBounds(new Rectangle(290, 65, 90, 21));
        unitBox.addItem("sec.");
        unitBox.addItem("min.");
        
        // The OK and Cancel buttons
        okButton.setBounds(new Rectangle(70, 130, 100, 30));
        okButton.setText("OK");
        okButton.addActionListener(new ShutdownOkListener(this));
        cancelButton.setBounds(new Rectangle(270, 130, 100, 30));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new DisposeListener(this));

        // Control panel, reflecting outlet states
        outputPanel.setBackground(Color.black);
        outputPanel.setLayout(null);
        outputPanel.setBounds(new Rectangle(50, 30, 300, 30));
        outputLabel.setBounds(280, 5, 24, 16);
        outputLabel.setBackground(Color.green);
        outputLabel.setForeground(Color.white);
        outputPanel.add(outputLabel);
        // Eight indicators, one per outlet, 30 pixels apart. Each starts from the owner's current
        // outlet state.
        for (int i = 0; i < 8; i++) {
            outputButtons[i] = new BooleanButton(this,
                    ((IRMSTools) getOwner()).outlets[unitIndex].outlets[i].state);
            outputButtons[i].setBounds(15 + 30 * i, 5, 24, 16);
            outputPanel.add(outputButtons[i]);
        }

        controlPanel.add(restoreField, null);
        controlPanel.add(restoreLabel, null);
        controlPanel.add(shutdownLabel, null);
        controlPanel.add(shutdownField, null);
        controlPanel.add(unitBox, null);
        controlPanel.add(okButton, null);
        controlPanel.add(cancelButton, null);
        getContentPane().add(outputPanel, null);
        getContentPane().add(controlPanel, null);
    }

    /** Builds a byte from the outlet indicator states and shows it in hex
     * @return byte with one bit per outlet, outlet 0 in the lowest bit
     */
    byte readOutputByte() {
        byte ret = 0;
        // Walks from outlet 7 down, shifting left before each add, so outlet i ends in bit i.
        // Outlets 0 and 2 selected give 0x05.
        for (int i = 7; i > -1; i--) {
            ret = (byte) (ret << 1);
            if (outputButtons[i].selected) {
                ret = (byte) (ret + 1);
            }
        }
        // A byte with its top bit set sign-extends. For example, 0x85 becomes "ffffff85", so only
        // the last two digits are kept. Values below 0x10 show a single digit.
        String outByte = Integer.toHexString(ret);
        if (outByte.length() > 2)
            outByte = outByte.substring(outByte.length() - 2, outByte.length());
        outputLabel.setText(outByte);
        repaint();
        return (ret);
    }
}
