/*
 * Wraps one UDP socket to a single SNMP target. Requests are sent either synchronously with
 * retries or asynchronously through RequestThread workers tracked in threads and threadGroup. The
 * target's community is rewritten before each send: sendAsync uses the public community, and the
 * set methods use the given one, or the private one when null. close and walkUntil end a walk
 * through cancel, which calls the owner's reset; setProgress forwards to the owner's setLevel.
 */
package app.snmp;

import app.config.OidUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;

public class SnmpSession{

  /**
   * False only during close; requests queued in that time are added to threads but not started.
   */
  boolean active;
  private DatagramSocket socket;
  public SnmpTarget target;
  /**
   * Sized from the first target's maxSize; reconnect does not resize it.
   */
  private byte receiveBuffer[];
  private DatagramPacket sendPacket;
public Vector threads;
  public ThreadGroup threadGroup;
  public Vector listeners;
  public Gate owner;
  /**
   * Held false while walkUntil or the owner is queuing a batch of requests.
   */
  public boolean ready;
  /**
   * Static, so shared by all sessions; close waits for it to finish.
   */
  static RepeatSendThread worker;

  public SnmpSession(String read, SnmpTarget target, Gate owner) throws SocketException{
    active = true;
    sendPacket = null;
    threads = new Vector();
    threadGroup = new ThreadGroup("");
    listeners = new Vector();
    ready = true;
    this.target = target;
    this.owner = owner;
    socket = new DatagramSocket();
    receiveBuffer = new byte[target.maxSize];
  }

  /**
   * Opens a new socket for the given target; the listeners and buffer are kept.
   */
  public void reconnect(SnmpTarget target) throws SocketException{
	    this.target = target;
	    socket = new DatagramSocket();
  }

  public boolean isClosed(){
    return socket.isClosed();
  }

  public SnmpSession(DatagramSocket socket, SnmpTarget target, byte receiveBuffer[], DatagramPacket packet){
    active = true;
    sendPacket = null;
    threads = new Vector();
    threadGroup = new ThreadGroup("");
    listeners = new Vector();
    ready = true;
    this.socket = socket;
    this.target = target;
    this.receiveBuffer = receiveBuffer;
    sendPacket = packet;
  }

  public void addListener(ProtocolListener listener){
    listeners.addElement(listener);
  }

  public void prepareSend(byte message[]){
    sendPacket = new DatagramPacket(message, message.length, target.address, target.port);
  }

  public void send() throws IOException{
    socket.send(sendPacket);
  }

  /**
   * Blocks for up to timeout milliseconds, where 0 means no limit in DatagramSocket, and decodes
   * only the bytes actually received.
   */
  public Asn1Value receive(int timeout) throws IOException, SocketTimeoutException{
    DatagramPacket receivedPacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
    socket.setSoTimeout(timeout);
    socket.receive(receivedPacket);
    return	Asn1Value.read(new ByteArrayInputStream(receivedPacket.getData(), 0, receivedPacket.getLength()));
  }

  public SnmpMessage receiveResponse(int timeout) throws IOException, DecodeException{
    return SnmpMessage.parse(receive(timeout));
  }

  public Asn1Value decode(DatagramPacket packet) throws IOException{
	return	Asn1Value.read(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
  }

  public Asn1Value decodePacket(DatagramPacket packet) throws IOException{
	return	Asn1Value.read(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
  }

  /**
   * Sends the same message once for each entry of retryTimeouts and waits that entry's time for a
   * reply. Returns the first reply with a matching requestId, or null once every try is used;
   * timeouts {1000, 2000}, for example, give at most two sends and 3 s of waiting.
   */
  public Pdu request(Pdu request) throws IOException, DecodeException{
    byte message[] = (new SnmpMessage(target.community, request)).encode().encode();
    prepareSend(message);
    int attempt = 0;
    do{
      if(attempt >= target.retryTimeouts.length)
        break;
      send();
      try{
        SnmpMessage response = receiveResponse(target.retryTimeouts[attempt]);
        if(response.pdu.requestId == request.requestId)
          return response.pdu;
      }catch(IOException e){
        attempt++;
        continue;
      }
      // a reply to another request counts as a try; this request's reply may still come
      attempt++;
    }while(true);
    return null;
  }

  /**
   * Returns null when no reply came and throws ResponseException for a nonzero errorStatus.
   */
  public VarBind[] getValues(int type, Vector messages) throws IOException, DecodeException, ResponseException{
    Pdu request = new Pdu(type);
    request.addBindings(messages);
    Pdu response = request(request);
    if(response == null)
      return null;
    if(response.errorStatus != 0)
      throw new ResponseException(response);
    else
      return response.getBindings();
  }

  /**
   * The community stays in target until the next send rewrites it.
   */
  public VarBind[] setValuesAndWait(Vector bindings, String community) throws IOException, DecodeException, ResponseException{
	  if(community == null)
		  target.community = Communities.privateCommunity;
	  else
		  target.community = community;
      return getValues(163, bindings);
  }

  /**
   * Returns at once; the RequestThread does the sending.
   */
  public void sendAsync(Vector messages){
	target.community = Communities.publicCommunity;
    Pdu request = new Pdu(160);
    request.addBindings(messages);
    SnmpMessage snmpmessage = new SnmpMessage(target.community, request);
    Thread thread = new RequestThread(this, snmpmessage, target, threadGroup);
    threads.addElement(thread);
    if(active)
      thread.start();
  }

  public void setValues(Vector messages, String community){
	  if(community == null)
		  target.community = Communities.privateCommunity;
	  else
		  target.community = community;
    Pdu request = new Pdu(163);
    request.addBindings(messages);
    SnmpMessage snmpmessage = new SnmpMessage(target.community, request);
    Thread thread = new RequestThread(this, snmpmessage, target, threadGroup);
    threads.addElement(thread);
    if(active)
      thread.start();
  }

  /**
   * Stops all in-flight work and blocks, checking every 200 ms, until the static worker and every
   * thread in the group have ended. The socket stays closed, so a later send needs reconnect.
   */
  public synchronized void close(){
    active = false;
      if(worker != null)
        worker.onInit();

    RequestThread.deactivate();
    threads.removeAllElements();
    socket.close();
    RequestThread.resumeRunning();
    // Lets the owner's walk wait end.
    cancel();

    while(true){
      if(worker == null || !worker.isAlive())
        break;
      try{
        Thread.sleep(200L);
      }catch(Exception e){
        e.printStackTrace();
      }
    }

    while(true){
      if(threadGroup.activeCount() == 0)
        break;
      try{
        Thread.sleep(200L);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    active = true;
  }

  /**
   * Sends one asynchronous read per identifier from start up to, but not including, end; equal
   * names send nothing.
   */
  public void walkUntil(String start, String end){
    ready = false;
    String oid = OidUtils.toNumericOid(start);
    String last = OidUtils.toNumericOid(end);
    while(!oid.equals(last)){
      Vector messages = new Vector();
      messages.addElement(new VarBind(new ObjectId(oid)));
      try{
        sendAsync(messages);
      } catch (Exception e){
        e.printStackTrace();
      }
      oid = OidUtils.nextOid(oid);
    }
    ready = true;
    // The replies may all have come while ready was still false
    if(threads.isEmpty())
      cancel();
  }

  public void setProgress(int value){
    owner.setLevel(value);
  }

  public void cancel(){
    owner.reset();
  }
}
