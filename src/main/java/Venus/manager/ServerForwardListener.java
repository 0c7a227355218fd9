package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerForwardListener implements ActionListener {
    private final MeasurementChartPanel owner;

    ServerForwardListener(MeasurementChartPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        MeasurementChartPanel.handleInputVoltChart(owner, e);
    }
}
