package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlForwardListener implements ActionListener {
    private final MeasurementChartPanel owner;

    ControlForwardListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleOutputFreqChart(owner, e);
    }
}
