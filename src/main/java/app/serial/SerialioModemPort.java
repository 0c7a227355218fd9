/*
 * Opens a serial port through the Serialio library and runs a modem session over it. The
 * constructor turns the numeric settings into Serialio codes, opens the port and starts a
 * CommandRunner on its streams. startComm later gives that runner the init and scheduled commands
 * collected so far. executeOnce forwards a single command once the session is running. close hangs
 * up the modem and releases the port.
 */
package app.serial;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPort;
import Serialio.SerialPortLocal;

import app.gui.OsDetector;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;

/**
 * Serialio variant of ModemPort. It keeps its own port, streams and command runner in the serialio
 * fields, and every method here uses those instead of the inherited serialPort, input and output.
 */
public class SerialioModemPort extends ModemPort {

	SerialioTimeoutThread timeoutThread;
	CommandRunner commandRunner;
	
	SerialPort serialioPort;
	SerInputStream serialioInput;
	SerOutputStream serialioOutput;
	                       
    /**
     * Any failure while configuring or opening the port is printed and rethrown as a
     * PortOpenException that names the port, so callers handle a single exception type.
     */
    public SerialioModemPort(final String port, final int baud, final int databits, final int stopbits, final int parity, final boolean handshake, final ProtocolBase listener, final PrintStream log, final int responseDelay, final int timeoutTicks, final boolean stopAfterFailure) throws PortOpenException {
        try {
            this.listener = listener;
            this.log = log;
            this.responseDelay = responseDelay;
            this.timeoutTicks = timeoutTicks;
            this.stopOnError = stopAfterFailure;
            
            log.println("Initializing serial (Serialio) port " + port + "...");
            
            // Serialio bit rate codes: 4 = 1200, 7 = 9600, anything else 5. Data bits 5 to 8 are
            // codes 0 to 3, one or two stop bits codes 0 and 1; parity codes are javax.comm's.
            int baudvalue = 5;
            if (baud == 1200) baudvalue = 4;
            if (baud == 9600) baudvalue = 7;
            SerialConfig config = new SerialConfig(port);
            config.setBitRate(baudvalue);
            config.setDataBits(databits - 5);
            config.setStopBits(stopbits - 1);
            config.setParity(parity);
            
            serialioPort = new SerialPortLocal(config);
            this.serialioInput = new SerInputStream(serialioPort);
            this.serialioOutput = new SerOutputStream(serialioPort);
            
            // On IRIX the RTS line is left unchanged and the handshake argument is ignored; only a
            // warning is printed.
            if (OsDetector.isIrix()) {
            	System.out.println("New Serial I/O: ATTENZIONE! Sgi non supporta l'RTS!");
            } else {
                serialioPort.setRTS(handshake);
            }           

            log.println("serial init ok");
            
            // Started last, after the streams and the RTS line are set up.
            commandRunner = new CommandRunner(this,serialioInput, serialioOutput,log);
            commandRunner.start();

        } catch (final Exception e) {
            e.printStackTrace();
            throw new PortOpenException("Can't open port " + port);
        }

    }
    
    
    public void executeOnce(final byte[] command) throws Exception {
    	log.println("Sync execute (once): " + new String(command));
    	// Commands are refused until startComm has set running.
    	if (this.running == false) throw new Exception("Cannot execute unscheduled command before protocol start!");
    	commandRunner.executeSync(command);
    }

    
    /**
     * Only stores the values; startComm is where they are passed to the runner.
     */
    public void configure(final int responseDelay, final int timeoutTicks, final PrintStream log, final boolean stopAfterFailure) {
        this.responseDelay = responseDelay;
        this.timeoutTicks = timeoutTicks;
        this.log = log;
        this.stopOnError = stopAfterFailure;
    }


    public void startComm() {
        log.println("Start comm");
        this.running = true;
        
        // Copies both Vectors into arrays in insertion order: with three init commands and no
        // scheduled ones, i has length 3 and s has length 0.
        final byte[][] i = new byte[this.initCommands.size()][];
        final byte[][] s = new byte[this.scheduledCommands.size()][];
        final Enumeration eint = this.initCommands.elements();
        int index = 0;
        while (eint.hasMoreElements()) {
            i[index] = (byte[]) eint.nextElement();
            index++;
        }

        index = 0;
        final Enumeration es = this.scheduledCommands.elements();
        while (es.hasMoreElements()) {
            s[index] = (byte[]) es.nextElement();
            index++;
        }

        commandRunner.setCommands(i, s, this.responseDelay, this.timeoutTicks, this.stopOnError);
    }
    
    
    
    public void close() {

        // Clearing threadActive ends the tick loop of any timeout thread bound to this port.
        this.running = false;
        this.threadActive = false;

        if (this.modemPresent) {
            try {
            	log.println("Closing modem");
            	// The one-second silent pauses around +++ are the Hayes guard time the modem needs
            	// to switch to command mode before ATH hangs up. Dropping DTR afterwards also
            	// signals the disconnect.
            	Thread.sleep(1000);
				serialioOutput.write("+++".getBytes());
			    Thread.sleep(1000);
				serialioOutput.write("ATH\r".getBytes());
				serialioPort.setDTR(false);
				log.println("Modem closed");
				listener.logMessage("Modem: disconnect");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        log.println("Closing serial port");     
        // The port is closed even when the modem shutdown failed, and an IOException raised here
        // is discarded.
        try {
        	serialioPort.close();
        } catch (IOException e) {
        }
    }

   
}
