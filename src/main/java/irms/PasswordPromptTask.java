package irms;

import javax.swing.JOptionPane;

/**
 * Thread for password prompt and its automatic hiding after given interval.
 */
class PasswordPromptTask implements Runnable {
    private final IrmsOutletPanel parent;

    PasswordPromptTask(IRMSTools tools, IrmsOutletPanel parent) {
        this.parent = parent;
    }

    public void run() {
        // Show the password-input dialog
        IRMSTools.localCommunity = JOptionPane.showInputDialog(parent, "Please input Secure SNMP password and repeat the command", "Password requested", JOptionPane.WARNING_MESSAGE);
        // Forget the password after 60 seconds
        try {
            // An interruption ends the wait early, and the password is still cleared.
            Thread.sleep(60000);
        } catch (InterruptedException ie) {
        }
        // Cleared 60 seconds after the dialog closes, whether or not it was used.
        IRMSTools.localCommunity = null;
    }
    
}
