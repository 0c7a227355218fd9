/*
 * Forwards each action event, with the chart panel it was built with, to
 * MeasurementChartPanel.handleBatteryChart.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BatteryChartListener implements ActionListener {
    private final MeasurementChartPanel owner;

    BatteryChartListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleBatteryChart(owner, e);
    }
}
