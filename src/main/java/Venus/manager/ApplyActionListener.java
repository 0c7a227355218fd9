package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    private final EmailSettingsPanel owner;

    ApplyActionListener(EmailSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        EmailSettingsPanel.handleAdd(owner);
    }
}
