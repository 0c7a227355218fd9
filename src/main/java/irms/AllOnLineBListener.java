/*
 * Sends one set-pair command built from 0, 0 and -1 over the open session on each action; with no
 * session, or if sending fails, nothing happens.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllOnLineBListener implements ActionListener{
	
	private final IRMSTools tool;
	
	AllOnLineBListener(IRMSTools tool){
		this.tool=tool;
	}
	
	public void actionPerformed(ActionEvent arg0){
		if(tool.session!=null){
			try{
				tool.session.sendBytes(tool.session.buildSetPairCommand(0,(byte)0,(byte)-1));
			}catch(Exception e){
				return;
			}
		}
	}
}
