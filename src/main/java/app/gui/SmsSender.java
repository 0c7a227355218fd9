package app.gui;

import ups.ui.ScreenUtils;
import app.serial.ModemController;

/**
 * Thread sending an SMS via a modem.
 */

public class SmsSender implements Runnable {

    private String port, serviceCentre, initCommand, sendCommand, recipient, text;

    /**
     * Constructor used internally by <code>send()</code> method to ensure
     * thread safe access to the modem.
     *
     * @param port Serial port of the modem.
     * @param serviceCentre Argument for the service centre command.
     * @param initCommand Command sent twice to set the modem up.
     * @param sendCommand Command that sends the message, given the recipient.
     * @param recipient Phone number to send the message to.
     * @param text Text of SMS.
     */
    SmsSender(String port, String serviceCentre, String initCommand, String sendCommand,
            String recipient, String text) {
        this.port = port;
        this.serviceCentre = serviceCentre;
        this.initCommand = initCommand;
        this.sendCommand = sendCommand;
        this.recipient = recipient;
        this.text = text;
    }

    /**
     * Send a predefined text message.
     *
     * @param port Serial port of the modem.
     * @param serviceCentre Argument for the service centre command.
     * @param initCommand Command sent twice to set the modem up.
     * @param sendCommand Command that sends the message, given the recipient.
     * @param recipient Phone number to send the message to.
     * @param text Text of SMS.
     */
    public static void send(String port, String serviceCentre, String initCommand,
            String sendCommand, String recipient, String text) {

        new Thread(new SmsSender(port, serviceCentre, initCommand, sendCommand, recipient, text)).start();
    }

    /** Sends the SMS in a separate thread to prevent blocking. */
    public void run() {
        synchronized(port) {
            ProgressFrame f = new ProgressFrame(recipient);
            ScreenUtils.centerWindow(f, 315, 100);
            f.setVisible(true);
            ModemController modem = null;

            try {
                modem = new ModemController(port, System.out);
                modem.exchange((initCommand + '\r').getBytes(), "\r\n");
                f.setProgress(1);
                modem.exchange((initCommand + '\r').getBytes(), "\r\n");
                f.setProgress(2);
                modem.exchange(modem.buildCscaCommand(serviceCentre), "\r\n");
                f.setProgress(3);
                modem.exchange(modem.buildTextModeCommand(), "\r\n");
                f.setProgress(4);

                // Ctrl-Z terminates the message text.
                modem.exchange(modem.buildWriteCommand(sendCommand, recipient, text),
                                          (char) 26 + "");
                f.setProgress(5);
                f.hideAfterDelay();
                modem.closePort();
            } catch (NullPointerException e) {
                System.out.println("Fallito!");
                f.setProgress(0);
                f.hideAfterDelay();
                if (modem != null)
                    modem.closePort();
            }
        }
    }
}
