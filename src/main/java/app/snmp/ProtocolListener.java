package app.snmp;

import java.net.InetAddress;

/**
 * Event Listener.
 * For notification of SNMP request events.
 */
public interface ProtocolListener {
	
    /**
     * For success notification.
     * @param message the response message
     * @param source The node Infos
     */
    public void onResponse(SnmpMessage message, SnmpTarget source);


    /**
     * For notification on a request that got no response.
     * @param message the request message
     * @param address the address of the node.
     */
    public void onTimeout(SnmpMessage message, InetAddress address);


    /**
     * For notification on an error response.
     * @param errorStatus the error status sent by the agent.
     * @param errorIndex the error index sent by the agent.
     * @param address the origin address of incoming data.
     */
    public void onError(int errorStatus, int errorIndex, InetAddress address);


    /**
     * For notification on session finished.
     */
    public void onFinished();


    /**
     * For notification that the session is reused for another target.
     */
    public void reset();


} // ProtocolListener
