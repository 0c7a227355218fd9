package irms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Readings of the rack sensor unit (bus address 0xD2), drawn in its own window. SensorProtocol
 * fills them from the rack replies, and TimeoutHandler clears active when the rack stops answering.
 */
public class IRACKComponent extends JComponent {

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

	public void paint(Graphics g){
		g.setColor(Color.black);
		g.fillRect(0,0,getWidth(),getHeight());
		g.setFont(new Font("Dialog",Font.BOLD,12));
		g.setColor(Color.yellow);
		g.drawString(version,10,20);
		g.setColor(doorOpen ? Color.red : Color.green);
		g.drawString("Door "+(doorOpen ? "open" : "closed"),10,45);
		g.setColor(smoke ? Color.red : Color.green);
		g.drawString("Smoke "+(smoke ? "ALARM" : "none"),130,45);
		g.setColor(Color.white);
		g.drawString("Fan 1 "+(fan1On ? "on" : "off")+"   Fan 2 "+(fan2On ? "on" : "off"),260,45);
		g.drawString("Line 1: "+vline1+" V   Line 2: "+vline2+" V",10,70);
		g.drawString("Temp 1: "+temp1+" °C   Temp 2: "+temp2+" °C",260,70);
		g.drawString("Wet: "+wet+"   Shocks: "+shockCounter,10,95);
	}

	/**
	 * The component must sit four parents below its IrmsWindow, as the unit panels do.
	 */
	public void setFrameVisible(boolean isVisible){
		getParent().getParent().getParent().getParent().setVisible(isVisible);
	}
}
