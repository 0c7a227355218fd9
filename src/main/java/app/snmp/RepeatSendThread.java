/*
 * Polls every 500 ms until the session owner is no longer open, then resends the same requests
 * every interval milliseconds until running is cleared.
 */
package app.snmp;

import java.util.Vector;

/**
 * A thread for repeat sending of the same messages
 */
class RepeatSendThread extends Thread
{
	Vector requests;

	int interval;

	public boolean running;

	SnmpSession session;

	public void run()
	{
		try
		{
			while(session.owner.isOpen())
			{
				Thread.sleep(500);
			}
			
			// running must already be true here, or nothing is sent and the thread ends.
			while(running)
			{
				session.sendAsync(requests);
				Thread.sleep(interval);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public void onInit()
	{

	}

}
