/*
 * Builds the main window: File, optional Commands and Help menus, and a desktop holding eight unit
 * windows offset diagonally plus a rack sensor window. On construction, and again after each
 * stopPolling, loadConfig reads ConfigIRMS.xml in the order ConnectionDialog writes it. It then
 * starts either a serial SensorProtocol session polled by a ScanTask thread, or an SnmpPoller
 * driven by a PollingThread. Whether session is null decides the mode: setOutletState,
 * sendOutletCommand and setThresholds use the serial line when it is set and SNMP otherwise.
 * stopPolling waits for the running thread to end before it closes the connections and reads the
 * configuration again.
 */
package irms;

import ups.ui.ScreenUtils;
import ups.ui.SplashWindow;
import app.snmp.SnmpPoller;
import app.snmp.ResponseException;
import app.serial.PortOpenException;
import app.serial.SensorProtocol;
import app.gui.OsDetector;

import java.awt.Toolkit;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** 
 * Main window of IRMSTools. The units are controlled either locally
 * through the serial port or remotely via SNMP.
 */

public class IRMSTools extends JFrame
{
	// Gestione IO protocollo seriale
	SensorProtocol session;

	// Pannello di dettaglio della presa selezionata
	private SocketPanel detailPanel;

	/**
	 * Rack sensor component shown in the IRACK window; stopPolling hides that window.
	 */
	public IRACKComponent rackComponent=new IRACKComponent();

	// Versione corrente
	static String version               = "1.5.1";

	// Gestione IO protocollo SNMP
	public SnmpPoller snmpPoller;

	// Dati delle unita (8)
	public String[] hostNames=new String[8];
	/**
	 * Indexed by unit 0 to 7, like hostNames, deviceEnabled and outlets. loadConfig fills it from
	 * the saved description rows and uses it only for window titles.
	 */
	private String[] deviceDescriptions=new String[8];
    public boolean[] deviceEnabled=new boolean[8];

	// Porta SNMP
	public int snmpPort;
	/**
	 * The saved polling seconds times 1000, so a saved "5" gives 5000.
	 */
	public int pollingMillis;	// Polling time in milliseconds

	// Variabili di stato
	public boolean running=true;
	/**
	 * Null until loadConfig first reaches the serial or SNMP branch; each later pass replaces it.
	 */
	private Thread pollingThread;		// Thread polling dati
	/**
	 * stopPolling clears both flags while it waits for the thread, then sets them back to true
	 * before the next loadConfig.
	 */
	public boolean keepPolling=true;

	// Comunita SNMP
	static String snmpReadCommunity="public";
	static String snmpWriteCommunity="private";
	/**
	 * Passed as the community to every SNMP set call in setOutletState; it starts null.
	 */
	public static String localCommunity=null;

	// Unita controllate
	public IrmsOutletPanel[] outlets=new IrmsOutletPanel[8];

	// Indica se mostrare il menu dei comandi (opzione -s)
	public static boolean showCommandsMenu=false;

