/*
 * Draws a bar whose filled length is the given colour's alpha, taken as a percent of the label's
 * width.
 */
package app.schedule;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

class PercentBarLabel extends JLabel {

  private Color color;
  private int alpha;

  PercentBarLabel(Color c) {
    // Alpha is the percent shown. For example, at width 200 and alpha 50 the fill covers 100 px,
    // its gradient reaching full colour at (50,50), and the rest is background.
    alpha=c.getAlpha();
    // Rebuilding the colour from its RGB value makes it fully opaque for the fill.
    color=new Color(c.getRGB());
  }

  public void paint(Graphics g) {

    Graphics2D g2 = (Graphics2D)g;

    g2.setPaint(new GradientPaint(0,0,Color.white,(getWidth()*alpha)/200,(getWidth()*alpha)/200,color));
    g2.fillRect(0,0,(getWidth()*alpha)/100,getHeight());

    if (alpha!=255) {
      g2.setColor(getBackground());
      g2.fillRect((getWidth()*alpha)/100,0,getWidth(),getHeight());
    }

    g2.setColor(Color.white);
    g2.drawString(""+alpha+" %",getWidth()>>1,getHeight()>>1);
  }
}
