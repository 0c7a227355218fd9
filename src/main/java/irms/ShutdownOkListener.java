/*
 * Handles OK in the shutdown dialog. It parses both time fields and checks their ranges, then
 * folds the minutes choice into the restore value. Finally it sends the unit's outlet byte and
 * both times through the owner's session. Bad input shows an error and sends nothing.
 */
package irms;

import app.serial.SensorProtocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** Command button "OK" processing */
class ShutdownOkListener implements ActionListener {
    private final ShutdownDialog dialog;

    ShutdownOkListener(ShutdownDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            int shutdown = Integer.parseInt(dialog.shutdownField.getText());
            int restore = Integer.parseInt(dialog.restoreField.getText());
            if ((shutdown < 0) || (restore < 0) || (shutdown > 65534)
                || (restore > 32767)) {
                // Throwing NumberFormatException here sends range errors to the same message as
                // text that does not parse.
                throw new NumberFormatException();
            }
            // The top bit flags minutes: restore 5 with min. chosen becomes 5 + 32768 = 32773, and
            // the 32767 cap keeps the result within 16 bits.
            if (dialog.unitBox.getSelectedIndex() > 0)
                restore += 32768;
            SensorProtocol session =
                ((IRMSTools) dialog.getOwner()).session;
            try {
                // Read the outlet states and send them with the times
                session.sendBytes(session.buildSetDoubleCommand(
                        dialog.unitIndex, dialog.readOutputByte(), shutdown, restore));
            } catch (Exception se) {
                se.printStackTrace();
            }
        } catch (NumberFormatException nfe) {
            JOptionPane.showMessageDialog(dialog.getOwner(),
                new String[] {"Shutdown must be between 0 and 65534", "Restore must be between 0 and 32767"},
                "IRMSTools", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
}
