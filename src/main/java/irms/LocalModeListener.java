/*
 * On any item state change, enables the ConnectionDialog's third and fourth content components and
 * disables components 4 to 29, so it relies on that exact component order.
 */
package irms;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

	class LocalModeListener implements ItemListener{
		
  	private final ConnectionDialog frame;
  	
  	LocalModeListener(ConnectionDialog frame){
  		this.frame=frame;
  	}
  	
    public void itemStateChanged(ItemEvent e){
    	Component[] c = frame.getContentPane().getComponents();
    	c[2].setEnabled(true);
    	c[3].setEnabled(true);
      for(int i = 4; i < 30; i++)
        c[i].setEnabled(false);

    }
  }
