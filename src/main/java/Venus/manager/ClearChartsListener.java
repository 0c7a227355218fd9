package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearChartsListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  ClearChartsListener(MeasurementChartPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls MeasurementChartPanel.handleClear for the panel that owns this listener.
    MeasurementChartPanel.handleClear(controlPanel);
  }
}
