// Stand-in for javax.comm, the Java Communications API (served by no registry); jSerialComm does the port work.
package javax.comm;

import java.util.EventListener;

/**
 * A listener for serial port events.
 */
public interface SerialPortEventListener extends EventListener {

	public void serialEvent(SerialPortEvent event);
}
