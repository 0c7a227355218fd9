package app.snmp;

import app.config.OidUtils;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Sends one request per thread; the static running flag is a shared turn, so only one thread sends
 * at a time.
 */
public class RequestThread extends Thread
{
    //The request object to send
    SnmpMessage request;

    //The node infos
    SnmpTarget target;

    //The calling session
    SnmpSession session;

    //Cleared while one thread sends its request; the other threads wait until it is set again
    static volatile boolean running = true;

    //If set to false, no threads should stay alive
    static boolean active = true;



    public RequestThread(SnmpSession session, SnmpMessage request, SnmpTarget target, ThreadGroup group) {
        super(group, "");
        RequestThread.active = true;
        this.request = request;
        this.target = target;
        this.session = session;
    }


    /** Takes the turn in one step, so that only one thread gets it; false if another has it. */
    static synchronized boolean stopRunning() {
        boolean free = running;
        running = false;
        return free;
    }


    public void run() {

        while (true) {

            //Wait while another thread is sending its request
            if (running == false) {

                // While another thread holds the turn, poll every 50 ms; after deactivate the wait
                // ends and the thread exits.
                try {
                    if (RequestThread.active) {
                            Thread.sleep(50);
					} else {
                         break;
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }

                continue;

            }


            //If the group is not active the thread should stop running
            if(RequestThread.active){
            	// Takes the turn. Every return inside the retry loop sets running back to true so
            	// waiting threads can go on.
            	if (!stopRunning())
            		continue;
            } else
                break;
            

            //Encode the request
            byte[] requestBuffer = request.encode().encode();

            //Set send options
            session.prepareSend(requestBuffer);

            //Request with all retries
            for (int i = 0; i < session.target.retryTimeouts.length; i++) {

                // One attempt per entry in retryTimeouts, each waiting that entry's time; the
                // default is three tries of 4000 ms.
                try {
                
                  //Send request buffer to node
                  session.send();

                  //Wait for response
                  try {

                     //Receive response from node
                     SnmpMessage msg = session.receiveResponse(session.target.retryTimeouts[i]);

                     // A nonzero error status is reported as an error, after the first binding's
                     // name is printed as a dotted OID.
                     if (msg.pdu.errorStatus != 0) {
                         running = true;

                         // Requires the response to carry at least one binding whose name holds an
                         // ObjectId.
                         final ObjectId id = (ObjectId)msg.pdu.getBindings()[0].toArray()[0].value;
                         String oid = id.ids[0]+"";
                     	 for (int j=1; j<id.ids.length; j++) {
           	 			 	oid +=  "." + id.ids[j];
                     	 }
                         System.out.println(OidUtils.describe(oid));
                         throw new ResponseException(msg.pdu);
                     } else {
                         running = true;
                         notifySuccess(msg);
                     }

                     return;
                     
                 } catch(IOException e) {

                   	  //Last iteration
                      if (i == session.target.retryTimeouts.length - 1) {
                          // A timeout is reported only after the last attempt; earlier
                          // IOExceptions go on to the next try.
                          running = true;
                          notifyTimeout(request);
                          return;
                       }

                }
                
                } catch (ResponseException e) {
                   System.out.println("error");
                   //Error response
                   notifyError(e.errorStatus, e.errorIndex);
                   running = true;
                   return;
                } catch (Exception e) {
                    e.printStackTrace();
                    running = true;
                    // A failed send or an unreadable reply leaves the request unanswered; a
                    // closing session has already let its threads go.
                    if (session.active)
                        notifyTimeout(request);
                    return;
                }

            } 
			
            // Reached only when retryTimeouts is empty, and then no listener is notified.
            return;
        } 


    }
	

    private void notifyTimeout(SnmpMessage request) {
		
        Enumeration enumeration = session.listeners.elements();

        while (enumeration.hasMoreElements()) {

        	final ProtocolListener l = (ProtocolListener)enumeration.nextElement();
            l.onTimeout(request, target.address);

        }
        
        finish();
    }


    private void notifyError(int errorStatus, int errorIndex) {
        
    	Enumeration enumeration = session.listeners.elements();

        while (enumeration.hasMoreElements()) {

        	final ProtocolListener l = (ProtocolListener)enumeration.nextElement();
        	l.onError(errorStatus, errorIndex, target.address);

        }
        
        finish();
    }


    private void notifySuccess(SnmpMessage response) {
		
        Enumeration enumeration = session.listeners.elements();

        while (enumeration.hasMoreElements()) {

        	final  ProtocolListener l = (ProtocolListener)enumeration.nextElement();
            l.onResponse(response, target);

        }

        finish();
    }


	/**
	 * Does nothing for an inactive session. Otherwise it removes the current thread, reports how
	 * many remain, and cancels the session once none remain and it is ready.
	 */
	private void finish() {

		if (!session.active)
			return;
		
        session.threads.remove(Thread.currentThread());

        session.setProgress(session.threads.size());

        if (session.threads.isEmpty() && session.ready)
        	session.cancel();
	}

	
	/**
	 * Waiting threads exit and others stop at their next turn check; any new RequestThread sets
	 * this back to true.
	 */
	public static void deactivate() {
        RequestThread.active = false;
    }


	public static void resumeRunning() {
		
		RequestThread.running = true;
	}
}
