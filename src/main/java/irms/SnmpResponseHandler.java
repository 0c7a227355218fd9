/*
 * Receives SNMP callbacks and copies each reply into the IrmsOutletPanel that findHostIndex picks
 * for the replying address. onResponse marks that panel online and treats replies sent with the
 * write community as SET acknowledgements, so it parses no data from them. Otherwise it compares
 * each varbind's OID with fixed strings to update thresholds, line voltages, blackout flags,
 * status, and each socket's current, state and label. onTimeout marks the panel offline, and
 * onError asks for a community string on error status 16. setStatus keeps status and statusText in
 * step, and the two apply methods work out socket state changes.
 */
package irms;

import app.snmp.ProtocolListener;
import app.snmp.SnmpMessage;
import app.snmp.SnmpTarget;
import app.snmp.VarBind;

import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SnmpResponseHandler implements ProtocolListener{
  
  /**
   * The tool that owns the panel array and host lookup; every callback indexes tools.outlets
   * through findHostIndex.
   */
  IRMSTools tools;
  
  public SnmpResponseHandler(IRMSTools tools){
  	this.tools = tools;
  }
  
	/**
	 * The panel is only the parent of the prompt; nothing on it changes here.
	 */
	public void onError(int errorStatus, int errorIndex, InetAddress targetAddress){
	  IrmsOutletPanel panel = 
	  	tools.outlets[tools.findHostIndex(targetAddress)];
	  	
	  // Prompts only for error status 16; the text entered is kept for the next SET, as the
	  // outlet commands' prompt does.
	  if(errorStatus==16)
	  	IRMSTools.localCommunity = JOptionPane.showInputDialog(panel,"Secure SNMP or SET community","Password requested",JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * tools.onStart runs on every response, before the panel is looked up.
	 */
	public void onResponse(SnmpMessage msg, SnmpTarget target){  
		tools.onStart();
		//icona di risposta
		IrmsOutletPanel panel = 
			tools.outlets[tools.findHostIndex(target.address)];
		
		panel.online=true;
		// A reply that carries the write community is taken as a finished SET, and the varbinds
		// are skipped.
		if(target.community.equals(IRMSTools.snmpWriteCommunity)){
			//comando eseguito con successo
			System.out.println("Comando eseguito");
			return;
		}
		
		//raccolta dati
		// Each varbind is parsed on its own; a value that fails to parse is logged, and the loop
		// goes on with the next one.
		for(VarBind varBind : (Vector<VarBind>) msg.pdu.bindings){
			try{
				// Each OID is compared with exact strings that are all different, so a varbind
				// updates at most one field.
				String oid = varBind.name.oidValue().toString();
				
//Gestione informativa generale dell'IRMS
				if(oid.equals("1.3.6.1.4.1.5491.5.1.1.3.0")){
					panel.lastMessage = varBind.value.value.toString();
				}
				// A value that is not an integer makes parseInt throw; the catch below logs it and
				// the loop goes on.
				if(oid.equals("1.3.6.1.4.1.5491.5.1.1.6.0")){
					panel.currentThreshold = Integer.parseInt(varBind.value.value.toString());
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.1.7.0")){
					panel.mainsThreshold = Integer.parseInt(varBind.value.value.toString());
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.5.1.0")){
					// blackoutA and blackoutB are the blackout flags of the serial protocol; SocketPanel
					// draws a line's wave while its flag is false.
					panel.blackoutA = Integer.parseInt(varBind.value.value.toString())==1;
					// Value 1 sets BLACKOUT_A. Value 0 clears only a BLACKOUT_A status, so a B
					// blackout or phase shift is not undone by line A reporting 0, and any other
					// value changes only the flag.
					if(Integer.parseInt(varBind.value.value.toString())==1)
						setStatus(panel,INPUT_BLACKOUT_A);
					if(Integer.parseInt(varBind.value.value.toString())==0 && panel.status==INPUT_BLACKOUT_A)
						setStatus(panel,INPUT_OK);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.5.2.0")){
					panel.blackoutB = Integer.parseInt(varBind.value.value.toString())==1;
					if(Integer.parseInt(varBind.value.value.toString())==1)
						setStatus(panel,INPUT_BLACKOUT_B);
					if(Integer.parseInt(varBind.value.value.toString())==0 && panel.status==INPUT_BLACKOUT_B)
						setStatus(panel,INPUT_OK);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.5.5.0")){
					// Integer division drops the tenths: 2305 becomes 230.
					panel.voltageA = Integer.parseInt(varBind.value.value.toString()) / 10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.5.6.0")){
					panel.voltageB = Integer.parseInt(varBind.value.value.toString()) / 10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.5.7.0")){
					// Above 100 moves OK to PHASE_SHIFT, and below 100 moves PHASE_SHIFT back to
					// OK; exactly 100 changes nothing, and a blackout status is never replaced
					// here.
					if(Integer.parseInt(varBind.value.value.toString())>100 && panel.status == INPUT_OK)
						setStatus(panel,INPUT_PHASE_SHIFT); 
					else if(Integer.parseInt(varBind.value.value.toString())<100 && panel.status == INPUT_PHASE_SHIFT)
						setStatus(panel,INPUT_OK);
				}
				
				/*
				 * Misure correnti delle singole prese
				 */
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.1")){
					// Scaled by a tenth as a float, so 37 becomes 3.7, the unit hasOverload
					// compares with the threshold.
					panel.outlets[0].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.2")){
					panel.outlets[1].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.3")){
					panel.outlets[2].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.4")){
					panel.outlets[3].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.5")){
					panel.outlets[4].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.6")){
					panel.outlets[5].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.7")){
					panel.outlets[6].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.1.8")){
					panel.outlets[7].current = (float)Integer.parseInt(varBind.value.value.toString())/10;
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.1")){
					// Varbinds apply in list order, so a restore varbind later in the same reply
					// starts from the state set here.
					panel.outlets[0].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[0].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.2")){
					panel.outlets[1].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[1].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.3")){
					panel.outlets[2].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[2].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.4")){
					panel.outlets[3].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[3].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.5")){
					panel.outlets[4].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[4].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.6")){
					panel.outlets[5].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[5].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.7")){
					panel.outlets[6].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[6].state);
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.3.8")){
					panel.outlets[7].state=applyBlackoutState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[7].state);
				}
				/*
				 * Miste di potenza alla risposta del blackout
				 */
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.1")){
					// Example: stored state 2 with value 0 becomes 1, and a later 1 with state 1
					// turns it back to 2.
					panel.outlets[0].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[0].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.2")){
					panel.outlets[1].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[1].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.3")){
					panel.outlets[2].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[2].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.4")){
					panel.outlets[3].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[3].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.5")){
					panel.outlets[4].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[4].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.6")){
					panel.outlets[5].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[5].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.7")){
					panel.outlets[6].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[6].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.4.8")){
					panel.outlets[7].state=applyRestoreState(Integer.parseInt(varBind.value.value.toString()),panel.outlets[7].state);
				}
				
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.1")){
					// The raw value's text is stored as the socket label with no parsing, so it
					// cannot fail.
					panel.outlets[0].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.2")){
					panel.outlets[1].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.3")){
					panel.outlets[2].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.4")){
					panel.outlets[3].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.5")){
					panel.outlets[4].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.6")){
					panel.outlets[5].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.7")){
					panel.outlets[6].label=varBind.value.value.toString();
				}
				if(oid.equals("1.3.6.1.4.1.5491.5.1.2.6.6.8")){
					panel.outlets[7].label=varBind.value.value.toString();
				}
				
			}
			catch(Exception rex){System.out.println("Resphandler:");rex.printStackTrace();
			}
			
		}
		// Set again after parsing, and the whole tool is repainted so every panel shows the new
		// values.
		panel.online=true;
		tools.repaint();
	}
	
	/** in pratica mette lo stato all'oggetto
	 * Ž la relazione tra lo stato dell'oggetto nel database MIB
	 * e la descrizioni pill leggibile
	 */
	public static final int INPUT_OK=0;
	public static final int INPUT_BLACKOUT_A=1;
	public static final int INPUT_BLACKOUT_B=2;
	public static final int INPUT_PHASE_SHIFT=3;
	
	
	
	/**
	 * Codes outside 0..3 still set status but leave statusText unchanged.
	 */
	public static void setStatus(IrmsOutletPanel panel,int code){
		panel.status=code;
		switch(code){
			case INPUT_OK:
				panel.statusText="Input lines OK";
			break;
			case INPUT_BLACKOUT_A: 
				panel.statusText="Blackout A";
			break;
			case INPUT_BLACKOUT_B:
				panel.statusText="Blackout B";
			break;
			case INPUT_PHASE_SHIFT: 
				panel.statusText="Phase shift";
				
			break;
		}
	}

	

	/**
	 * Marks the panel offline and calls tools.onStop before logging the request id and each
	 * requested OID.
	 */
	public void onTimeout(SnmpMessage msg, InetAddress targetAddress){
	  	
		  tools.outlets[tools.findHostIndex(targetAddress)].online=false;
		  tools.onStop();
		  System.out.println((new StringBuffer()).append(
		  	(new StringBuffer()).append("Request number ").append(msg.pdu.requestId).toString()).append(" timed out:").toString());
		  for(VarBind varBind : (Vector<VarBind>) msg.pdu.bindings){
		    try{
		      String requestedOid = varBind.name.value.toString();
		      System.out.println((new StringBuffer()).append(
		      	(new StringBuffer()).append((new StringBuffer()).append("Requested varbind: ").append(requestedOid).toString()).append(" / ").toString()).append(varBind.name.value).toString());
		    }
		    catch(Exception rex){rex.printStackTrace();}
		  }

	}
	
	public void onFinished(){}

	/**
	 * Called when the poller moves to another host. Each reply names its own panel, so nothing
	 * is kept between hosts.
	 */
	public void reset(){}
	
	
	/*
	 *Gestione degli eventi di blackout alle poarte
	 */
	public static int applyBlackoutState(int val,int state){
		// Value 1 forces state 0 whatever came before; otherwise 0 becomes 1 and states 1 and 2
		// stay, so (0,0) gives 1, (0,2) gives 2 and (1,2) gives 0.
		if(val==1){
			return 0;
		}else if(state==0){
			return 1;
		}
		return state;
	}
	//gestione recupero postblackout
	public static int applyRestoreState(int newVal,int oldVal){
		//newVal=0 e oldVal=2 allora mi ritorna 1
		if(newVal==0 && oldVal==2){
			return 1;
		}
		else if(newVal==1 && oldVal==1){
			return 2;
		}
		// Every other pair, e.g. (1,0) or (0,1), keeps the old state.
		return oldVal;
	}
}
