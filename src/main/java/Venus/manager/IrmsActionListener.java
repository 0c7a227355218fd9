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
        String AppName = null;
        if (!IrmsPanel.isIndexSelected(owner, owner.selector.index)) {

            if (e.getSource() == owner.buttonOn) {
                AppName = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonOff) {
                AppName = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonReset) {
                AppName = " " + (owner.selector.index + 1);
            }

            if (e.getSource() == owner.buttonTest) {
                AppName = " " + (owner.selector.index + 1);
            }

            int confirm =
                    JOptionPane.showConfirmDialog(
                            null,
                            ResourceBundle.getBundle("i18n/ManagerBundle").getString("irms1")
                                    + AppName,
                            "IRMSTools",
                            JOptionPane.YES_NO_OPTION);

            if (confirm == 0) {
                try {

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

                    MainFrame mf =
                            (MainFrame) owner.getParent().getParent().getParent().getParent().getParent();

                    // 16: the device refused the request for lack of rights
                    if (e1.errorStatus == 16) {
                        JOptionPane.showMessageDialog(
                                mf,
                                ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"),
                                "IRMS",
                                JOptionPane.ERROR_MESSAGE);

                        return;
                    }

                    mf.clearLog();
                    mf.appendLog(DateFormat.getDateTimeInstance().format(new Date()));
                    mf.appendLog(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap2"));

                    mf.appendLog("Error status: " + e1.errorStatus);
                    mf.appendLog("Error index: " + e1.errorIndex);
                }
            } else {
                owner.refresh(owner.selector.index);
            }
        }
    }
}
