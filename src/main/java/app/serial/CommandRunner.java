/*
 * Runs serial commands on a background thread in three stages. Without a modem it first dumps any
 * incoming bytes. Then, while port.keepRunning is set, it resends currentCommand until it
 * succeeds. Next it runs the init commands, and finally it loops while port.running, serving a
 * pending sync command, the async queue or the cycle commands. Every send goes through
 * sendCommand, which resets the port's timeout thread, writes the command and polls
 * port.listener.readFrame. executeSync passes a command to that loop through syncPending and
 * blocks its caller until the loop clears it.
 */
package app.serial;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

class CommandRunner extends Thread {
    private boolean passiveWait;
    /**
     * FIFO of commands queued through queueAsync; run() serves it before the cycle commands but
     * after any pending sync command.
     */
    Vector asyncQueue;
    private boolean syncIgnoreErrors;
    private final SerialioModemPort port;
    byte[][] initCommands;
    byte[][] cycleCommands;
    byte[] currentCommand;
    PrintStream log;
    InputStream input;
    int delay;
    boolean stopOnError;
    byte[] syncCommand;
    /**
     * Set by executeSync on the caller's thread and cleared by run() on this thread; volatile so
     * each side sees the other's write.
     */
    volatile boolean syncPending = false;

    /**
     * Marks the port's threads active and starts its timeout thread, with the port's timeoutTicks as
     * the tick limit.
     */
    CommandRunner(SerialioModemPort port, SerInputStream input, SerOutputStream output, PrintStream log) {
        this.port = port;
        asyncQueue = new Vector();
        this.passiveWait = false;
        this.input = input;
        this.log = log;
        this.port.threadActive = true;
        this.port.timeoutThread = new SerialioTimeoutThread(this.port, this.port.timeoutTicks);
        this.port.timeoutThread.start();
    }

    /**
     * Clearing keepRunning ends run()'s first stage, so the init commands and then the main loop
     * can start.
     */
    public void setCommands(byte[][] initCommands, byte[][] cycleCommands, int delay, int timeoutTicks, boolean stopOnError) {
        this.initCommands = initCommands;
        this.cycleCommands = cycleCommands;
        this.delay = delay;
        this.stopOnError = stopOnError;
        this.port.keepRunning = false;
    }

    /**
     * A null argument removes and returns the queue head; anything else is appended. run() takes
     * from the queue only after checking it is non-empty. Not synchronized on this thread, whose
     * monitor executeSync holds while it waits: the Vector locks each call.
     */
    private byte[] queueAsync(byte[] command) {
        if (command == null) {
            byte[] o = (byte[]) asyncQueue.elementAt(0);
            asyncQueue.removeElementAt(0);
            return o;
        } else {
            asyncQueue.addElement(command);
            return null;
        }
    }

    /**
     * Blocks, polling every 100 ms, until run() clears syncPending. The lock is held while
     * waiting, so a second caller waits until this command finishes.
     */
    public synchronized void executeSync(byte[] command) throws InterruptedException {
        syncIgnoreErrors = true;
        syncCommand = command;
        syncPending = true;
        while (syncPending) {
            Thread.sleep(100);
        }
    }

