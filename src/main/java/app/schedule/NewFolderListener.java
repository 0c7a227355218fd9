package app.schedule;

import Venus.manager.ManagerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the tree panel's current folder to the enclosing manager frame when an action fires.
 */
class NewFolderListener implements ActionListener {

    private final TreePanel source;

    NewFolderListener(TreePanel source) {
        this.source = source;
    }

    /**
     * Any change in how the tree panel is nested breaks this chain of getParent calls and the cast
     * to ManagerFrame.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // the manager frame is the fifth ancestor of the tree panel
        ((ManagerFrame) source.getParent().getParent().getParent().getParent().getParent()).openFolder(source.currentFolder);
    }

}
