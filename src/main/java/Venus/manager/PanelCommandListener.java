package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  PanelCommandListener(MeasurementChartPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls MeasurementChartPanel.handleClear for the panel that owns this listener.
    MeasurementChartPanel.handleClear(controlPanel);
  }
}