	/**
	 * showCommandsMenu must be set before construction, as main does from the -s argument, because
	 * only this constructor decides whether the Commands menu joins the bar.
	 */
	IRMSTools()
	{
			super("IRMSTools "+version);

		  // Attiva menu Mac OS (X) se e' il sistema in uso
		  System.setProperty("apple.laf.useScreenMenuBar","true");
   	      // Sets the default locale of the whole JVM to UK English, which affects later
   	      // locale-dependent formatting in any class.
   	      Locale.setDefault(Locale.UK);

		  try
		  {
				  // Applica il look and feel del SO, altrimenti quello cross-platform
			      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		  }
		  catch (Exception exc)
		  {
		    	try
		    	{
		    		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		    	}
		    	catch (Exception ex) {}
		  }

		  // Creazione del menu
		  ExitListener exitListener=new ExitListener(this);
		  OpenDialogListener openDialogListener=new OpenDialogListener(this);
		  JMenu menu=new JMenu("File");
		  JMenu helpMenu=new JMenu("Help");
		  JMenuItem item=new JMenuItem("Setup");
		  JMenuItem exitItem=new JMenuItem("Exit");
		  item.addActionListener(openDialogListener);
		  exitItem.addActionListener(exitListener);
		  menu.add(item);
		  menu.addSeparator();
		  menu.add(exitItem);
		  JMenuBar menubar=new JMenuBar();
		  menubar.add(menu);
		  // The Commands menu is always built but added to the bar only with showCommandsMenu. Its
		  // first entry is the Shutdown and restore submenu, which loadConfig enables or disables
		  // by mode.
		  menu=new JMenu("Commands");
		  JMenu sub=new JMenu("Shutdown and restore");
		  JMenuItem ipitem;
		  
		  // Menu labels use 0-based unit numbers, matching the index passed to ShutdownDialogAction.
		  for(int a=0;a<8;a++)
		  {
			  ipitem=new JMenuItem("IRMS "+a);
			  ipitem.addActionListener(new ShutdownDialogAction(this,a));
			  sub.add(ipitem);
		  }
		  
		  menu.add(sub);
		  item=new JMenuItem("Turn all on A");
		  item.addActionListener(new AllOnLineAListener(this));
		  menu.add(item);
		  item=new JMenuItem("Turn all on B");
		  item.addActionListener(new AllOnLineBListener(this));
		  menu.add(item);
		  item=new JMenuItem("Turn all off");
		  item.addActionListener(new AllOffListener(this));
		  menu.add(item);
		  // When the menu is added, the bar reads File, Commands, Help. That is why loadConfig
		  // reaches this menu as getMenu(1) only when the flag is set.
		  if(showCommandsMenu)
			menubar.add(menu);
		  item=new JMenuItem("About");
		  item.addActionListener(new AboutAction(this));
		  helpMenu.add(item);
		  menubar.add(helpMenu);
		  setJMenuBar(menubar);

		  addWindowListener(new WindowCloseListener(this));

		  JDesktopPane desktop=new JDesktopPane();

		  // Imposta la posizione relativa delle sotto-finestre delle unita
		  outlets[0]=new IrmsOutletPanel(0);
		  outlets[1]=new IrmsOutletPanel(1);
		  outlets[2]=new IrmsOutletPanel(2);
		  outlets[3]=new IrmsOutletPanel(3);
		  outlets[4]=new IrmsOutletPanel(4);
		  outlets[5]=new IrmsOutletPanel(5);
		  outlets[6]=new IrmsOutletPanel(6);
		  outlets[7]=new IrmsOutletPanel(7);
		  // Frames are created from unit 7 down to unit 0, each placed at a*25 on both axes with
		  // size 660 by 130. Unit 0 therefore sits at the origin and unit 7 at (175, 175).
		  for(int a=outlets.length-1;a>-1;a--)
		  {
		  	  JInternalFrame frame=new IrmsWindow(outlets[a]);
		  	  frame.setBounds(a*25,a*25,660,130);
	      	  frame.setVisible(true);
	      	  frame.setIconifiable(true);
	      	  desktop.add(frame);
		  }
		  // The rack sensor unit, shown while it answers on the serial line
		  JInternalFrame rackFrame=new IrmsWindow(rackComponent);
		  // Unlike the unit frames, it is not made visible here, and a JInternalFrame starts
		  // hidden.
		  rackFrame.setTitle("IRACK");
		  rackFrame.setBounds(0,310,560,140);
		  desktop.add(rackFrame);

		  setContentPane(desktop);

		  // Recupera la configurazione da file
	      loadConfig();
		  repaint();
    }

    /**
     * Runs on the calling thread and blocks until the polling thread has ended. It then closes the
     * connection and restarts from whatever ConfigIRMS.xml now holds.
     */
    void stopPolling()
    {
    	keepPolling=false;
    	running=false;

    	// Waits in 20 ms steps and ignores interruptions, so it returns only once the thread has
    	// ended. No thread exists yet when no config had been saved before.
    	while(pollingThread!=null && pollingThread.isAlive())
    	{
			try
    		{
    			Thread.sleep(20);
    		}
    		catch (InterruptedException ex) {};
    	}
    	System.out.println("Thread morto.");
    	// The connections are closed only after the wait above, so the thread is no longer running
    	// when its session or poller is shut down.
    	if(session!=null)
		{
    		session.stopComm();
    		session=null;
		}

    	if(snmpPoller!=null)
    	{
    		snmpPoller.setPolling(true,0);
    		snmpPoller.stopPolling();
    		snmpPoller=null;
    	}

    	// Clears every title and marks every unit offline, so old data does not show until the new
    	// configuration sets them again.
    	for(IrmsOutletPanel unitState:outlets)
    	{
    		unitState.setWindowTitle(null);
    		unitState.online=false;
    	}
    	rackComponent.setFrameVisible(false);
    	keepPolling=true;
    	running=true;
    	// Starts a new thread for the mode the file names. If the file is missing, nothing is
    	// restarted.
    	loadConfig();
    }

