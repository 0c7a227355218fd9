package irms;

/**
 * Readings of the rack sensor unit (bus address 0xD2). SensorProtocol fills them from the rack
 * replies, and TimeoutHandler clears active when the rack stops answering.
 */
public class IRACKComponent {

	// The rack answered its last request
	public boolean active=false;

	// Digital inputs
	public boolean doorOpen=false;
	public boolean smoke=false;
	public boolean fan1On=false;
	public boolean fan2On=false;

	// Analog inputs, already scaled to volts and degrees
	public int vline1;
	public int vline2;
	public int temp1;
	public int temp2;
	public int wet;

	public int shockCounter;

	// Version text of the rack unit
	public String version="";
}
