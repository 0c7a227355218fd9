/*
 * Forwards every action event, together with the panel given at construction, to the static
 * MeasurementChartPanel.handleBypassVoltChart; the listener keeps no state besides that panel.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BypassVoltChartListener implements ActionListener {
    private final MeasurementChartPanel owner;

    BypassVoltChartListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleBypassVoltChart(owner, e);
    }
}
