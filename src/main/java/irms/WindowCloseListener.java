/*
 * When the user closes the main window, ends the whole program through IRMSTools.exitApplication
 * rather than only hiding the window.
 */
package irms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter 
{

    private final IRMSTools tools;

    WindowCloseListener(IRMSTools tools) 
    {
        this.tools=tools;
    }

    public void windowClosing(WindowEvent we) 
    {
        IRMSTools.exitApplication(tools);
    }
}
