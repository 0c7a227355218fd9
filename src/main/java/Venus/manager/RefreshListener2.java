package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {

    private final ManagerFrame owner;

    RefreshListener2(ManagerFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Refreshes the owner's view for its current selection.
        owner.refresh(owner.getSelection());
    }
}
