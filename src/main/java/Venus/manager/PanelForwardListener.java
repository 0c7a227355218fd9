package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelForwardListener implements ActionListener {
    private final MeasurementChartPanel owner;

    PanelForwardListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleBypassFreqChart(owner, e);
    }
}
