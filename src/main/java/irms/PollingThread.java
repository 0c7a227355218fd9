package irms;

import Venus.manager.SnmpTreeNode;

import app.snmp.TreeNodeHolder;

/**
 * Interroga periodicamente i dispositivi abilitati.
 */
  class PollingThread implements Runnable{
  	
  	private final IRMSTools tool;
  	
  	PollingThread(IRMSTools tool){
  		this.tool=tool;
  	}
    
    public void run(){
    	// Runs one pass even when running is already false, then repeats while it holds.
    	do{
        System.out.println("Polling di 2° livello");
        for(int i = 0; i < 8; i++){
		        if(tool.deviceEnabled[i]){
		        	SnmpTreeNode fakeNode = new SnmpTreeNode("prova",tool.hostNames[i],tool.snmpPort,162,null,null,0,0,0,0,0,
																				0,IRMSTools.snmpReadCommunity,IRMSTools.snmpWriteCommunity,11);
		          
		          TreeNodeHolder node = new TreeNodeHolder(fakeNode);
		          // Enqueues when no host is active. Otherwise it enqueues only for a host name
		          // equal to the active one, and only if its IP differs.
		          if(tool.snmpPoller.activeHost==null){
		          	tool.snmpPoller.queueWalk(node,true);
		          }else if(tool.hostNames[i].equals(tool.snmpPoller.activeHost)){
		          	if(!node.sameIp(tool.snmpPoller.currentTarget)){
		          		tool.snmpPoller.queueWalk(node,true);
		          	}
		          }
		          // Waits after each enabled device and again after the pass, so three enabled
		          // devices make a pass of four intervals.
		          try{
		          	Thread.sleep(tool.pollingMillis);
		          }catch(InterruptedException ex){}
		        }
	      }
	      try{
	      	Thread.sleep(tool.pollingMillis);
	      }catch(InterruptedException ex){}
      }while(tool.running);
    }
  }
