/*
 * Ends the application when its action fires, passing the IRMSTools it was built with to
 * IRMSTools.exitApplication.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    private final IRMSTools tools;

    ExitListener(IRMSTools tools) {
        this.tools = tools;
    }

    public void actionPerformed(ActionEvent ae) {
        // Bound to File > Exit.
        IRMSTools.exitApplication(tools);
    }
}
