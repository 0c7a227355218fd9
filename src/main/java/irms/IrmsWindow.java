/*
 * Internal frame whose content pane holds the single component it is built with.
 */
package irms;

import java.awt.Component;

import javax.swing.JInternalFrame;

	
	public class IrmsWindow extends JInternalFrame{
		
			IrmsWindow(Component c){
				getContentPane().add(c);
			}
	}
