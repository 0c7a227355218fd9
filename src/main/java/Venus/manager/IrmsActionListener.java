/*
 * Carries out an outlet command from the IRMS panel over SNMP after the user confirms it. The
 * pressed button, compared by identity against the panel's four buttons, decides which
 * SnmpActionHandler calls run against the current UPS for the outlet picked in owner.selector.
 * Declining the dialog refreshes the panel at that selection. A ResponseException is either shown
 * as a rights message or written to the main frame's log.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import app.snmp.ResponseException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class IrmsActionListener implements ActionListener {
    private final IrmsPanel owner;

    IrmsActionListener(IrmsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every recognised button builds the same suffix; a source that matches none of the four
        // leaves the text null.
        String outletText = null;
        // When the panel reports no outlet selected, nothing happens at all, not even the dialog.
        if (!IrmsPanel.isNoneSelected(owner, owner.selector.index)) {

            if (e.getSource() == owner.buttonOn) {
                // selector.index is zero-based while outlets are numbered from 1, so index 2
                // yields the suffix " 3".
                outletText = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonOff) {
                outletText = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonReset) {
                outletText = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonTest) {
                outletText = " " + (owner.selector.index + 1);
            }

            int confirm =
                    JOptionPane.showConfirmDialog(
                            null,
                            ResourceBundle.getBundle("i18n/ManagerBundle").getString("irms1")
                                    + outletText,
                            "IRMSTools",
                            JOptionPane.YES_NO_OPTION);

            if (confirm == JOptionPane.YES_OPTION) {
                try {

                    // Reset calls resetOutlet, and Test calls only switchOutletOff. Any other
                    // source, buttonOff included, first sets line A (for buttonOn) or line B, and
                    // then switches the outlet on. Every call passes IrmsPanel.forceSend.
                    if (e.getSource() == owner.buttonReset) {
                        SnmpActionHandler.instance.resetOutlet(
                                SnmpActionHandler.instance.current.ups,
                                owner.selector.index + 1,
                                IrmsPanel.forceSend);
                    } else if (e.getSource() == owner.buttonTest) {

                        SnmpActionHandler.instance.switchOutletOff(
                                SnmpActionHandler.instance.current.ups,
                                owner.selector.index + 1,
                                IrmsPanel.forceSend);
                    } else {

                        if (e.getSource() == owner.buttonOn) {
                            SnmpActionHandler.instance.setOutletLineA(
                                    SnmpActionHandler.instance.current.ups,
                                    owner.selector.index + 1,
                                    IrmsPanel.forceSend);
                        } else {
                            SnmpActionHandler.instance.setOutletLineB(
                                    SnmpActionHandler.instance.current.ups,
                                    owner.selector.index + 1,
                                    IrmsPanel.forceSend);
                        }
                        SnmpActionHandler.instance.switchOutletOn(
                                SnmpActionHandler.instance.current.ups,
                                owner.selector.index + 1,
                                IrmsPanel.forceSend);
                    }
                } catch (ResponseException e1) {

                    // The cast depends on the panel sitting exactly five containers below the
                    // MainFrame; any other nesting raises ClassCastException.
                    MainFrame frame =
                            (MainFrame) owner.getParent().getParent().getParent().getParent().getParent();

                    // 16: the device refused the request for lack of rights
                    if (e1.errorStatus == 16) {
                        JOptionPane.showMessageDialog(
                                frame,
                                ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"),
                                "IRMS",
                                JOptionPane.ERROR_MESSAGE);

                        return;
                    }

                    // For every other error status, the log is cleared and then filled with a
                    // timestamp, a localized message, and the status and index from the response.
                    frame.clearLog();
                    frame.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
                    frame.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap2"));

                    frame.appendLog("Error status: " + e1.errorStatus);
                    frame.appendLog("Error index: " + e1.errorIndex);
                }
            } else {
                // Answering No or closing the dialog leads here and refreshes the panel for the
                // still-selected outlet.
                owner.refresh(owner.selector.index);
            }
        }
    }
}
