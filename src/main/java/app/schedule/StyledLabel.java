/*
 * Label that paints its text centred, optionally over a rounded coloured box. Leading marker
 * characters in the text set two flags: the constructor strips the markers, and paint uses the
 * flags to pick the box colour.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/** Styled label used in tables. Provides custom formatted text */
class StyledLabel extends JLabel {
   private String text;
   boolean highlighted = false;
   boolean warning = false;
   /**
    * The asterisk is checked before the minus, so "*-Low" sets both flags and shows "Low", while
    * "-*Low" sets only warning and shows "*Low".
    */
   StyledLabel (String text) { 
      if (text.startsWith("*")) {
         text = text.substring (1);
         highlighted = true;
      }
      if (text.startsWith("-")) {
         text = text.substring (1);
         warning = true;
      }
      this.text = text; 
   }
   public void paint (Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      FontRenderContext frc = g2.getFontRenderContext();
      TextLayout layout = new TextLayout(text, g2.getFont(), frc);
      Rectangle2D bounds = g2.getFontMetrics().getStringBounds(text, g2);

      // The box is drawn only when highlighted, yellow with warning and green without, so warning
      // alone changes nothing on screen.
      if (highlighted) {
         if (warning) {
            g2.setColor (Color.yellow);
         }
         else {
            g2.setColor (Color.green);
         }
         // Halving with >>1 centres the box on the text, padded by 3 pixels on the left and right,
         // with rounded corners 10 pixels across.
         g2.fillRoundRect (((int) (getWidth() - bounds.getWidth()) >> 1) - 3, ((int) (getHeight() - bounds.getHeight()) >> 1) + 3,
          (int) bounds.getWidth() + 6, (int) bounds.getHeight() + 3, 10, 10);
      }
      g2.setColor (Color.black);
      // The y value is the text baseline, placed at half of the label height plus the text height
      // so the text sits centred vertically.
      layout.draw(g2, (int) (getWidth() - bounds.getWidth()) >> 1, (int) (getHeight() + bounds.getHeight()) >> 1);
   }
}
