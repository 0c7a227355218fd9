package app.gui;

import ups.ui.ScreenUtils;
import app.serial.ModemController;

/**
 * Thread sending an SMS via a modem.
 */

public class SmsSender implements Runnable {

    private String host, message, command, number, title, text;

    /**
     * Constructor used internally by <code>send()</code> method to ensure
     * thread safe access to the modem.
     *
     * @param port Host address of the modem.
     * @param msg Argument for the service centre command.
     * @param comm Command to enter SMS text mode.
     * @param cell Cell phone number to send the message to.
     * @param btitle Name of the receipent.
     * @param btext Text of SMS.
     */
    SmsSender(String port, String msg, String comm, String cell, String btitle, String btext) {
        host = port;
        message = msg;
        command = comm;
        number = cell;
        title = btitle;
        text = btext;
    }

    /**
     * Send a predefined text message.
     *
     * @param port Host address of the modem.
     * @param msg Argument for the service centre command.
     * @param comm Command to enter SMS text mode.
     * @param cell Cell phone number to send the message to.
     * @param btitle Name of the receipent.
     * @param btext Text of SMS.
     */
    public static void send(String port, String msg, String comm, String cell, String btitle,
            String btext) {

        new Thread(new SmsSender(port, msg, comm, cell, btitle, btext)).start();
    }

    /** Sends the SMS in a separate thread to prevent blocking. */
    public void run() {
        synchronized(host) {
            ProgressFrame f = new ProgressFrame(title);
            ScreenUtils.centerWindow(f, 315, 100);
            f.setVisible(true);
            ModemController modem = null;

            try {
                modem = new ModemController(host, System.out);
                modem.exchange((command + '\r').getBytes(), "\r\n");
                f.setProgress(1);
                modem.exchange((command + '\r').getBytes(), "\r\n");
                f.setProgress(2);
                modem.exchange(modem.buildCscaCommand(message), "\r\n");
                f.setProgress(3);
                modem.exchange(modem.buildTextModeCommand(), "\r\n");
                f.setProgress(4);

                // Ctrl-Z terminates the message text.
                modem.exchange(modem.buildWriteCommand(number, title, text),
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
