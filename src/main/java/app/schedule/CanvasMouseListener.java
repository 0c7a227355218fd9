/*
 * Passes mouse motion to the tree panel: a move updates the hovered node and a drag moves to the
 * pointer position, each followed by a repaint.
 */
package app.schedule;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class CanvasMouseListener implements MouseMotionListener {
    private final TreePanel panel;

    CanvasMouseListener(TreePanel panel) {
        this.panel = panel;
    }

    public void mouseMoved(MouseEvent e) {
        panel.hoveredNode = panel.findChildAt(e.getX(), e.getY(), null);
        panel.repaint();
    }

    public void mouseDragged(MouseEvent e) {
        panel.move(e.getX(), e.getY());
        panel.repaint();
    }
}
