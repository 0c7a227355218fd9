/*
 * Keeps the chart panel given at construction and passes it along with each event, and holds no
 * other state.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes chart load actions to MeasurementChartPanel.handleLoadChart.
 */
class LoadChartListener implements ActionListener {
	private final MeasurementChartPanel owner;

	LoadChartListener(MeasurementChartPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		MeasurementChartPanel.handleLoadChart(owner, event);
	}
}
