/*
 * Paints one toggle square for a ShutdownDialog: white while selected, otherwise a fill colour
 * picked by type, with the owner's image on top, and a ButtonMouseListener flips the state and
 * asks the owner to reread its output byte.
 */
package irms;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**layout custom per i bottoni booleani*/
class BooleanButton extends JComponent{
	
	public boolean selected;
	private Color color;
	public final ShutdownDialog owner;
		
	BooleanButton(ShutdownDialog owner,int type){
		
		this.owner=owner;
		
		selected=false;//inizialmente nessun bottone Ž selezionato
		
		//colore di tutto il layout
		switch(type){
			
			// Types 0, 1 and 2 give grey, green and light blue; any other type leaves color unset.
			case 0:
			color = new Color(150,150,150);
			break;
			
			case 1:
			color = new Color(0,240,0);
			break;
			
			case 2:
			color = new Color(150,150,240);
			break;
		}
		
		addMouseListener(new ButtonMouseListener(this,type));
		}
		
			public void paint(Graphics g){
					if(selected){
						g.setColor(Color.white);
					}else{
						g.setColor(color);
					}
					g.fillRect(0,0,getWidth(),getHeight());
					// The image is always drawn at 24x16 from the corner, whatever the component's
					// size.
					g.drawImage(owner.image,0,0,24,16,this);
  		}
  	}
