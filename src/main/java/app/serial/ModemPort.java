package app.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * Port opened through javax.comm. Its package-private fields are the state shared with
 * CommandThread and TerminalExecutor.
 */
public class ModemPort {

	/**
	 * running keeps the command thread's main loop going, and threadActive keeps the watchdog
	 * ticking. close clears both.
	 */
	boolean running = false;
	boolean threadActive = false;


	boolean modemPresent = false;

	/*
	 * Holds pointers to commands that are executed at connection start 
	 */
	Vector initCommands = new Vector();

	/*
	 * Contains scheduled commands, sent cyclically
	 */
	Vector scheduledCommands = new Vector();

	/**
	 * While true, the command thread stays in its pre-start loop. loadCommands clears it.
	 */
	boolean keepRunning = true;

	int commandIndex;

	/**
	 * Passed to the command thread as the delay in milliseconds before each scheduled command.
	 */
	int responseDelay = 20;

	/**
	 * Passed to the watchdog as its limit when the command thread is built.
	 */
	int timeoutTicks = 50;

	boolean stopOnError = false;

	PrintStream log = System.out;

	ProtocolBase listener;
    
	TerminalExecutor terminal;
    /*
     * Watchdog used by the command thread to detect response timeouts.
     */
	private WatchdogTimer watchdog;
	private CommandThread commandThread;

    CommPortIdentifier portId;
    SerialPort serialPort;
    InputStream input;
    OutputStream output;


	static WatchdogTimer getWatchdog(ModemPort port) {
		return port.watchdog;
	}
	
	static void setWatchdog(ModemPort port, WatchdogTimer time) {
		port.watchdog = time;
	}	
	
    public ModemPort() {
    }

    /**
     * Opens up the serial port for use and starts the command thread
     * @param port Name of port as a string. e.g. "COM1"
     * @param baud Baud rate in bits-per-second. e.g. 9600
     * @param databits Number of data bits
     * @param stopbits Number of stop bits
     * @param parity type of serial port parity
     * @param handshake State to set on the RTS line
     */
    public ModemPort(final String port, final int baud, final int databits, final int stopbits, final int parity, final boolean handshake, final ProtocolBase listener, final PrintStream log, final int responseDelay, final int timeoutTicks, final boolean stopAfterFailure) throws PortOpenException {
        try {
            this.listener = listener;
            this.log = log;
            this.responseDelay = responseDelay;
            this.timeoutTicks = timeoutTicks;
            this.stopOnError = stopAfterFailure;
            log.println("Initializing serial port " + port + "...");
            Properties properties = System.getProperties();
            // Publishes this port as SERIAL_PORT_LIST in the system properties before the port
            // lookup.
            properties.put("SERIAL_PORT_LIST", port);
            System.setProperties(properties);
            portId = CommPortIdentifier.getPortIdentifier(port);
            // Waits up to 2000 ms for the port if another owner holds it. "New serial i/o" is the
            // owner name given to javax.comm.
            this.serialPort = (SerialPort) portId.open("New serial i/o", 2000);

            this.input = this.serialPort.getInputStream();
            this.output = this.serialPort.getOutputStream();
            this.serialPort.setSerialPortParams(baud, databits, stopbits, parity);
            this.serialPort.setRTS(handshake);
            log.println("serial init ok");

            // Built last, so its watchdog gets the timeoutTicks just taken from its argument.
            this.commandThread = new CommandThread(this,this.input, this.output, log);
            this.commandThread.start();
        } catch (final Exception e) {
            e.printStackTrace();
            // Every failure is reported as PortOpenException with the port name, after its stack
            // trace is printed.
            throw new PortOpenException("Can't open port " + port);
        }
      
    }
    
    
    
    /**
     * Opens up the serial port for use in terminal mode
     * @param port Name of port as a string. e.g. "COM1"
     * @param baud Baud rate in bits-per-second. e.g. 9600
     * @param databits Number of data bits
     * @param stopbits Number of stop bits
     * @param parity type of serial port parity
     * @param handshake State to set on the RTS line
     */
    public ModemPort(final String port, final int baud, final int databits, final int stopbits, final int parity, final boolean handshake,final PrintStream log) throws Exception {
        
            // Terminal-mode open. It sets no listener and starts no command thread or watchdog, so
            // only terminal, close without a modem, and executeOnce's not-started check work on
            // this object.
            this.log = log;
            log.println("Initializing serial port " + port + "...");
            Properties properties = System.getProperties();
            properties.put("SERIAL_PORT_LIST", port);
            System.setProperties(properties);
            portId = CommPortIdentifier.getPortIdentifier(port);
            this.serialPort = (SerialPort) portId.open("New serial i/o", 2000);
        

        this.input = this.serialPort.getInputStream();
        this.output = this.serialPort.getOutputStream();
        this.serialPort.setSerialPortParams(baud, databits, stopbits, parity);
        this.serialPort.setRTS(handshake);
        log.println("serial init ok");

        // Created only here, and it shares this port's input and output streams.
        this.terminal = new TerminalExecutor(this);
               
    }
        
    /**
     * Blocks until the command thread has sent the command once, whether it succeeded or not.
     */
    public void executeOnce(final byte[] command) throws Exception {
    	log.println("Sync execute (once): " + new String(command));
    	if (this.running == false) throw new Exception("Cannot execute unscheduled command before protocol start!");
    	this.commandThread.executeSync(command);
    }

    
    public void configure(final int responseDelay, final int timeoutTicks, final PrintStream log, final boolean stopAfterFailure) {
        this.responseDelay = responseDelay;
        this.timeoutTicks = timeoutTicks;
        this.log = log;
        this.stopOnError = stopAfterFailure;
    }


    /**
     * Snapshots both vectors into arrays in order. loadCommands then releases the command thread
     * from its pre-start loop, so the init commands run after this call.
     */
    public void startComm() {
        log.println("Start comm");
        this.running = true;
        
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

        this.commandThread.loadCommands(i, s, this.responseDelay, this.timeoutTicks, this.stopOnError);
    }
    
    
    
    /**
     * Clears running and threadActive so the command and watchdog loops end. With a modem, sends
     * "+++" framed by 1 s of silence, then ATH, then drops DTR before the port closes.
     */
    public void close() {

        this.running = false;
        this.threadActive = false;

        if (this.modemPresent) {
            try {
            	log.println("Closing modem");
            	Thread.sleep(1000);
				output.write("+++".getBytes());
			    Thread.sleep(1000);
				output.write("ATH\r".getBytes());
				serialPort.setDTR(false);
				log.println("Modem closed");
				listener.logMessage("Modem: disconnect");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        log.println("Closing serial port");
        this.serialPort.close();
    }

   
}
