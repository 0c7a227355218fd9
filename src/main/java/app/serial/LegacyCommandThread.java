package app.serial;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Worker for a SerialModemTransport. Same phases as CommandThread, but it times out through
 * port.monitor and reads replies through a ResponseStream.
 */
class LegacyCommandThread extends Thread {

    private final SerialModemTransport port;

    /*
	 * Holds pointers to commands that are executed at connection start 
	 */
	byte[][] initCommands;

	/*
	 * Contains scheduled commands, sent cyclically
	 */
	byte[][] scheduledCommands;

    /*
	 * Queue of commands sent on the fly
	 */
	Vector asyncQueue;

    /*
	 * This parameter holds the parents 'schedule interval'. It defines how much
	 * time must pass between scheduled commands.
	 */
	int scheduleDelay;
    
    InputStream input;
    OutputStream output;

    /*
	 * This flag defines when a sync command execution has been requested.
	 */
    volatile boolean syncPending;
    
    private boolean syncIgnoreErrors;
    private boolean passive;
    byte[] syncCommand;

    byte[] currentCommand;
    

	boolean stopOnError;
	
    PrintStream log;
   
    

    /**
     * Marks the port thread active and starts a new LegacyTimeoutThread, stored in port.monitor.
     * Its limit is the port's timeoutTicks at this moment.
     */
    LegacyCommandThread(final SerialModemTransport port, final InputStream newIn, final OutputStream newOut, final PrintStream log) {
        this.port = port;
        this.asyncQueue = new Vector();
        this.syncPending = false;
        this.passive = false;
        
        this.input = newIn;
        this.output = newOut;
        
        this.log = log;
        
        this.port.threadActive = true;
        this.port.monitor = new LegacyTimeoutThread(this.port,this.port.timeoutTicks);
        this.port.monitor.start();
        
    }

    /**
     * Both arrays must be non-null. run reads their lengths as soon as the pre-start loop ends.
     */
    public void loadCommands(final byte[][] init, final byte[][] sched, final int scheduleDelay, final int timeoutTicks, final boolean stopAfterFailure) {
        this.initCommands = init;
        this.scheduledCommands = sched;
        this.scheduleDelay = scheduleDelay;
        this.stopOnError = stopAfterFailure;
        this.port.keepRunning = false;		// leave the pre-start loop and run the init commands
    }

    /**
     * null pops the oldest queued command and throws on an empty queue, so callers check isEmpty
     * first. Any other value is appended. Not synchronized on this thread, whose monitor
     * executeSync holds while it waits: the Vector locks each call, and only run pops.
     */
    private byte[] queueAsync(final byte[] cmd) {
        if (cmd == null) {
            // request available queued event (if any)
            final byte[] c = (byte[])this.asyncQueue.elementAt(0);
            this.asyncQueue.removeElementAt(0);
            return c;
        }
        // insert new event in queue
        this.asyncQueue.addElement(cmd);
        return null;
    }

    /**
     * Forces a single attempt. Holds the monitor while polling every 100 ms until run clears
     * syncPending, so other synchronized callers wait their turn.
     */
    public synchronized void executeSync(final byte[] command) throws InterruptedException {
        this.syncIgnoreErrors = true;
        this.syncCommand = command;
        this.syncPending = true;
        
        while (this.syncPending) {
            Thread.sleep(100);
        }
    }


