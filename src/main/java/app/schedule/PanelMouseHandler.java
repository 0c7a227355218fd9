/*
 * Maps pointer activity on a SchemaPanel to its model. Moves set hoverMode and presses set
 * displayMode from the same hit test, which also stores the pointer position in the panel. Press,
 * release, enter and exit update the model's pointer flags. Each hit test runs before its repaint,
 * so the repaint shows the new mode.
 */
package app.schedule;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class PanelMouseHandler extends MouseInputAdapter {
   private final SchemaPanel panel;

   public void mouseMoved(MouseEvent event) {
         this.panel.model.hoverMode = this.hitTestButton(event);
      this.panel.repaint();
   }

   public void mousePressed(MouseEvent event) {
         this.panel.model.pointerPressed = true;
         this.panel.model.displayMode = this.hitTestButton(event);
      // animStep is reset so that the press animation starts over. onPress runs after
      // displayMode is set.
      this.panel.animStep = 0;
         this.panel.model.onPress();
      this.panel.repaint();
   }

   public void mouseReleased(MouseEvent event) {
         this.panel.model.pointerPressed = false;
   }

   public void mouseEntered(MouseEvent event) {
         this.panel.model.pointerInside = true;
   }

   public void mouseExited(MouseEvent event) {
         this.panel.model.pointerInside = false;
   }

   // Returns the number (1-4) of the button region under the pointer, or 0 when it is in none
   private int hitTestButton(MouseEvent event) {
      this.panel.mouseX = event.getX();
      this.panel.mouseY = event.getY();
      // All bounds are strict, so pixels on a border (x 113 or 285, y 142) belong to no region.
      // Region 4 is tested last and so wins where it overlaps: (200,150) gives 2, and (200,100)
      // gives 4.
      byte button = 0;
      if(0 < this.panel.mouseX && this.panel.mouseX < 113 && 142 < this.panel.mouseY && this.panel.mouseY < 240) {
         button = 1;
      }

      if(113 < this.panel.mouseX && this.panel.mouseX < 285 && 142 < this.panel.mouseY && this.panel.mouseY < 240) {
         button = 2;
      }

      if(285 < this.panel.mouseX && this.panel.mouseX < 395 && 142 < this.panel.mouseY && this.panel.mouseY < 240) {
         button = 3;
      }

      if(70 < this.panel.mouseX && this.panel.mouseX < 320 && 80 < this.panel.mouseY && this.panel.mouseY < 142) {
         button = 4;
      }

      return button;
   }

   public PanelMouseHandler(SchemaPanel panel) {
      this.panel = panel;
   }
}
