/*
 * Paints the label's text centred with a dark outline. When glowing is set, the text sits on a
 * rounded gradient that runs from white to a red taken from the alarm panel's counter. The counter
 * is read on every paint, so repainting while it changes makes the red pulse.
 */
package app.schedule;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

class GlowLabel extends JLabel {
    
    public boolean glowing;
    private final AlarmPanel alarmPanel;
    
    public void paint(Graphics g) {
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Half the text width, used to centre the string horizontally.
        int strWidth = g.getFontMetrics().stringWidth(getText()) >> 1;
        
        // Folds the counter into a rise and fall: 0 to 255 is used as is, and above that 510 minus
        // the counter falls back, so 300 gives 210. Color only accepts 0 to 255, so the counter
        // has to stay within 0 to 510.
        int sv = alarmPanel.counter;
        if (alarmPanel.counter > 255) {
            sv = 510 - alarmPanel.counter;
        }
        if (glowing) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new GradientPaint(0, 0, Color.white, 30, 30, new Color(sv, 0, 0)));
            g2.fillRoundRect(3, 3, getWidth() - 6, getHeight() - 6, 30, 30);
        }
        // These four black copies sit one pixel left or right and one pixel above or below the
        // final text position, which outlines the text drawn last.
        g.setColor(Color.black);
        g.drawString(getText(), (getWidth() >> 1) - strWidth - 1, (getHeight() >> 1) + 3);
        g.drawString(getText(), (getWidth() >> 1) - strWidth + 1, (getHeight() >> 1) + 3);
        g.drawString(getText(), (getWidth() >> 1) - strWidth - 1, (getHeight() >> 1) + 5);
        g.drawString(getText(), (getWidth() >> 1) - strWidth + 1, (getHeight() >> 1) + 5);
        
        if (glowing) {
            g.setColor(Color.white);
        }
        else {
            g.setColor(Color.DARK_GRAY);
        }
        
        g.drawString(getText(), (getWidth() >> 1) - strWidth, (getHeight() >> 1) + 4);
    }
    
    public GlowLabel(AlarmPanel alarmPanel) {
        super();
        this.alarmPanel = alarmPanel;
        glowing = false;
    }
}
