/*
 * When its button fires and a session exists, builds a pair command for unit 0 with two zero bytes
 * and sends it; with no session it does nothing.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sends the pair command with two zero bytes to unit 0 */
class AllOnLineAListener implements ActionListener {
    private final IRMSTools tools;

    AllOnLineAListener(IRMSTools tools) {
        this.tools = tools;
    }

    public void actionPerformed(ActionEvent e) {
        if (tools.session != null) {
            try {
                tools.session.sendBytes(tools.session.buildSetPairCommand(0, (byte) 0, (byte) 0x00));
            } catch (Exception ex) {
            }
        }
    }
}
