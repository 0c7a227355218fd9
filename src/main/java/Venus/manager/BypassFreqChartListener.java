/*
 * Passes the chart panel it holds and the triggering event to
 * MeasurementChartPanel.handleBypassFreqChart on every action.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BypassFreqChartListener implements ActionListener {
    private final MeasurementChartPanel owner;

    BypassFreqChartListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleBypassFreqChart(owner, e);
    }
}
