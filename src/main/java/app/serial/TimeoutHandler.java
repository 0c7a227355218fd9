/*
 * Handles timeouts reported by SensorProtocol. A timed-out poll marks the polled outlet offline,
 * or the rack inactive for indices above 7, while a timed-out set command only clears commandSent.
 * In every case ready is cleared; the other callbacks do nothing.
 */
package app.serial;

import irms.IRMSTools;

class TimeoutHandler implements TimeoutListener {
    private final SensorProtocol protocol;
    private final IRMSTools board;

    TimeoutHandler(SensorProtocol protocol, IRMSTools board) {
        this.protocol = protocol;
        this.board = board;
    }

    public void onData() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onTimeout() {
        System.out.println("Timeout!");
        if (!protocol.commandSent) {
            // Indices above 7 are treated as the rack, for example 77 from the rack address.
            if (protocol.holeIndex > 7) {
                board.rackComponent.active = false;
            } else {
                board.outlets[protocol.holeIndex].online = false;
            }
        } else {
            protocol.commandSent = false;
        }
        protocol.ready = false;
    }

    public void onIdle() {
    }

    public void onFault() {
    }


    public void onStop() {
    }

    public void onClose() {
    }

    public void onStart() {
    }

    public void onOpen() {
    }

    public void onReset() {
    }
}