    /**
     * Reads the 31 entries in the order ConnectionDialog.saveConfig writes them. With no file, the
     * error is printed and no connection or thread is started.
     */
    private void loadConfig()
	 {
		   try
		   {
		 	 	  XMLDecoder decoder=new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigIRMS.xml")));
		 	 	  int protocolCode;

		 	 	  // A true first entry means local serial mode, protocol code 1; false means SNMP,
		 	 	  // code 0.
		 	 	  if(((Boolean)decoder.readObject()).booleanValue())
 	 			    protocolCode=1;
		 	 	  else
		 	 		  	protocolCode=0;

 	 			  // The serial port name, used as the SensorProtocol port and in local-mode window
 	 			  // titles.
 	 			  String port=(String)decoder.readObject();
 	 			  snmpPort=Integer.parseInt((String)decoder.readObject());
 	 			  pollingMillis=Integer.parseInt((String)decoder.readObject())*1000;
 	 			  snmpReadCommunity=(String)decoder.readObject();
 	 			  snmpWriteCommunity=(String)decoder.readObject();

 	 			  hostNames[0]=(String)decoder.readObject();
 	 			  hostNames[1]=(String)decoder.readObject();
 	 			  hostNames[2]=(String)decoder.readObject();
 	 			  hostNames[3]=(String)decoder.readObject();
 	 			  hostNames[4]=(String)decoder.readObject();
 	 			  hostNames[5]=(String)decoder.readObject();
 	 			  hostNames[6]=(String)decoder.readObject();
 	 			  hostNames[7]=(String)decoder.readObject();
 	 			  
 	 			  deviceDescriptions[0]=(String)decoder.readObject();
 	 			  deviceDescriptions[1]=(String)decoder.readObject();
 	 			  deviceDescriptions[2]=(String)decoder.readObject();
 	 			  deviceDescriptions[3]=(String)decoder.readObject();
 	 			  deviceDescriptions[4]=(String)decoder.readObject();
 	 			  deviceDescriptions[5]=(String)decoder.readObject();
 	 			  deviceDescriptions[6]=(String)decoder.readObject();
 	 			  deviceDescriptions[7]=(String)decoder.readObject();
 	 			  
 	 			  deviceEnabled[0]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[1]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[2]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[3]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[4]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[5]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[6]=((Boolean)decoder.readObject()).booleanValue();
 	 			  deviceEnabled[7]=((Boolean)decoder.readObject()).booleanValue();
 			   		
 			   	  IrmsOutletPanel.defaultValues=(int[])decoder.readObject();

 			   	  // Runs after the shared defaults array has been replaced, printing each unit's
 			   	  // entry and calling resetLimits on its panel.
 			   	  for(int a=0;a<8;a++)
 			   	  {
 			   		  System.out.println("Soglia ampere "+a+" "+IrmsOutletPanel.defaultValues[a]+"A");
 			   		  outlets[a].resetLimits();
 			   	  }

 			   	  if(protocolCode!=0)
 			   	  {
 			   		  // In local mode every unit window gets the serial port in its title, whether
 			   		  // or not its row is enabled, and frame visibility is not changed here.
 			   		  for(int a=0;a<outlets.length;a++)
 			   			outlets[a].setWindowTitle(deviceDescriptions[a]+" - "+port);
	 				  try
	 				  {
	 					  // session is assigned before startComm, so from this point the other
	 					  // methods see local mode.
	 					  session=new SensorProtocol(port,System.out,this,OsDetector.getWindowsVariant());
	 					  session.startComm();
	 					  pollingThread=new Thread(new ScanTask(this));
	 					  pollingThread.start();
	 				      // The Shutdown and restore submenu is enabled in local mode and disabled
	 				      // in SNMP mode below.
	 				      if(showCommandsMenu)
	 						  getJMenuBar().getMenu(1).getMenuComponent(0).setEnabled(true);
	 				  }
	 				  catch (PortOpenException pe)
	 				  {
	 					   // A PortOpenException from either call is shown to the user, and no
	 					   // ScanTask thread is started.
	 					   JOptionPane.showMessageDialog(this, pe.getMessage(), "IRMSTools", JOptionPane.ERROR_MESSAGE);
	 				  }
 			   	  }
 			   	  else
 			   	  {
 			   		  for(int a=0;a<outlets.length;a++)
 			   		  {
 			   			  // Only enabled units get a title, and a unit's window is shown exactly
 			   			  // when its row is enabled.
 			   			  if(deviceEnabled[a])
 			   				  outlets[a].setWindowTitle(deviceDescriptions[a]+" - "+hostNames[a]);
 			   			  outlets[a].setFrameVisible(deviceEnabled[a]);
 			   		  }
 			   		  // session stays null on this path, which routes later commands through
 			   		  // snmpPoller.
 			   		  snmpPoller=new SnmpPoller(this);
 			   		  snmpPoller.setPolling(false,3);
 			   		  pollingThread=new Thread(new PollingThread(this));
 			   		  pollingThread.start();
 			   		  if(showCommandsMenu)
 			   			  getJMenuBar().getMenu(1).getMenuComponent(0).setEnabled(false);
 			   	  }

		 	 	  decoder.close();
		   }
		   catch(FileNotFoundException e)
		   {
		   	   e.printStackTrace();
		   }
	 }

