/*
 * Action listener that forwards each event, together with its chart panel, to the static
 * MeasurementChartPanel.handleInputFreqChart.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputFreqChartListener implements ActionListener {
  private final MeasurementChartPanel controlPanel;

  InputFreqChartListener(MeasurementChartPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent e) {
    MeasurementChartPanel.handleInputFreqChart(controlPanel, e);
  }
}
