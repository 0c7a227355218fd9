/*
 * Hands every action it gets to MeasurementChartPanel.handleOutputFreqChart, along with the chart
 * panel it was built with.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputFreqChartListener implements ActionListener {
    private final MeasurementChartPanel owner;

    OutputFreqChartListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleOutputFreqChart(owner, e);
    }
}
