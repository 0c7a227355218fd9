/*
 * A click on the label ends the whole process with status 0; the constructor ignores its argument.
 */
package Venus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExitMouseAdapter extends MouseAdapter
{
	ExitMouseAdapter(StartupRunnable run)
	{
		
	}
	
	public void mouseClicked(MouseEvent e)
	{
		System.exit(0);
	}
}
