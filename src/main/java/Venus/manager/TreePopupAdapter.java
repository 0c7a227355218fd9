/*
 * Shows the main frame's popup menu over the tree on the platform's popup gesture, with the
 * current panel's name as its title.
 */
package Venus.manager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class TreePopupAdapter extends MouseAdapter {
    private final MainFrame owner;

    TreePopupAdapter(MainFrame owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * The trigger is checked on both press and release because platforms differ on which one
     * carries it. The row under the pointer is selected before getCurrentPanel supplies the title.
     * Inserting the new label at 0 and removing index 1 replaces the previous title, which
     * requires the menu to already hold an item at index 0.
     */
    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            owner.tree.setSelectionPath(owner.tree.getPathForLocation(e.getX(), e.getY()));
            JLabel nameComponent = new JLabel(owner.getCurrentPanel().getName());
            owner.popupMenu.insert(nameComponent, 0);
            owner.popupMenu.remove(1);
            owner.popupMenu.show(owner.tree, e.getX(), e.getY());
        }
    }
}
