package app.serial;

import java.io.BufferedInputStream;
import java.io.IOException;

class TerminalExecutor {

	private final ModemPort port;

	/**
	 * Used to execute commands in "tty" mode, waiting for a stop chars sequence
	 * (input ended string). Returns null after 10 seconds without it.
	 */
	public byte[] sendUntil(final byte[] cmd, final String termin) {

		// Sends the command one byte every 100 ms after a 1 s pause. For example, a 10-byte
		// command takes about 2 s before reading starts. A failed byte write is printed and
		// skipped.
		this.port.log.println("Terminal execute: " + new String(cmd));

		try
		{							// compensate before write
			Thread.sleep(1000);		// 1000 ms between line and command
		} catch (final Exception ex) {ex.printStackTrace();}

			for (int b=0;b<cmd.length;b++)				// write chars
				try {
					Thread.sleep(100);						// compensate before char write
					
					try
					{ 
						port.output.write(cmd[b]);
					}
					catch (IOException ioex)
					{
						ioex.printStackTrace();
					}	
			
				}	catch (final InterruptedException ie) {}

			final BufferedInputStream newIn = new BufferedInputStream(
					this.port.input);
			// The reply is re-read from this mark on every poll. Reading more than 500 bytes past
			// it can make reset throw, and that exception is printed while polling goes on.
			newIn.mark(500);										// 500 bytes max
			
			final long start;
			// The 10 s limit starts after the write, not at call time.
			start = System.currentTimeMillis();
			
			while (true) {						// get response
				
				if (System.currentTimeMillis() >=(start+10000)) {		// 10 sec. wait timeout
					System.out.println("Terminal timeout");		
					return null;
				}
				
				try {
					Thread.sleep(20);

					if (newIn.available() > 0) {		// DATA has arrived

						// Holds all bytes since the mark, so termin is tested against the end of
						// the whole reply received so far.
						final byte[] response = new byte[newIn.available()];
						newIn.read(response);

						if (new String(response).endsWith(termin))
							// endsWith: controls if string value (response) ends with suffix (termin)
							return response;
						else {
							newIn.reset();
							/* Rewind to the mark so the data is read again
							 * together with what arrives next
							 */
							newIn.mark(500);  
						}

					}
				} catch (final Exception ex) {
					ex.printStackTrace();
				}

			}
	}

	public TerminalExecutor(final ModemPort port) {
		this.port = port;

	}

}
