package app.schedule;

import ups.core.UpsConfig;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class AgentTableModel extends AbstractTableModel
{
  public Vector agents;

  public AgentTableModel(DeviceTableModel data) {
    // This is the DeviceTableModel row Vector itself, so table edits change that data directly.
    agents=data.rows;
  }

  public int getColumnCount() {
    return 4;
  }

  public int getRowCount() {
    return agents.size();
  }

  public String getColumnName(int col) {
    switch (col) {
      case 0:
        return "No.";
      case 1:
        return "Name";
      case 2:
        return "SNMP Port";
      default:
        return "SNMP Trap Port";
    }
  }

  /**
   * Column 1 is text and the others are Integer, so the editable port columns are edited as
   * numbers.
   */
  public Class getColumnClass(int c) {
    if (c==1) {
      try {
        return Class.forName("java.lang.String");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    else {
      try {
        return Class.forName("java.lang.Integer");
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
  }

  public Object getValueAt(int row, int col) {

    UpsConfig agent=(UpsConfig)agents.elementAt(row);
    switch (col) {
      case 0:
        // Row numbers shown are 1-based: row 0 shows 1.
        return new Integer(row+1);
      case 1:
        // A snmpPort of 0 marks the agent as having no SNMP.
        if (agent.snmpPort==0)
          return agent.name+" (no SNMP)";
        else
          return agent.name;
      case 2:
        return new Integer(agent.snmpPort);
      default:
        return new Integer(agent.snmpTrapPort);
    }
  }

  /**
   * Only the two port columns are editable.
   */
  public boolean isCellEditable(int row,int col) {
    if (col==2 || col==3)
      return true;
    else
      return false;
  }

  public void setValueAt(Object value,int row,int col) {
    // A cleared cell is treated as port 0.
    if (value==null)
      value=new Integer(0);

    int portNumber=((Integer)value).intValue();

    // This only warns. The value is stored below either way.
    checkPortConflict(portNumber,row,col);

    // Port 0 clears both ports of this row before the column write.
    if (portNumber==0) {
      ((UpsConfig)agents.elementAt(row)).snmpPort=portNumber;
      ((UpsConfig)agents.elementAt(row)).snmpTrapPort=portNumber;
    }

    if (col==2)
      ((UpsConfig)agents.elementAt(row)).snmpPort=portNumber;
    else {
      // The trap port is shared: editing it on any row sets snmpTrapPort on every agent.
      Iterator it=agents.iterator();
      while (it.hasNext())
        ((UpsConfig)it.next()).snmpTrapPort=portNumber;
    }
  }

  // Warns when two ports are set the same

  private void checkPortConflict(int portNumber, int row, int col) {

    // If the port is already in use by the same agent, do not check for conflicts
    if (isPortInUse(portNumber, row, col))
             return;

    // Warn about conflicting ports
    
    if (portNumber != 0 && col != 3)
    {
      // Only non-zero SNMP Port edits are checked. Every agent is compared, both ports each time,
      // with one message per match.
      Iterator it = agents.iterator();
      while (it.hasNext()) {
        UpsConfig thisAgent=(UpsConfig)it.next();
        if (portNumber==thisAgent.snmpPort || portNumber==thisAgent.snmpTrapPort)
        {
          JOptionPane.showMessageDialog(null, "SNMP Agents cannot share the same port!", "Upsetup", JOptionPane.ERROR_MESSAGE); 
        }
      }
    }    
        
  }
  
  // find out if the port is already in use by the same agent
  
  private boolean isPortInUse(int portNumber,int row, int col)
  {
       	// the a SNMP Port is being edited by the admin

      if (col == 2) {
       // check if the end result of the editing and setting the new port is the same

       	if (((UpsConfig)agents.elementAt(row)).snmpPort == portNumber)
         return true;
      }

      // the a SNMP Trap Port is being edited by the admin

      else {

       	// True means the new value equals the row's current value for the edited column, so the
       	// check is skipped.
       	if (((UpsConfig)agents.elementAt(row)).snmpTrapPort == portNumber)
         return true;
      }

      // else return false, to avoid false positive

      return false;

  }
}
