// Stand-in for javax.comm, the Java Communications API (served by no registry); jSerialComm does the port work.
package javax.comm;

/**
 * An event on a serial port, as a SerialPortEventListener receives it.
 */
public class SerialPortEvent {
}
