/*
 * Frame whose state and message callbacks all have empty bodies, so calling them changes nothing.
 * Its one action, saveFields, passes the name field's text to the handler's showMessage and then
 * the value field's text to setHost.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class MessageFrame extends JFrame {

    private JTextField nameField, valueField;

    private SnmpActionHandler manager;

    public void onStatusText(String text) {
    }

    public void onMessageText(String message) {
    }

    public void onCountChanged(int value) {
    }

    public void onIndexChanged(int value) {
    }

    public void onLevelChanged(int value) {
    }

    /**
     * Call this to do nothing
     */
    public void onStateChanged(int state) {
    }

    public void onModeChanged(int value) {
    }

    private void saveFields() {

        manager.showMessage(nameField.getText());
        manager.setHost(valueField.getText());
    }
}
