/*
 * Dialog of three stacked buttons, each wired to its own listener: the shutdown and startup
 * buttons get the SNMP handler passed in, and the wake button gets only the dialog.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Advanced UPS commands: shutdown after a delay, startup after a delay, and Wake-on-LAN.
 */
public class AdvancedControlDialog extends JDialog {

    public AdvancedControlDialog(SnmpActionHandler handler) {
        setTitle("PowerNETGuard");
        // Three rows and one column, with 5-pixel gaps between the buttons.
        getContentPane().setLayout(new GridLayout(3, 1, 5, 5));

        JButton shutdownButton = new JButton("Shutdown after delay");
        shutdownButton.addActionListener(new DelayedShutdownListener(this, handler));
        getContentPane().add(shutdownButton);

        JButton startupButton = new JButton("Startup after delay");
        startupButton.addActionListener(new DelayedStartupListener(this, handler));
        getContentPane().add(startupButton);

        JButton wakeButton = new JButton("Wake on LAN");
        wakeButton.addActionListener(new WakeOnLanListener(this));
        getContentPane().add(wakeButton);

        pack();
        // Passing null centers the packed dialog on the screen.
        setLocationRelativeTo(null);
    }
}
