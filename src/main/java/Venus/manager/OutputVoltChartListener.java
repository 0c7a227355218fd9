/*
 * Passes each action to MeasurementChartPanel.handleOutputVoltChart, together with the chart panel
 * given at construction.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputVoltChartListener implements ActionListener {
	private final MeasurementChartPanel panel;

	OutputVoltChartListener(MeasurementChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		MeasurementChartPanel.handleOutputVoltChart(panel, e);
	}
}
