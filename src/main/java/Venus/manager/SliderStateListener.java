/*
 * Forwards each action to the static MeasurementChartPanel.handleRangeSelection, passing the chart
 * panel this listener was built for.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderStateListener implements ActionListener {
	private final MeasurementChartPanel owner;

	SliderStateListener(MeasurementChartPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MeasurementChartPanel.handleRangeSelection(owner);
	}
}
