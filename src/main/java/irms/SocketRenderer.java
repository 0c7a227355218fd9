/*
 * Holds the display state of one outlet and paints it as a colored block under the shared outlet
 * icon, with its label centered below. The block is gray by default or while the unit is offline,
 * green for state 1 and blue for state 2.
 */
package irms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Draws a single outlet socket with its label
 */
class SocketRenderer {
    public int  state;
    public float current;
    public String label;
    public int  threshold;
    private final IrmsOutletPanel unit;

    private void drawSocket(Graphics g, int xc, int yc) {
        g.setColor(new Color(150, 150, 150));
        if (unit.online) {
            if (state == 1) {
                g.setColor(new Color(0, 240, 0));
            }
            if (state == 2) {
                g.setColor(new Color(150, 150, 240));
            }
        }
        // Checked after the state colors, so over-threshold red replaces them even for an offline
        // unit.
        if (current > threshold)
            g.setColor(new Color(255, 0, 0));
        g.fillRect(xc + 13, yc, 36, 24);
        g.drawImage(IrmsOutletPanel.icon, xc + 13, yc, unit);
        g.setColor(Color.YELLOW);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                RenderingHints.VALUE_ANTIALIAS_ON);
        if (label != null) {
            g.setFont(new Font("Dialog", Font.BOLD, 10));
            int width = (int)g.getFontMetrics().getStringBounds(label, g).getWidth();
            // Centers the label in a 62-pixel cell: a label 30 pixels wide starts at xc + 16.
            g.drawString(label, xc + ((62 - width) >> 1), yc + 36);
        }
    }

    static void drawSocket(SocketRenderer socket, Graphics g, int xc, int yc) {
        socket.drawSocket(g, xc, yc);
    }

    /**
     * Creates a new socket renderer for the given unit
     */
    public SocketRenderer(IrmsOutletPanel unit) {
        this.unit = unit;
        state = 0;
        label = "";
        // With a threshold of 0, any positive current paints the block red.
        threshold = 0;
    }
}
