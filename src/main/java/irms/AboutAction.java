package irms;

import ups.ui.SplashWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutAction implements ActionListener 
{

    private final IRMSTools tools;
    
    /**
     * Creates a new action that displays the splash window as About box
     * @param  tools  the main window
     */
    AboutAction(IRMSTools tools) 
    {
        this.tools=tools;
    }
    
    /**
     * Each click opens a new splash window over the main window, using the same image as at
     * startup.
     */
    public void actionPerformed(ActionEvent e) 
    {
        new SplashWindow(tools,getClass().getResource("/img/splashirmstools.png"),400,256);
    }
}
