package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Any action refreshes the slider state of the chart panel.
 */
class PanelRefreshListener implements ActionListener {
	private final MeasurementChartPanel owner;

	PanelRefreshListener(MeasurementChartPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MeasurementChartPanel.handleRangeSelection(owner);
	}
}
