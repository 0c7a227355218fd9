package irms;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ButtonMouseListener implements MouseListener{
	
	private final BooleanButton button;
	private final int type;
	
	ButtonMouseListener(BooleanButton button,int type){
		this.button=button; //padre
		this.type=type; //quale bottone
	}
	
	/**
	 * Type 0 buttons never toggle but still trigger readOutputByte. The toggle comes first, so the
	 * mask is built from the new state.
	 */
	public void mousePressed(MouseEvent me){
		if(type!=0){ //per tutti tranne quelli di no control(bottone reset)
			button.selected=!button.selected; //cambia stato
		}
		//GENERAZIONE MASCHERA DA INVIARE	
		button.owner.readOutputByte();	
		button.repaint();
	}
	
	public void mouseReleased(MouseEvent me){}

	public void mouseClicked(MouseEvent me){}

	public void mouseExited(MouseEvent me){}

	public void mouseEntered(MouseEvent me){}

}
