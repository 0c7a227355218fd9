/*
 * When its button fires and a session exists, builds a pair command for unit 0 with bytes 0xff and
 * 0x00 and sends it through that session.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sends the pair command with 0xff and 0x00 to unit 0 */
class AllOffListener implements ActionListener {
    private final IRMSTools tools;

    AllOffListener(IRMSTools tools) {
        this.tools = tools;
    }

    public void actionPerformed(ActionEvent e) {
        if (tools.session != null) {
            try {
                tools.session.sendBytes(tools.session.buildSetPairCommand(0, (byte) 0xff, (byte) 0x00));
            } catch (Exception ex) {
            }
        }
    }
}