    public void run() {
        int executeSuccess = 1;
        // Without a modem, prints whatever the device sends after a 600 ms pause, masked to 7
        // bits, and keeps reading in 600 ms steps while more bytes arrive; any exception just ends
        // this dump.
        if (!port.modemPresent) {
            try {
                Thread.sleep(600);
                System.out.print("PnP String: ");
                if (input.available() != 0) {
                    do {
                        for (int i = 0; i < input.available(); i++) {
                            System.out.print((char) (input.read() & 127));
                        }
                        Thread.sleep(600);
                    } while (input.available() > 0);
                } else {
                    System.out.println("n/a");
                }
            } catch (Exception e) {
            }
        }
        // First stage: waits for currentCommand to be set, resends it until sendCommand returns 0,
        // then clears it; runs until keepRunning is cleared, for example by setCommands.
        while (port.keepRunning) {
            executeSuccess = 1;
            while (executeSuccess != 0 && port.keepRunning) {
                while (currentCommand == null && port.keepRunning) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached when keepRunning went false while waiting, so there is nothing to send.
                if (currentCommand == null) {
                    break;
                }
                log.println("Executing: " + new String(currentCommand));
                executeSuccess = sendCommand(currentCommand);
                if (executeSuccess == 0) {
                    currentCommand = null;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        port.commandIndex = 0;
        // A failed init command sets the index to -1, which the increment turns into 0, so the
        // list restarts from its first command; the loop ends only after every command succeeds in
        // one pass.
        while (port.commandIndex < initCommands.length) {
            log.println("Executing: " + new String(initCommands[port.commandIndex]));
            executeSuccess = sendCommand(initCommands[port.commandIndex]);
            if (executeSuccess != 0) {
                port.commandIndex = -1;
            }
            port.commandIndex++;
        }
        int cyclePos = 0;
        // Each pass serves one item in priority order: a pending sync command, then the async
        // queue head, then the next cycle command; with nothing to do it sleeps 100 ms, or in
        // passive mode only reads.
        while (port.running) {
            System.gc();
            // executeSync always sets syncIgnoreErrors, so a command sent through it is tried
            // once, reported through signalTimeout if it fails, and dropped; clearing syncPending
            // afterwards releases the waiting caller.
            if (syncPending) {
                log.println("Executing: " + new String(syncCommand));
                if (!syncIgnoreErrors) {
                    while (true) {
                        executeSuccess = sendCommand(syncCommand);
                        if (executeSuccess == 0) {
                            break;
                        }
                        port.listener.signalTimeout();
                        log.println("Unscheduled sync command error, retrying");
                    }
                } else {
                    executeSuccess = sendCommand(syncCommand);
                    if (executeSuccess != 0) {
                        port.listener.signalTimeout();
                        log.println("Unscheduled sync command error, ignoring");
                    }
                }
                syncPending = false;
            } else if (asyncQueue.isEmpty() && cycleCommands.length == 0) {
                try {
                    if (passiveWait) {
                        log.println("Passive waiting...");
                        // A null command makes sendCommand skip the write and only wait for a
                        // frame.
                        executeSuccess = sendCommand(null);
                    } else {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                }
            } else if (asyncQueue.isEmpty()) {
                log.println("Executing: " + new String(cycleCommands[cyclePos]));
                executeSuccess = sendCommand(cycleCommands[cyclePos]);
                // A failed cycle command is skipped either way; stopOnError only decides whether
                // the listener hears of the failure.
                if (executeSuccess != 0) {
                    if (stopOnError) {
                        port.listener.signalTimeout();
                    }
                    log.println("Scheduled command error, ignoring");
                }
                // Round robin: with 3 cycle commands the positions run 0, 1, 2, 0.
                cyclePos = (cyclePos + 1) % cycleCommands.length;
            } else {
                byte[] asyncCmd = queueAsync(null);
                log.println("Executing: " + new String(asyncCmd));
                // An async command is retried until it succeeds, with a timeout signal after each
                // failure, so the cycle commands wait meanwhile.
                while (true) {
                    executeSuccess = sendCommand(asyncCmd);
                    if (executeSuccess == 0) {
                        break;
                    }
                    port.listener.signalTimeout();
                    log.println("Unscheduled async command error, retrying");
                }
            }
        }
    }

    /**
     * Returns 0 when readFrame reports a complete frame, 1 on timeout or exception, and any other
     * code readFrame gives (such as 2) unchanged. Resetting the timeout count first gives each
     * command the full tick limit. After each sleep of delay ms, readFrame is asked again for as
     * long as it returns 1.
     */
    private int sendCommand(byte[] command) {
        try {
            port.timeoutThread.reset();
            if (command != null) {
                port.serialioPort.putString(new String(command, java.nio.charset.StandardCharsets.ISO_8859_1));
            }
            int status;
            // One buffered stream serves every readFrame call for this command, because readFrame
            // depends on its mark and reset to rescan the bytes received so far.
            BufferedInputStream stream = new BufferedInputStream(input);
            do {
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked before each read, so a reply that never completes ends the command after
                // the timeout thread's tick limit.
                if (port.timeoutThread.isExpired()) {
                    status = 1;
                    return status;
                }
                status = port.listener.readFrame(command, stream);
            } while (status == 1);
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
