package app.modem;

import ups.ui.MessageDialog;

import java.io.OutputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class ModemHangupThread extends Thread implements SerialPortEventListener
{
	boolean running;
	private OutputStream modemOutput;

	// The stream of the modem's port, to which the hangup is written.
	public ModemHangupThread(OutputStream modemOutput)
	{
		this.modemOutput = modemOutput;
	}

	public void run()
	{
		// wait for hangup
		while (running)
		{
			// Polls every 50 ms until running becomes false.
			try {Thread.sleep(50);}
			catch (Exception e) { e.printStackTrace();}
		}
		// make hangup
		try
		{
			// The one-second pauses around "+++" are the Hayes escape guard time. Without them the
			// modem treats "+++" as data and ignores ATH.
			Thread.sleep(1000);
			modemOutput.write("+++".getBytes());
			Thread.sleep(1000);
			modemOutput.write("ATH\r".getBytes());
			MessageDialog.showMessage("Modem: disconnect");
		}
		catch (Exception e) { e.printStackTrace();}
	}

	// The hangup waits on running alone; port events are not used.
	public void serialEvent(SerialPortEvent event)
	{
	}
}
