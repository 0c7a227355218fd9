package app.gui;

import app.ups.monitor.PollerBase;

import java.util.TimerTask;

/**
 * Task to perform power operation for UPS and/or operating system, with
 * respect to the scheduling for shutdown and restart.
 *
 */

public class ShutdownTask extends TimerTask {

    int action;
    PollerBase service;
    public ShutdownTask(int action, PollerBase service) {
        this.action = action;
        this.service = service;
    }

    public void run() {
        switch(action) {
            case 1:
                service.sendCommand(1, true);
                Shutdown.shutdownSystem();
                break;
            case 2:
                service.sendCommand(1, true);
                break;
            case 3:
                service.sendCommand(1, true);
                break;
            case 4:
                service.sendRequest(5);
                break;
            case 5:
                service.sendRequest(5);
                break;
        }
    }
}