	 public void onStart()
	 {
	 }

	 public void onStop()
	 {
	 }

	 /**
	  * Shows the detail panel for one socket. The first call creates the panel at the right edge
	  * in the palette layer; later calls reuse it. Example: showOutlet(2,5) then showOutlet(4,1)
	  * clears outlets[2].selected, points the panel at unit 4 socket 1, and marks outlets[4]
	  * selected with slot 1.
	  */
	 public void showOutlet(int unit,int socket)
	 {
	 	if(detailPanel==null)
	 	{
	 		detailPanel=new SocketPanel(unit,socket,IrmsOutletPanel.icon);
			detailPanel.setBounds(580,10,200,470);
			// Above the unit windows, which would otherwise cover it
			getContentPane().add(detailPanel,JLayeredPane.PALETTE_LAYER);
	 	}
	 	else
	 	{
	 		outlets[detailPanel.unitIndex].selected=false;
	 		detailPanel.unitIndex=unit;
	 		detailPanel.socketIndex=socket;
	 	}
	 	outlets[unit].selected=true;
	 	outlets[unit].selectedSlot=socket;
	 	repaint();
	 }

	 /**
	  * Changes one socket to state 0, 1, 2 or 3, where 3 is accepted only over SNMP. In serial
	  * mode the new state is stored in the panel first. The whole unit's input and output masks
	  * are then rebuilt and sent as one command, and any send error is ignored.
	  */
	 public void setOutletState(int unit,int socket,int newState)
	 {
	 	// The log counts from 1, so unit 0 socket 0 prints as IRMS 1 socket 1.
	 	System.out.println("New state for IRMS "+(unit+1)+" socket "+(socket+1)+": "+newState);
	 	if(session!=null)
	 	{
	 		// Serial mode returns here without storing the state or repainting.
	 		if(newState==3)
	 		{
	 			JOptionPane.showMessageDialog(this, "Reset supported only with SNMP", "IRMSTools", JOptionPane.ERROR_MESSAGE);
	 		    return;
	 		}
	 		else
	 			outlets[unit].outlets[socket].state=newState;

	 		byte inputsMask=outlets[unit].getInputMask();
	 		byte outputsMask=outlets[unit].getOutputMask();

	 		try
	 		{
	 			session.sendBytes(session.buildSetPairCommand(unit,inputsMask,outputsMask));
	 		}
	 		catch( Exception ex) {}
	 	}
	 	else
	 	{
	 		try
	 		{
	 			// SNMP sockets are 1-based, so socket 0 becomes 1. ...6.3.n = 1 switches the socket
	 			// off and ...6.4.n = 1 selects line B, as SnmpResponseHandler reads them back.
	 			socket++;
	 			// State 0 only switches the channel on. States 1 and 2 first set the secondary
	 			// line off or on, then switch the channel off. State 3 calls setAltOn, and any
	 			// other value sends nothing.
	 			switch(newState)
		 		{
		 			case 0:
		 				snmpPoller.setChannelOn(hostNames[unit],socket,localCommunity);
		 				break;
		 			case 1:
		 				snmpPoller.setSecondaryOff(hostNames[unit],socket,localCommunity);
		 				snmpPoller.setChannelOff(hostNames[unit],socket,localCommunity);
		 				break;
		 			case 2:
		 				snmpPoller.setSecondaryOn(hostNames[unit],socket,localCommunity);
		 				snmpPoller.setChannelOff(hostNames[unit],socket,localCommunity);
		 				break;
		 			case 3:
		 				snmpPoller.setAltOn(hostNames[unit],socket,localCommunity);
		 				break;
		 			default:
		 				break;
	 			}
	 		}
	 		catch(ResponseException re)
	 		{
                // On error status 16, a PasswordPromptTask for this unit runs on its own thread
                // instead of the calling thread. Other response errors are dropped.
                if(re.errorStatus==16)
                	(new Thread(new PasswordPromptTask(this,outlets[unit]))).start();
	 		}
	 	}
	 	repaint();
	 }

