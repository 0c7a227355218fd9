/*
 * Opens a serial port through javax.comm, sets its line parameters and RTS, and starts a
 * LegacyCommandThread on its streams. startComm copies the stored init and scheduled command
 * vectors into arrays and loads them into that thread along with the timing settings. executeOnce
 * passes single commands to the thread's executeSync, and only after startComm has set running.
 * close clears the run flags, hangs up the modem if there is one and closes the port.
 */
package app.serial;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

public class SerialModemTransport extends ModemPort {
    LegacyTimeoutThread monitor;
    LegacyCommandThread reader;

    public SerialModemTransport(String portName, int baudRate, int dataBits, int stopBits, int parity, boolean rts, ProtocolBase protocolBase, PrintStream log, int responseDelay, int timeoutTicks, boolean stopOnError) throws PortOpenException {
        try {
            this.listener = protocolBase;
            this.log = log;
            this.responseDelay = responseDelay;
            this.timeoutTicks = timeoutTicks;
            this.stopOnError = stopOnError;
            log.println("Initializing serial (98) port " + portName + "...");
            Properties properties = System.getProperties();
            // The port name goes into the SERIAL_PORT_LIST system property before the identifier
            // lookup.
            properties.put("SERIAL_PORT_LIST", portName);
            System.setProperties(properties);
            this.portId = CommPortIdentifier.getPortIdentifier(portName);
            // Opens with the owner name "New serial i/o" and waits up to 2000 ms if another owner
            // holds the port.
            this.serialPort = (SerialPort) this.portId.open("New serial i/o", 2000);
            this.input = this.serialPort.getInputStream();
            this.output = this.serialPort.getOutputStream();
            this.serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
            this.serialPort.setRTS(rts);
            log.println("serial init ok");
            reader = new LegacyCommandThread(this, this.input, this.output, log);
            reader.start();
        } catch (Exception e) {
            // Any setup failure becomes PortOpenException.
            throw new PortOpenException("Can't open port " + portName);
        }
    }

    /**
     * A command sent before startComm is rejected with an exception rather than queued.
     */
    public void executeOnce(byte[] command) throws Exception {
        log.println("Sync execute (once): " + new String(command));
        if (!this.running) {
            throw new Exception("Cannot execute unscheduled command before protocol start!");
        }
        this.reader.executeSync(command);
    }

    /**
     * The stored values take effect only at the next startComm, which passes them to the reader.
     */
    public void configure(int responseDelay, int timeoutTicks, PrintStream log, boolean stopOnError) {
        this.responseDelay = responseDelay;
        this.timeoutTicks = timeoutTicks;
        this.log = log;
        this.stopOnError = stopOnError;
    }

    /**
     * Copies both command vectors into arrays, keeping their order, and hands them with the stored
     * timing to the reader.
     */
    public void startComm() {
        log.println("Start comm");
        this.running = true;
        byte[][] initArray = new byte[this.initCommands.size()][];
        byte[][] scheduledArray = new byte[this.scheduledCommands.size()][];
        Enumeration initEnum = this.initCommands.elements();
        int initIndex = 0;
        while (initEnum.hasMoreElements()) {
            initArray[initIndex] = (byte[]) initEnum.nextElement();
            initIndex++;
        }
        Enumeration scheduledEnum = this.scheduledCommands.elements();
        int scheduledIndex = 0;
        while (scheduledEnum.hasMoreElements()) {
            scheduledArray[scheduledIndex] = (byte[]) scheduledEnum.nextElement();
            scheduledIndex++;
        }
        this.reader.loadCommands(initArray, scheduledArray, this.responseDelay, this.timeoutTicks, this.stopOnError);
    }

    /**
     * Clears running first, so executeOnce rejects new commands. With a modem, the one-second
     * pauses around "+++" give the escape sequence its guard time before ATH hangs up and DTR is
     * dropped.
     */
    public void close() {
        this.running = false;
        this.threadActive = false;
        if (this.modemPresent) {
            try {
                this.log.println("Closing modem");
                Thread.sleep(1000);
                this.output.write("+++".getBytes());
                Thread.sleep(1000);
                this.output.write("ATH\r".getBytes());
                this.serialPort.setDTR(false);
                this.log.println("Modem closed");
                this.listener.logMessage("Modem: disconnect");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.log.println("Closing serial port");
        this.serialPort.close();
    }
}
