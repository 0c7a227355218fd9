/*
 * Hands each action, together with the chart panel it was built with, to
 * MeasurementChartPanel.handleInputVoltChart.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InputVoltChartListener implements ActionListener {
    private final MeasurementChartPanel owner;

    InputVoltChartListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleInputVoltChart(owner, e);
    }
}
