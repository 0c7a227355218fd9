/*
 * Drives SNMP traffic to one network node at a time from a single background loop and feeds the
 * replies into the manager's node tree. The run loop takes work in a fixed order: nodes queued by
 * traps first, then a chosen next target, then queued walks, and otherwise a periodic poll of a
 * fixed identifier list. Switching nodes closes the shared SnmpSession or reconnects it to the new
 * address, with that node's communities. A walk blocks the loop until SnmpSession.cancel calls
 * reset. The set and send methods run on other threads and wait on the ready flag and the
 * connected address, so their SET requests fall between poll cycles.
 */
package app.snmp;

import irms.ConnectionDialog;
import irms.IRMSTools;
import irms.SnmpResponseHandler;

import Venus.SnmpActionHandler;
import Venus.manager.TreeProtocolListener;
import Venus.manager.NodeView;

import app.config.OidUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SnmpPoller implements Runnable, Gate{

  /**
   * Address that a set or send call is working on; each send method clears it to null once its SET
   * returns normally.
   */
  public String activeHost;
  /**
   * Created together with this poller but started only by setContext; its timeouts counter is
   * zeroed by resetTimeout and by the run loop, and raised by recordTimeout.
   */
  public PollingThread pollingThread = new PollingThread(this);
  private ProtocolListener handler;
  /**
   * Filled by queueWalk and served first-in first-out by the run loop, which removes an entry only
   * after its walk has ended.
   */
  public Vector pendingWalks = new Vector();
  /**
   * Nodes to read after a trap; served before any other work, each one getting a new connection
   * and the trap walk of handleTrap.
   */
  public Vector pendingRequests = new Vector();
  /** The socket the traps come to, closed by stopPolling. */
  private DatagramSocket trapSocket;
  /**
   * Created on the first connectTo and then kept: later targets reconnect it instead of replacing
   * it.
   */
  public SnmpSession snmpSession;
  /**
   * The node the session is connected to; the set methods compare its ip with the address they
   * were asked for.
   */
  public TreeNodeHolder currentTarget;
  private TreeNodeHolder nextTarget;
  private boolean polling;
  private int pollIntervalMs;
  /**
   * False while a walk runs; performWalk waits until reset sets it back to true.
   */
  public boolean walkDone;
  private Vector deviceOids, basicOids;
  private SnmpActionHandler context;
  private IRMSTools parentWindow;
  /**
   * Cleared by stopPolling, which ends the run loop after its current pass.
   */
  private boolean running =true;
  /**
   * True only while the run loop sleeps between passes; the set methods go ahead only in that
   * window.
   */
  private boolean ready =true;

  /**
   * Sends alarm action 50 for the selected node once per outage: totalTimeout stays true until
   * resetTimeout, so later calls send nothing more. Needs a context.
   */
  public void handleTimeout(){
    if(!context.getSelectedNode().totalTimeout){
      System.out.println(context.getSelectedNode().nodeToString());
      SnmpActionHandler.sendAlarmAction(context.getSelectedNode(), 50, true);
    }
    context.getSelectedNode().totalTimeout = true;
  }

  /**
   * Called on a reply: it sends action 51 only when an outage was flagged, clears the flag and
   * zeroes the timeout counter. For a node of type 11 it also clears the dirty-communication mark.
   */
  public synchronized void resetTimeout(){
    if(context.getSelectedNode().objectType == 11)
      context.getSelectedNode().dirtyCommunication = false;
    if(context.getSelectedNode().totalTimeout){
      SnmpActionHandler.sendAlarmAction(context.getSelectedNode(), 51, true);
    }
    context.getSelectedNode().totalTimeout = false;
    pollingThread.timeouts = 0;
  }

  /**
   * Counts one missed reply. A timeout during a walk (walkDone false) also marks the node's
   * communication as dirty, and performWalk clears that mark at the start of the next walk.
   */
  public void recordTimeout(){
    context.getSelectedNode().changedTimeout(true);
    if(!walkDone)
      context.getSelectedNode().dirtyCommunication = true;
    pollingThread.timeouts++;
  }

  /**
   * Builds both poll lists, then starts the run loop on its own thread. If building a list throws,
   * the error is printed and the loop never starts.
   */
  public SnmpPoller(IRMSTools parent){
    parentWindow = parent;
    try{
      // Fixed list polled for every node that is not of type 10.
      basicOids = new Vector();
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.1.6.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.1.7.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.2.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.5.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.6.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.7.0"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.1"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.2"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.3"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.4"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.5"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.6"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.7"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.8"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.1"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.2"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.3"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.4"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.5"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.6"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.7"));
      basicOids.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.8"));
      deviceOids = new Vector();
      // Covers firstOid up to, but not including, lastOid, so the list is empty when the two are
      // equal; it is polled for type-10 nodes.
      for(String oid = OidUtils.firstOid(); !oid.equals(OidUtils.lastOid()); oid = OidUtils.nextOid(oid))
        deviceOids.addElement(new ObjectId(oid));
      // The loop starts before setContext is called, so context can still be null on its first
      // passes.
      new Thread(this).start();
    }catch(Exception e){ e.printStackTrace();}
  }

  /**
   * When selected is true the whole firstOid–lastOid range is walked. Otherwise the eight
   * outletLabel vectors go out as separate reads, followed by one request that batches the rest.
   */
  private void sendInitialRequests(boolean selected){
    if(selected){
      snmpSession.walkUntil(OidUtils.firstOid(),OidUtils.lastOid());
    }else{
      // Kept false until every request has been queued; the check after it is restored covers the
      // case where the replies all arrived in the meantime.
      snmpSession.ready = false;
      try{
        Vector outletLabel1 = new Vector();
        outletLabel1.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.1"));
        snmpSession.sendAsync(outletLabel1);
        Vector outletLabel2 = new Vector();
        outletLabel2.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.2"));
        snmpSession.sendAsync(outletLabel2);
        Vector outletLabel3 = new Vector();
        outletLabel3.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.3"));
        snmpSession.sendAsync(outletLabel3);
        Vector outletLabel4 = new Vector();
        outletLabel4.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.4"));
        snmpSession.sendAsync(outletLabel4);
        Vector outletLabel5 = new Vector();
        outletLabel5.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.5"));
        snmpSession.sendAsync(outletLabel5);
        Vector outletLabel6 = new Vector();
        outletLabel6.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.6"));
        snmpSession.sendAsync(outletLabel6);
        Vector outletLabel7 = new Vector();
        outletLabel7.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.7"));
        snmpSession.sendAsync(outletLabel7);
        Vector outletLabel8 = new Vector();
        outletLabel8.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.6.8"));
        snmpSession.sendAsync(outletLabel8);
        Vector  messaggio = new Vector();
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.1.3.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.1.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.2.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.5.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.6.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.5.7.0"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.1"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.2"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.3"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.4"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.5"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.6"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.7"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.1.8"));

        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.1"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.2"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.3"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.4"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.5"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.6"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.7"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.3.8"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.1"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.2"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.3"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.4"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.5"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.6"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.7"));
        messaggio.addElement(new ObjectId("1.3.6.1.4.1.5491.5.1.2.6.4.8"));
        snmpSession.sendAsync(messaggio);
      }catch(Exception e){ e.printStackTrace();}
      snmpSession.ready = true;
      // The replies may all have come while ready was still false
      if(snmpSession.threads.isEmpty())
        snmpSession.cancel();
    }
  }

  /**
   * Reached through SnmpSession.cancel. Setting walkDone releases the wait in performWalk, and the
   * context's state is reset as well when a context is set.
   */
  public void reset() {
    walkDone = true;
    if(context != null)
      context.resetState();
  }

  /**
   * True exactly while a walk is in progress.
   */
  public boolean isOpen() {
    if(walkDone==true)
      return false;
    else
      return true;
  }

  /**
   * Maps level to a percentage that falls as level rises: 0 gives 100, 53 gives 5400/107 = 50 with
   * integer division, and 107 gives 0. Ignored until a context is set.
   */
  public void setLevel(int level) {
    if(context != null)
      currentTarget.setPercent((107-level)*100/107);
  }

  /**
   * True when the queue holds zero or one entry; the walk being served stays at the head until it
   * ends, so a single entry can be that walk.
   */
  public boolean hasNoPendingWalks(){
    if(pendingWalks.size() > 1)
      return false;
    else
      return true;
  }

  /**
   * Does one unit of work per pass, in priority order, until stopPolling; exceptions are printed
   * and the loop goes on.
   */
  public void run(){
    while(running){
      // The timeout count restarts before another node is connected, and on a reply (resetTimeout).
      if(!pendingRequests.isEmpty() || nextTarget != null || !pendingWalks.isEmpty())
        pollingThread.timeouts = 0;
      try{
        // Trap-queued nodes always get the session closed and reconnected, even when the node is
        // the same one, and the trap walk takes the place of the normal walk.
        if(!pendingRequests.isEmpty()){
          if(snmpSession != null)
            snmpSession.close();
          connectTo((TreeNodeHolder) pendingRequests.firstElement());
          showTarget((TreeNodeHolder) pendingRequests.firstElement());
          handleTrap();
          // Removed only now, so the node stays queued while it is being served.
          pendingRequests.remove(0);
        }else if(nextTarget != null){
          if(snmpSession != null){
            currentTarget.node.changedNowMonitoring(false);
            snmpSession.close();
          }
          connectTo(nextTarget);
          showTarget(nextTarget);
          // Only nodes not yet visited, or explicitly selected, are walked; the others are only
          // shown.
          if(!nextTarget.node.visited || nextTarget.selected)
            performWalk(context != null && context.getSelectedNode().objectType == 10);
          nextTarget = null;
        }else if(!pendingWalks.isEmpty()){
          // Read without removing it, so queueWalk calls from other threads append behind it.
          TreeNodeHolder thisTarget = (TreeNodeHolder) pendingWalks.firstElement();
          // The connection is kept when the queued node is already the current one.
          if(thisTarget != currentTarget){
            if(snmpSession != null){
              currentTarget.node.changedNowMonitoring(false);
              snmpSession.close();
            }
            connectTo(thisTarget);
            showTarget(thisTarget);
          }
          if(!thisTarget.node.visited || thisTarget.selected)
            performWalk(context != null && context.getSelectedNode().objectType == 10);
          pendingWalks.remove(0);
        }else if(currentTarget != null && polling){
          if(polling){
            System.out.println("Polling di 1° livello");
            // a timeout may have closed the session; the node is polled again on a new socket
            if(snmpSession.isClosed())
              snmpSession.reconnect(snmpSession.target);
            // Type-10 nodes get the device list and all other nodes the fixed list.
            if(context != null && context.getSelectedNode().objectType == 10)
              snmpSession.sendAsync(deviceOids);
            else
              snmpSession.sendAsync(basicOids);
          	// The sleep is the window in which ready is true, so a waiting set method sends its
          	// SET between polls; setPolling(false, 5), for example, gives 5000 ms windows.
          	this.ready = true;
            Thread.sleep(pollIntervalMs);
          	this.ready = false;
          }
        }else{
        	// Idle passes sleep for one second with ready true, so set methods are not held up
        	// while nothing is being polled.
        	ready =true;
          Thread.sleep(1000);
          ready =false;
        }
      }catch(Exception e){ e.printStackTrace();}
    }
  }

  /**
   * Gives the poller its manager context; the timeout watch needs it and starts with it.
   */
  public void setContext(SnmpActionHandler context){
    this.context = context;
    // Starting only when the thread is not alive stops a repeated setContext from starting the
    // running thread a second time, which would throw.
    if(!pollingThread.isAlive())
      pollingThread.start();
  }

  /**
   * interval is in seconds, so 5 gives a 5000 ms pause between polls. stopped set to true turns
   * off the periodic poll but leaves queued work running.
   */
  public void setPolling(boolean stopped, int interval){
    polling = !stopped;
    pollIntervalMs = 1000 * interval;
  }

  /** Selects and shows the connected node, into which the replies are written. */
  private void showTarget(TreeNodeHolder target) {
    if(context != null) {
      context.selectNode(target.node);
      context.getTreeManager().showNode(target.node);
      target.node.view((NodeView)context.getTreeManager(), true);
      context.getTreeManager().refresh();
    }
  }

  /**
   * Resolves the host first. On an unknown host with a window open, it reports the error, opens
   * the connection dialog and returns with the old target still set. Without a window the second
   * lookup fails the same way and is only printed.
   */
  private void connectTo(TreeNodeHolder target) {
    SnmpTarget snmpTarget;
    try{
      InetAddress.getByName(target.ip);
    }catch(UnknownHostException uhe){
      if(parentWindow != null){
        JOptionPane.showMessageDialog(parentWindow,target.ip+" doesn't exists. Please check your connection settings.","IRMSTools", JOptionPane.ERROR_MESSAGE);
        new ConnectionDialog(parentWindow).setVisible(true);
        return;
      }
    }
    try{
      snmpTarget = new SnmpTarget(InetAddress.getByName(target.ip), target.port);
      // The listener is chosen once, on the first connection: the tree listener when a context is
      // set, otherwise the window's response handler.
      if(snmpSession == null){
        snmpSession = new SnmpSession("",snmpTarget, this);
        if(context != null)
          handler = new TreeProtocolListener(context.getTreeManager());
        else
          handler = new SnmpResponseHandler(parentWindow);
        snmpSession.addListener(handler);
      }else{
        // The reused session keeps its listeners; the handler is reset for the new node.
        snmpSession.reconnect(snmpTarget);
        handler.reset();
      }
      // The communities must be copied before any request, because sendAsync and the
      // private-community fallback read them from Communities.
      Communities.publicCommunity = target.getNode().publicComm;
      Communities.privateCommunity = target.getNode().privateComm;
      // Set only after the session is connected, so a set method matching on this ip waits until
      // this point.
      currentTarget = target;
      if(context == null)
        return;
      context.resetState();
    }catch(Exception e){
        e.printStackTrace();
      }
    }

  /**
   * Receives SNMPv1 traps on the port until polling stops; the nodes that send them are queued in
   * pendingRequests.
   */
  public void receiveTraps(int port){
    try{
      // A port that is already bound makes this throw; the error is printed and no receiver thread
      // starts.
      trapSocket = new DatagramSocket(port);
      new Thread(new TrapReceiver(this, trapSocket)).start();
    }catch(Exception e){ e.printStackTrace();}
  }

  /**
   * The run loop ends after its current pass. Closing the session also ends a walk in progress,
   * because close calls cancel, which reaches reset.
   */
  public void stopPolling(){
	running =false;
	if(trapSocket != null)
	  trapSocket.close();
	if(snmpSession != null)
	  snmpSession.close();
  }

  /**
   * Needs a context and a connected session. After showing the trap status text it walks from
   * upsAlarmsPresent.0 up to, but not including, upsShutdownType.0.
   */
  public void handleTrap(){
	context.getTreeManager().showStatus(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap1"));
	  handler.reset();
    snmpSession.walkUntil("upsAlarmsPresent.0","upsShutdownType.0");
  }

  /**
   * selected is stored on the holder and later makes run walk the node even if it was already
   * visited.
   */
  public void queueWalk(TreeNodeHolder target, boolean selected){
	System.out.println("doWalk="+selected);
    pendingWalks.add(target);
    target.selected = selected;
  }

  /**
   * deviceSelected true walks the full range, false sends the batched reads. The run loop is
   * blocked, checking every 50 ms, until reset sets walkDone, and no time limit applies here.
   */
  private void performWalk(boolean deviceSelected){
    try{
      // Cleared before the walk, so only timeouts during this walk mark the node again through
      // recordTimeout.
      currentTarget.node.dirtyCommunication = false;
      System.out.println("walk");
      walkDone = false;
      currentTarget.setTimestamp(new Date());
      sendInitialRequests(deviceSelected);
      while(!walkDone)
        Thread.sleep(50);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Runs on a caller's thread and waits, checking every 50 ms, until the poller is connected to ip
   * and resting between passes. It keeps waiting for as long as ip is not the connected node.
   */
  public void setChannelOn(String ip, int index, String community) throws ResponseException {
	  activeHost = ip;

	  // wait until the poller is connected to the requested address and between cycles, so the
	  // request does not cross the poll's own
	  while(!ip.equals(currentTarget.ip) || !ready){
		  try{
			Thread.sleep(50);
		  }catch(InterruptedException e){}
	  }
	  sendChannelOn(ip, index, community);
  }

  /**
   * Same wait as setChannelOn, then sendAltOn.
   */
  public void setAltOn(String ip, int index, String community) throws ResponseException {
	  activeHost = ip;

	  while(!ip.equals(currentTarget.ip) || !ready){
		  try{
			Thread.sleep(50);
		  }catch(InterruptedException e){}
	  }
    sendAltOn(ip, index, community);
  }

  /**
   * Same wait as setChannelOn, then sendSecondaryOn.
   */
  public void setSecondaryOn(String ip, int index, String community) throws ResponseException {
			  activeHost = ip;

			  while(!ip.equals(currentTarget.ip) || !ready){
				  try{
					Thread.sleep(50);
				  }catch(InterruptedException e){}
			  }
    sendSecondaryOn(ip, index, community);
  }

  /**
   * Same wait as setChannelOn, then sendSecondaryOff.
   */
  public void setSecondaryOff(String ip, int index, String community) throws ResponseException {
			  activeHost = ip;

			  while(!ip.equals(currentTarget.ip) || !ready){
				  try{
					Thread.sleep(50);
				  }catch(InterruptedException e){}
			  }
    sendSecondaryOff(ip, index, community);
  }

  /**
   * Same wait as setChannelOn, then sendChannelOff.
   */
  public void setChannelOff(String ip, int index, String community) throws ResponseException {
	  activeHost = ip;

	  while(!ip.equals(currentTarget.ip) || !ready){
		  try{
			Thread.sleep(50);
		  }catch(InterruptedException e){}
	  }
    sendChannelOff(ip, index, community);
  }

  /**
   * Writes 1 to the prefix plus index and waits for the reply through setValuesAndWait. IO and
   * decode errors are printed; an error status in the reply propagates as ResponseException.
   */
  public void sendChannelOn(String ip, int index, String community) throws ResponseException {
	  this.activeHost = ip;
      while(!ip.equals(currentTarget.ip) && !ready){
      		try{
      			Thread.sleep(50);
      		}catch(InterruptedException e){}
      }
      System.out.println("Via libera "+currentTarget.ip);
	  Vector variables = new Vector();
	  // Index 3, for example, gives the identifier ending in 6.3.3, which is also a basicOids
	  // entry, so the next poll reads the new value back.
	  String objectIdentifier = "1.3.6.1.4.1.5491.5.1.2.6.3."+index;

	  variables.addElement(new VarBind(new Asn1Value(new ObjectId(objectIdentifier)),new Asn1Value(1)));
	  try {
		// A null community falls back to Communities.privateCommunity inside setValuesAndWait.
		snmpSession.setValuesAndWait(variables, community);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (DecodeException ex) {
		ex.printStackTrace();
	}
	  this.activeHost = null;
  }

  public void sendAltOn(String ip, int index, String community) throws ResponseException {
	  this.activeHost = ip;
	      while(!ip.equals(currentTarget.ip) && !ready){
      		try{
      			Thread.sleep(50);
      		}catch(InterruptedException e){}
      }
	  Vector variables = new Vector();
	  // Same pattern as sendChannelOn, but on the 6.7 prefix.
	  String objectIdentifier = "1.3.6.1.4.1.5491.5.1.2.6.7."+index;

	  variables.addElement(new VarBind(new Asn1Value(new ObjectId(objectIdentifier)),new Asn1Value(1)));
	  try {
		snmpSession.setValuesAndWait(variables, community);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (DecodeException ex) {
		ex.printStackTrace();
	}
	  this.activeHost = null;
  }

  /**
   * Writes 0 to the same identifier that sendChannelOn sets to 1.
   */
  public void sendChannelOff(String ip, int index, String community) throws ResponseException {
	  this.activeHost = ip;
      while(!ip.equals(currentTarget.ip) && !ready){
      		try{
      			Thread.sleep(50);
      		}catch(InterruptedException e){}
      }
	  Vector variables = new Vector();
	  String objectIdentifier = "1.3.6.1.4.1.5491.5.1.2.6.3."+index;

	  variables.addElement(new VarBind(new Asn1Value(new ObjectId(objectIdentifier)),new Asn1Value(0)));
	  try {
		snmpSession.setValuesAndWait(variables, community);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (DecodeException ex) {
		ex.printStackTrace();
	}
	  this.activeHost = null;
  }

  public void sendSecondaryOn(String ip, int index, String community) throws ResponseException {
	  this.activeHost = ip;
      while(!ip.equals(currentTarget.ip) && !ready){
    		try{
    			Thread.sleep(50);
    		}catch(InterruptedException e){}
      }
	  Vector variables = new Vector();
	  // This prefix is also in basicOids for indexes 1 to 8, so the change shows up at the next
	  // poll.
	  String objectIdentifier = "1.3.6.1.4.1.5491.5.1.2.6.4."+index;

	  variables.addElement(new VarBind(new Asn1Value(new ObjectId(objectIdentifier)),new Asn1Value(1)));
	  try {
		snmpSession.setValuesAndWait(variables, community);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (DecodeException ex) {
		ex.printStackTrace();
	}
	  this.activeHost = null;
  }

  public void sendSecondaryOff(String ip, int index, String community)  throws ResponseException {
	  this.activeHost = ip;
      while(!ip.equals(currentTarget.ip) && !ready){
      		try{
      			Thread.sleep(50);
      		}catch(InterruptedException e){}
      }
	  Vector variables = new Vector();
	  String objectIdentifier = "1.3.6.1.4.1.5491.5.1.2.6.4."+index;

	  // Writes 0 where sendSecondaryOn writes 1.
	  variables.addElement(new VarBind(new Asn1Value(new ObjectId(objectIdentifier)),new Asn1Value(0)));
	  try {
		snmpSession.setValuesAndWait(variables, community);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (DecodeException ex) {
		ex.printStackTrace();
	}
	  this.activeHost = null;
  }

  /**
   * Waits only for ready, not for a particular node, and sends the SET to whichever node is
   * connected without waiting for the reply.
   */
  public void setShutdownDelay(int delay){
      while(!ready){
        		try{
        			Thread.sleep(50);
        		}catch(InterruptedException e){}
        }
    Vector messages = new Vector();
    messages.addElement(new VarBind(new Asn1Value(delayOid("upsShutdownAfterDelay.0", "1.3.6.1.4.1.5491.5.1.1.6.0")), new Asn1Value(delay)));
    // The password typed at the prompt, if any; a null community makes setValues use
    // Communities.privateCommunity.
    snmpSession.setValues(messages,IRMSTools.localCommunity);
  }

  /**
   * Same wait and send as setShutdownDelay.
   */
  public void setRestartDelay(int delay){
	while(!ready){
    		try{
    			Thread.sleep(50);
    		}catch(InterruptedException e){}
    }
    Vector messages = new Vector();
    // This identifier is also a basicOids entry, so the next poll reads back the new value.
    messages.addElement(new VarBind(new Asn1Value(delayOid("upsStartupAfterDelay.0", "1.3.6.1.4.1.5491.5.1.1.7.0")), new Asn1Value(delay)));
    snmpSession.setValues(messages,IRMSTools.localCommunity);
  }

  /** A UPS node (type 10) takes the UPS-MIB object, an IRMS unit its own. */
  private ObjectId delayOid(String upsName, String irmsOid){
    // A null currentTarget counts as a node that is not of type 10.
    boolean ups = currentTarget != null && currentTarget.node.objectType == 10;
    return new ObjectId(ups ? OidUtils.toNumericOid(upsName) : irmsOid);
  }

}