    public void run() {
    	
        // With no modem, waits 600 ms and echoes whatever the device sent, masked to 7 bits, for
        // as long as more bytes keep arriving. Errors are ignored.
        if (!this.port.modemPresent)
            try {
                sleep(600);
                System.out.print("PnP String: ");
                if (this.input.available() != 0) {		// 0=n/a
                   do {								// 1..n = string
                    for (int i = 0; i < this.input.available(); i++)
                        System.out.print((char) (this.input.read() & 0x7F));
                    sleep(600);
                   } while (this.input.available() > 0);
                   
                } else System.out.println("n/a");

            } catch (final Exception ex) {
            }

        // Repeats currentCommand until it succeeds. loadCommands clears keepRunning to leave this
        // phase.
        while (this.port.keepRunning) {
            boolean pending = true;

            while (pending && this.port.keepRunning) {

                while ((this.currentCommand == null) && this.port.keepRunning)
                    try {
                        sleep(100);
                    } catch (final Exception exc) {
                        exc.printStackTrace();
                    }

                // Reached when keepRunning was cleared while no command was set.
                if (this.currentCommand == null)
                    break;

                this.log.println("Executing: "+ new String(this.currentCommand));
                pending = this.sendCommand(this.currentCommand) != 0;
                if (!pending) this.currentCommand = null;		// sent: wait for the next one

                try {
                    sleep(100);
                } catch (final Exception exc) {
                    exc.printStackTrace();
                }

            }

        }

        // A failure resets the index to 0 through -1 and the increment. The phase ends only after
        // one full pass with no failure; an empty array skips it.
        this.port.commandIndex = 0;
        while (this.port.commandIndex < this.initCommands.length) {
            this.log.println("Executing: "+ new String(this.initCommands[this.port.commandIndex]));
            if (this.sendCommand(this.initCommands[this.port.commandIndex]) != 0)
                this.port.commandIndex = -1;		// restart from 1st command, if fail
            this.port.commandIndex++;
        }


        int readIndex = 0;
        while (this.port.running) {

            // Priority order: a pending sync command, then the async queue, then the next
            // scheduled command.
            if (this.syncPending) {								// SYNC
            	
                this.log.println("Executing: "+ new String(this.syncCommand));
                
                if (!this.syncIgnoreErrors) {
                  while (this.sendCommand(this.syncCommand) != 0) {		// retry until it succeeds
                    this.port.listener.signalTimeout();
                    this.log.println("Unscheduled sync command error, retrying");
                  }
                } else			// if syncIgnoreErrors (just 1 time, if fail)
                  if (this.sendCommand(this.syncCommand) != 0) {
                	this.port.listener.signalTimeout();
                    this.log.println("Unscheduled sync command error, ignoring");
                  }

                // Releases the caller blocked in executeSync.
                this.syncPending = false;

            } else if (!this.asyncQueue.isEmpty() || (this.scheduledCommands.length != 0)) {
            										// SCHEDULATI O DA ACCODARE
                        if (this.asyncQueue.isEmpty()) {			// SCHEDULATO
                          try {
                            // Waits scheduleDelay milliseconds before each scheduled command.
                            sleep(this.scheduleDelay);
                          } catch (final InterruptedException ex) {
                          }

                          this.log.println("Executing: "+new String(this.scheduledCommands[readIndex]));

                          // A failed scheduled command is signalled only when stopOnError is set.
                          // The cycle continues either way.
                          if (this.sendCommand(this.scheduledCommands[readIndex]) != 0) {
                        	if (this.stopOnError)
                        	  this.port.listener.signalTimeout();
                            this.log.println("Scheduled command error, ignoring");	// if fail
                          }
                          // Round robin over the scheduled commands, e.g. 0, 1, 2, 0 with three
                          // commands.
                          readIndex = (readIndex + 1) % this.scheduledCommands.length;

                        } else {									// ACCODATO
                      
                          final byte[] asyncCommand = this.queueAsync(null);
                      
                          this.log.println("Executing: "+new String(asyncCommand));
                          
                          // Async commands are retried with no limit.
                          while (this.sendCommand(asyncCommand) != 0) {				// retry until it succeeds
                        	this.port.listener.signalTimeout();
                            this.log.println("Unscheduled async command error, retrying");
                          }

                        }

            } else				//IDLE
                try {
                    if (this.passive) {
                        this.log.println("Passive waiting...");
                        this.sendCommand(null);
                    } else
                        sleep(100);
                } catch (final InterruptedException ex) {
                }


        }

    }
    
    
    /**
     * Any non-zero result counts as failure. Watchdog expiry and exceptions both return 1, and
     * status 1 from readFrame means read again.
     */
    private int sendCommand(final byte[] cmd) {
        try {
            this.port.monitor.reset();

            int status;

            if (cmd != null) this.output.write(cmd);
            
            // A new ResponseStream per command, so each reply is read from an empty buffer.
            ResponseStream newIn = new ResponseStream(this.port,this.input);
            
            
            boolean retry = false;
            do {
            	retry = false;
                try {
                    sleep(20);
                } catch (final Exception exc) {
                    exc.printStackTrace();
                }

                if (this.port.monitor.isExpired()) return 1;

                status = this.port.listener.readFrame(cmd, newIn);
                

                if (status == 1) retry = true;

            } while (retry);
            
            return status;

        } catch (final Exception exc) {
            exc.printStackTrace();
            return 1;
        }
    }

  
}
