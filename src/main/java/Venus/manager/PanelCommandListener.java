package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  PanelCommandListener(MeasurementChartPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls MeasurementChartPanel.resetData for the panel that owns this listener.
    MeasurementChartPanel.resetData(controlPanel);
  }
}
