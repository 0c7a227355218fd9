package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowActionListener implements ActionListener {
    private final MainFrame owner;

    ShowActionListener(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.setLoading(true);
    }
}
