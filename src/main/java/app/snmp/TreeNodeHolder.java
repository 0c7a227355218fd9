/*
 * Wraps an SnmpTreeNode with a selection flag and a copy of its address and port taken at
 * construction. Progress updates pass through to the node.
 */
package app.snmp;

import Venus.manager.SnmpTreeNode;

import java.util.Date;

public class TreeNodeHolder
{
	public SnmpTreeNode node;
	public String ip;
	int port;
		
	boolean finished=false;
	
	public boolean selected;
	
	public TreeNodeHolder(SnmpTreeNode node)
	{
		this.selected=false;
		this.node=node;
		this.ip=node.ip;
		this.port=node.port;
	}
	
	public void setTimestamp(Date date) {
		node.timestamp = date;
	}
	
	public SnmpTreeNode getNode() {return node;}
	
	public boolean sameIp(TreeNodeHolder aNode)
	{
		// Compares the wrapped nodes' current ip values rather than the copies held here.
		if(!this.node.ip.equals(aNode.node.ip)) return false;
		return true;
	}
	
	public void setPercent(int percent)
	{
		node.percent(percent);
		// Reaching 100 percent marks the node visited, but only while finished is false.
		if(percent==100 && finished==false)
			node.visited = true;
	}
}
