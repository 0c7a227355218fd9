/*
 * Plain holder that pairs a tree node with a start time, an integer interval and an end time.
 */
package Venus.manager;

import java.util.GregorianCalendar;

class NodeRecord {
  SnmpTreeNode node;
  GregorianCalendar startTime;
  int interval;
  GregorianCalendar endTime;

  NodeRecord(MaintenanceTableModel model, SnmpTreeNode node, GregorianCalendar startTime, int interval) {
    this.node = node;
    this.startTime = startTime;
    this.interval = interval;
    // The shorter constructor reuses the start calendar object as the end time, so changing one
    // changes the other until endTime is reassigned.
    endTime = startTime;
  }

  NodeRecord(MaintenanceTableModel model, SnmpTreeNode node, GregorianCalendar startTime, int interval,
      GregorianCalendar endTime) {
    this.node = node;
    this.startTime = startTime;
    this.interval = interval;
    this.endTime = endTime;
  }
}
