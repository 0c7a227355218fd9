/*
 * Draws one IRMS unit as a 660x100 strip: eight sockets 80 pixels apart through SocketRenderer, an
 * address circle, a power LED and an input-status box. Drawing goes to an off-screen image made in
 * addNotify, so the panel must sit in a displayable parent before paint runs, while a thread
 * started by the constructor asks for a repaint every 30 ms. SnmpResponseHandler writes the public
 * fields (online, status, statusText, voltages, and each socket's current, state and label), and
 * this class reads them to paint and to build byte masks. Presses on an online panel either ask
 * for a new address or open the pressed socket.
 */
package irms;

import Venus.manager.OutletViewer;

import ups.ui.ScreenUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class IrmsOutletPanel extends JComponent implements MouseListener, Runnable{
	
	/**
	 * One default threshold per socket, index for index; static, so every panel shares it, and
	 * resetLimits copies it into the sockets.
	 */
	public static int[] defaultValues = {
		4,4,4,4,4,4,4,4
	};
	
	public boolean selected=false;
	/**
	 * Socket index 0..7 outlined in yellow by paint while selected is true.
	 */
	public int selectedSlot;
	
	public boolean online=false;
	private int address;
	
	public int voltageA;
	public int voltageB;
	public double frequencyA;
	public double frequencyB;
	
	/**
	 * Both flags start true; SnmpResponseHandler replaces them as replies arrive.
	 */
	public boolean blackoutA=true;
	public boolean blackoutB=true;

	public int phaseShift;
	public int currentThreshold;
	public int mainsThreshold;
	
	public String lastMessage="";
	
	public String statusText="Input lines OK";
	/**
	 * Holds one of the SnmpResponseHandler INPUT_ codes; setStatus changes it together with
	 * statusText so the two stay in step.
	 */
	public int status=SnmpResponseHandler.INPUT_OK;
	
	public static Image icon;
	
	private Image buffer;
	private Graphics bufferGraphics;

	public SocketRenderer[] outlets = new SocketRenderer[8];
	
	public IrmsOutletPanel(int address){
		this.address=address;
	
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		MediaTracker tracker = new MediaTracker(this);
		// Each new panel reloads the shared static icon and blocks until MediaTracker reports it
		// loaded; a failed wait is only printed.
		icon=tk.getImage(getClass().getResource("/img/io/iec.gif"));
		tracker.addImage(icon,0);
		try{tracker.waitForAll();}catch(Exception x){x.printStackTrace();}
		
		
		for(int i=0;i<outlets.length;i++){
			outlets[i]=new SocketRenderer(this);
		}
		
		addMouseListener(this);
		// The repaint loop never ends, so one thread stays alive per panel created.
		new Thread(this).start();

	}
	
	public void resetLimits(){
		for(int i=0;i<outlets.length;i++){
			outlets[i].threshold=defaultValues[i];
		}
	}
	
	/**
	 * Skips the default background clear, since paint overwrites the whole buffer anyway.
	 */
	public void update(Graphics g){
		paint(g);
	}
	

	public void addNotify(){

		super.addNotify();

       
        	// The buffer needs a native peer, which only exists once addNotify has run; paint uses
        	// bufferGraphics from here.
        	buffer = createImage( 660, 100 );
        	bufferGraphics = buffer.getGraphics();
    	
	}
	/**
	 * Decremented and taken modulo 60, the value stays within -59..0: from -59 it goes to -60, and
	 * -60 % 60 gives 0.
	 */
	private int animationStep=0;
	public void run(){
		while(true){
			animationStep--;
			animationStep%=60;
			
			try{
				Thread.sleep(30);
				repaint();
			}
			catch(InterruptedException e){}
		}
	}
	
	public void paint(Graphics g){
		
		//GESTIONE E INIZIALIZZAZIONE DEL DISPLAY
		bufferGraphics.setColor(Color.black);
		bufferGraphics.fillRect( 0,0,660,100);
	
		
		
		if(selected){
			bufferGraphics.setColor(Color.yellow);
			// x follows the socket spacing: slot 2 gives 1+160 = 161, just left of the socket
			// drawn at 5+160 = 165.
			bufferGraphics.drawRect(1+(selectedSlot*80),48,68,40);
		}
		else bufferGraphics.setColor(Color.white);
		// The address circle sits at (630,15) with size 15, the same square that mousePressed
		// hit-tests.
		bufferGraphics.fillOval(630,15,15,15);
		bufferGraphics.setColor(Color.black);
		
		bufferGraphics.drawString( address+"",634,26); //ID IRMS NELLA PALLINA
		for(int i=0;i<outlets.length;i++){
			SocketRenderer.drawSocket(outlets[i],bufferGraphics,5+(i*80),50);
		}

		//LED DI POWER E PREACCENSIONE
		bufferGraphics.setColor(new Color(0,100,0));
		if(online) bufferGraphics.setColor(Color.green);
		bufferGraphics.fillRect(650,5,5,5);
		
		//LED DI STATUS DELLA LINEA IN INGRESSO
		if(online){
			// Online LED colour: red for either blackout, yellow for phase shift, green otherwise;
			// offline it stays dark green.
			if(status==SnmpResponseHandler.INPUT_BLACKOUT_A ||
				status==SnmpResponseHandler.INPUT_BLACKOUT_B) bufferGraphics.setColor(new Color(255,0,0));
			else if (status==SnmpResponseHandler.INPUT_PHASE_SHIFT) bufferGraphics.setColor(new Color(255,255,0));
			else bufferGraphics.setColor(new Color(0,255,0));
		}
		else bufferGraphics.setColor(new Color(0,100,0));
		
		bufferGraphics.fillRect(520,12,100,20);
		// White text is chosen only for a blackout, so it stays readable on the red box.
		if(status==SnmpResponseHandler.INPUT_BLACKOUT_A ||
				status==SnmpResponseHandler.INPUT_BLACKOUT_B) bufferGraphics.setColor(Color.white);
		else bufferGraphics.setColor(Color.black);
		if(online){
		Font f= bufferGraphics.getFont();
		bufferGraphics.setFont(new Font("Dialog",Font.BOLD,12));
		bufferGraphics.drawString(statusText,525,25);
		bufferGraphics.setFont(f);
		}
		//CANCELLA LA SOGLIA DI CORRENTE
		if(bufferGraphics.getColor()!=Color.black){
			bufferGraphics.setColor(Color.black);
			bufferGraphics.fillRect(520,0,100,12);
			bufferGraphics.fillRect(520,32,100,15);
		}
		
		// The finished frame goes to the screen in one drawImage call, so partial drawing is never
		// visible.
		g.drawImage(buffer,0,0,this);
	}
	
	
	/**
	 * Ignored unless online; the address prompt also needs an open session on the tool.
	 */
	public void mousePressed(MouseEvent e) {
		
		if(online){
			
			int i;
			
			
			if(ScreenUtils.isMouseInside(e,630,15,15,15)){
				// Eight getParent calls must land on the IRMSTools, so this depends on the exact
				// container nesting.
				IRMSTools tools= (IRMSTools) getParent().getParent().getParent().getParent().getParent().
													getParent().getParent().getParent();
				//ASSEGNAMENTO DI AFFERENZA
				if(tools.session!=null){
					// Cancel returns null, and parseInt then throws, which the catch below reports
					// as an invalid address.
					String out= JOptionPane.showInputDialog(tools,"Insert new address","IRMSTools",JOptionPane.QUESTION_MESSAGE);
					try{
						int newAddress = Integer.parseInt(out);
						System.out.println("Vuoi spostare l'IRMS da "+address+" a "+newAddress);
						// The range test runs first, so tools.outlets is only indexed with 0..7;
						// an address already online is refused too.
						if(newAddress<0 || newAddress>7 || tools.outlets[newAddress].online){
							JOptionPane.showMessageDialog(tools,"Invalid address","IRMSTools",JOptionPane.ERROR_MESSAGE);
							return;
						}
						tools.sendOutletCommand(address,newAddress);
					
					}
					catch(Exception ex){
						JOptionPane.showMessageDialog(tools,"Invalid address","IRMSTools",JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
			}else{
				//SELEZIONE DI UNA PRESA
				if(((i=(e.getX()-1)/80))>7) i=0;
				// i comes from x as (x-1)/80: x 170 gives slot 2, x 641 gives 8, which becomes 0,
				// and x 0 gives 0 by integer division.
				try{
					IRMSTools tools= (IRMSTools) getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent();
					tools.showOutlet(address,i);
				}catch(Exception er){
					// Reached when the ancestor chain is not an IRMSTools; the panel then
					// highlights the slot itself and tells the OutletViewer two levels up.
					er.printStackTrace();
					selectedSlot=i;
					selected=true;
					((OutletViewer)getParent().getParent()).selectOutlet(i);
				}
				
			}
		}
	}
	public void mouseClicked(MouseEvent e) {
		
	}
	
	
	public void mouseReleased(MouseEvent e) {
		
	}
	
	public void mouseEntered(MouseEvent e) {
		
	}
	
	
	public void mouseExited(MouseEvent e) {
		
	}
	
	
	/**
	 * Expects the fourth ancestor to be an IrmsWindow; the tooltip repeats the title.
	 */
	public void setWindowTitle(String title){
		((IrmsWindow)getParent().getParent().getParent().getParent()).setTitle(title);
		setToolTipText(title);
	}
	
	/**
	 * Shows or hides that same fourth ancestor, which ScanTask uses to hide every panel's frame
	 * before scanning.
	 */
	public void setFrameVisible(boolean isVisible){
		getParent().getParent().getParent().getParent().setVisible(isVisible);
	}
	
	
		
	/**
	 * Bit i is set when socket i is in state 0; bit 7 is added as -128 because byte is signed, so
	 * sockets 0 and 7 alone give 1 + -128 = -127.
	 */
	public byte getInputMask(){
		byte out=0;
		if(outlets[0].state==0)out+=1;
		if(outlets[1].state==0)out+=2;
		if(outlets[2].state==0)out+=4;
		if(outlets[3].state==0)out+=8;
		if(outlets[4].state==0)out+=16;
		if(outlets[5].state==0)out+=32;
		if(outlets[6].state==0)out+=64;
		if(outlets[7].state==0)out+=-128;	
		return out;
	}
	/**
	 * ritorna la maschera (della prese) on/off per la gestione
	 * del canale specificato della IRMS
	 */
	public byte getOutputMask(){
		// Same bit layout as getInputMask, but for state 2, and ORed in instead of added.
		byte out=0;
		if(outlets[0].state==2){
			out=1;
		}
		if(outlets[1].state==2){
			out|=2;
		}
		if(outlets[2].state==2){
			out|=4;
		}
		if(outlets[3].state==2){
			out|=8;
		}
		if(outlets[4].state==2){
			out|=16;
		}
		if(outlets[5].state==2){
			out|=32;
		}
		if(outlets[6].state==2){
			out|=64;
		}
		if(outlets[7].state==2)
			out|=-128;
		return out;
	}
	
	/**
	 * n must be 0..7; threshold and label are left as they were.
	 */
	public void setOutlet(int n,int state,float current){
		outlets[n].state=state;
		outlets[n].current=current;
	}
	
	/**
	 * Zeroes every socket's current and leaves states, thresholds and labels unchanged.
	 */
	public void resetValues(){
		 outlets[0].current=0;
		 outlets[1].current=0;
		 outlets[2].current=0;
		 outlets[3].current=0;
		 outlets[4].current=0;
		 outlets[5].current=0;
		 outlets[6].current=0;
		 outlets[7].current=0;
	}
	
	/**
	 * True when any current is strictly above its threshold, e.g. 4.1 against 4 but not 4.0, or
	 * when either blackout status is set; phase shift alone does not count.
	 */
	public boolean hasOverload(){
		boolean out=false;
		for(int i=0;i<outlets.length;i++){
			if(outlets[i].current>outlets[i].threshold)out=true;
			
		}
		
		if(status==SnmpResponseHandler.INPUT_BLACKOUT_A ||
				status==SnmpResponseHandler.INPUT_BLACKOUT_B) out=true;
		
		return out;
	}
}
