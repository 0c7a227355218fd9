package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {
	private final MeasurementChartPanel panel;

	PanelActionListener2(MeasurementChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent eventObj) {
		MeasurementChartPanel.handleOutputVoltChart(panel, eventObj);
	}
}
