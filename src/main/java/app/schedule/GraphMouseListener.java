/*
 * Turns mouse presses and releases on a TreePanel into area selection, icon grabbing and context
 * menus. A press records the first corner when an area is armed (hasArea) and grabs the icon under
 * the pointer into movingNode. A release normalises the corners and clears hasArea, so each arming
 * yields one rectangle. The popup test runs on both press and release because platforms raise the
 * popup trigger at different moments. A popup shows itemMenu over an icon and folderMenu
 * elsewhere.
 */
package app.schedule;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class GraphMouseListener implements MouseListener {
    private final TreePanel graph;

    GraphMouseListener(TreePanel graph) {
        this.graph = graph;
    }

    public void mousePressed(MouseEvent event) {
        if (graph.hasArea) {
            graph.dragging = true;
            graph.selectedArea.activeX1 = event.getX();
            graph.selectedArea.activeY1 = event.getY();
        }
        if (event.isPopupTrigger()) {
            if (graph.findIconAt(event.getX(), event.getY()) != null) {
                graph.itemMenu.show(graph, event.getX(), event.getY());
            } else {
                graph.folderMenu.show(graph, event.getX(), event.getY());
            }
        }
        // Set on every press, and null when no icon is under the pointer.
        graph.movingNode = graph.findIconAt(event.getX(), event.getY());
    }

    public void mouseReleased(MouseEvent event) {
        if (graph.hasArea) {
            graph.dragging = false;
            graph.hasArea = false;
            // Orders the corners so that (x1,y1) is top-left. Pressing at (50,80) and releasing at
            // (10,100) stores 10,80 and 50,100.
            int x1 = Math.min(graph.selectedArea.activeX1, event.getX());
            int y1 = Math.min(graph.selectedArea.activeY1, event.getY());
            int x2 = Math.max(graph.selectedArea.activeX1, event.getX());
            int y2 = Math.max(graph.selectedArea.activeY1, event.getY());
            graph.selectedArea.activeX1 = x1;
            graph.selectedArea.activeY1 = y1;
            graph.selectedArea.activeX2 = x2;
            graph.selectedArea.activeY2 = y2;
        }
        if (event.isPopupTrigger()) {
            if (graph.findIconAt(event.getX(), event.getY()) != null) {
                graph.itemMenu.show(graph, event.getX(), event.getY());
            } else {
                graph.folderMenu.show(graph, event.getX(), event.getY());
            }
        } else {
            // Hover is updated only on releases that did not open a menu.
            graph.updateHover(event.getX(), event.getY());
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
    }
}