	 /**
	  * Sends a serial query to one unit and does nothing in SNMP mode. The command is cast to a
	  * byte, so only its low eight bits are sent: 300 becomes 44.
	  */
	 public void sendOutletCommand(int unit,int command)
	 {
	 	try
	 	{
	 		if(session==null)
	 			return;
	 		session.sendBytes(session.buildQueryCommand(unit,(byte)command));
	 	}
	 	catch( Exception ex) {}
	 }

	 public void setThresholds(int unit,int currentThreshold,int mainsThreshold,boolean currentChanged)
	 {
	 	try
	 	{
	 		// In SNMP mode, currentChanged selects the shutdown delay (taken from currentThreshold)
	 		// or the restart delay (taken from mainsThreshold), sent once the poller is connected
	 		// to the unit.
	 		if(session==null)
	 		{
	 			// Setting activeHost and then polling every 50 ms blocks the caller until the
	 			// poller's currentTarget is this host. activeHost is cleared after the delay is
	 			// sent.
	 			snmpPoller.activeHost=hostNames[unit];
	 			while(!hostNames[unit].equals(snmpPoller.currentTarget.ip))
	 				Thread.sleep(50);
	 			if(currentChanged)
	 			{
	 				// Shutdown
	 				snmpPoller.setShutdownDelay(currentThreshold);
	 			}
	 			else
	 			{
	 				// "restore"
	 				snmpPoller.setRestartDelay(mainsThreshold);
	 			}
	 			snmpPoller.activeHost=null;
	 		}
	 		else
	 			session.sendBytes(session.buildSetWordCommand(unit,currentThreshold,mainsThreshold));
	 	}
	 	catch( Exception ex)
	 	{
	 	}
	 }
	 
     /**
      * Returns 8 when no enabled host matches. Disabled rows are skipped, since an empty name
      * resolves to the loopback address, and a name that fails to resolve is passed over.
      */
     public int findHostIndex(InetAddress address)
     {
     	int result=8;
	 		for( int a=0;a<hostNames.length;a++)
	 		{
	 		  try
	 		  {
	 			if(deviceEnabled[a] && InetAddress.getByName(hostNames[a]).equals(address))
	 			{
	 				result=a;
	 				break;
	 			}
	 		  }
	 		  catch(UnknownHostException uhe)
	 		  {
	 		  }
	 		}
     	return result;
     }

	 /**
	  * Hides the window, then System.exit ends the JVM without returning.
	  */
	 private void exitApplication()
	 {
	 	 this.setVisible(false);
	 	 System.exit(0);
	 }

	/**
	 * Static entry for classes such as WindowCloseListener that hold the frame but cannot call the
	 * private method.
	 */
	static void exitApplication(IRMSTools tools)
	{
		tools.exitApplication();
	}

	 /**
	  * Only an exact -s as the first argument enables the Commands menu; all other arguments are
	  * ignored. The flag is set before the frame is built because the constructor reads it.
	  */
	 public static void main(String[] args)
	 {
	 	   if(args.length>0)
	 	   {
	 		   if(args[0].equals("-s"))
	 			   showCommandsMenu=true;
	 	   }
		   JFrame frame=new IRMSTools();
		   // The splash opens over the newly built frame before that frame is made visible.
		   new SplashWindow(frame,frame.getClass().getResource("/img/splashirmstools.png"),400,256);
		   Toolkit tk=Toolkit.getDefaultToolkit();

		   // Se non è Mac setta l'icona della finestra
		   if(!OsDetector.isMac() )
				   frame.setIconImage(tk.getImage(frame.getClass().getResource("/img/IRMSTools.gif")));

		   // Centres an 800 by 540 frame before it becomes visible.
		   ScreenUtils.centerWindow(frame,800,540);
	 	   frame.setVisible(true);
	 }
}
