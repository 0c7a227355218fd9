/*
 * Draws a schematic image for a SchemePanel model. A thread started in the constructor steps
 * animStep from 0 to 99 in an endless loop and repaints after each step. paint uses that step to
 * grow a frame around the area chosen by model.displayMode and to blink overlay images for the
 * model's status flags. When the model reports the pointer inside, a crosshair with coordinates
 * and an area label is drawn on top.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

class SchemaPanel extends JComponent
      implements Runnable {
   /**
    * Base image; setEnabled swaps it for a grayed copy or a fresh load.
    */
   ImageIcon schemaIcon;
   ImageIcon inputIcon,
         outputIcon,
         bypassIcon,
         batteryIcon,
         batteryAltIcon;
   boolean enabled;
   /**
    * Animation phase, kept in 0..99 by run; starts at 5.
    */
   int animStep;
   /**
    * Pointer position, read only by drawCrosshair.
    */
   int mouseX,
         mouseY;
   public final SchemePanel model;

   SchemaPanel(SchemePanel owner) {
      model = owner;
      schemaIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schema.gif"));
      inputIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schemainr.gif"));
      outputIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schemaout.gif"));
      bypassIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schemabypr.gif"));
      batteryIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schemabatr.gif"));
      batteryAltIcon = new ImageIcon(model.getClass().getResource("/img/trek1/schemabaty.gif"));
      enabled = true;
      animStep = 5;
      // Two separate handler instances receive mouse events and motion events.
      addMouseListener(new PanelMouseHandler(this));
      addMouseMotionListener(new PanelMouseHandler(this));
      // The thread's loop has no exit, so it keeps repainting for as long as it runs.
      new Thread(this).start();
   }

   /**
    * Disabling grays the current image, so a second call grays an already gray copy; enabling
    * reloads the original from resources.
    */
   public void setEnabled(boolean flag) {
      enabled = flag;
      if (enabled) {
         schemaIcon = new ImageIcon(getClass().getResource("/img/trek1/schema.gif"));
      } else {
         schemaIcon = new ImageIcon(GrayFilter.createDisabledImage(schemaIcon.getImage()));
      }
      repaint();
   }

   /**
    * Drawing order: the state frame, then the base image at y=100, then the overlays, then the
    * crosshair on top.
    */
   public void paint(Graphics g) {
      g.setColor(Color.WHITE);
      if (enabled) {
         drawStateBox(g);
      }
      g.drawImage(schemaIcon.getImage(), 0, 100, this);
      if (enabled) {
         // Overlays are drawn only while animStep is 51..99, so each active flag blinks on for
         // just under half of every cycle.
         if (model.onBattery && animStep > 50) {
            g.drawImage(inputIcon.getImage(), 0, 142, this);
         }
         if (model.disabled && animStep > 50) {
            g.drawImage(outputIcon.getImage(), 285, 144, this);
         }
         if (model.hasBypass && animStep > 50) {
            g.drawImage(bypassIcon.getImage(), 78, 103, this);
         }
         // batteryLow and replaceBattery share the position (178, 162); if both are set, the later
         // replaceBattery image covers it.
         if (model.batteryLow && animStep > 50) {
            g.drawImage(batteryAltIcon.getImage(), 178, 162, this);
         }
         if (model.replaceBattery && animStep > 50) {
            g.drawImage(batteryIcon.getImage(), 178, 162, this);
         }
      }
      if (model.pointerInside) {
         drawCrosshair(g);
      }
   }

   public void run() {
      // Each pass advances one step and wraps 99 to 0. A cycle is 100 sleeps: for example, 100 x
      // 20 ms = 2 s in mode 0, 1.4 s in mode 4 and 1 s otherwise, plus drawing time.
      do {
         animStep++;
         animStep %= 100;
         try {
            int sleepTime = 10;
            if (model.displayMode == 0) {
               sleepTime = 20;
            } else if (model.displayMode == 4) {
               sleepTime = 14;
            }
            Thread.sleep(sleepTime);
         } catch (Exception e) {
            e.printStackTrace();
         }
         repaint();
      } while (true);
   }

   /**
    * Red while the model reports a press, yellow otherwise. Dots mark the pointer on all four
    * edges, and 20 ticks every 20 px (0 to 380) mark both lines.
    */
   public void drawCrosshair(Graphics g) {
      if (model.pointerPressed) {
         g.setColor(Color.red);
      } else {
         g.setColor(Color.yellow);
      }
      g.fillOval(mouseX - 5, -5, 10, 10);
      g.fillOval(-5, mouseY - 5, 10, 10);
      g.fillOval(mouseX - 5, 295, 10, 10);
      g.fillOval(399, mouseY - 5, 10, 10);
      g.drawLine(mouseX, 0, mouseX, 300);
      g.drawLine(0, mouseY, 404, mouseY);
      for (int i = 0; i < 20; i++) {
         g.drawLine(mouseX - 2, i * 20, mouseX + 2, i * 20);
         g.drawLine(i * 20, mouseY - 2, i * 20, mouseY + 2);
      }
      g.drawString("" + mouseX + "; " + mouseY, mouseX - 40, mouseY + 10);
      // hoverMode 1..4 picks the label; any other value shows "General".
      switch (model.hoverMode) {
         case 1:
            g.drawString(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Input"), mouseX + 2, mouseY - 2);
            break;

         case 2:
            g.drawString(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Battery"), mouseX + 2, mouseY - 2);
            break;

         case 3:
            g.drawString(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Output"), mouseX + 2, mouseY - 2);
            break;

         case 4:
            g.drawString(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Bypass"), mouseX + 2, mouseY - 2);
            break;

         default:
            g.drawString(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("General"), mouseX + 2, mouseY - 2);
            break;
      }
   }

   /**
    * Each mode picks a region and draws two frames, the inner one inset by 5 px per side; the
    * default frames the whole drawing.
    */
   public void drawStateBox(Graphics g) {
      g.setColor(Color.white);
      switch (model.displayMode) {
         case 1:
            drawAnimatedRect(g, 0, 122, 113, 182);
            drawAnimatedRect(g, 5, 127, 108, 177);
            break;

         case 2:
            drawAnimatedRect(g, 163, 182, 232, 230);
            drawAnimatedRect(g, 168, 187, 227, 225);
            break;

         case 3:
            drawAnimatedRect(g, 282, 122, 398, 182);
            drawAnimatedRect(g, 287, 127, 393, 177);
            break;

         case 4:
            drawAnimatedRect(g, 60, 80, 330, 162);
            drawAnimatedRect(g, 65, 85, 325, 157);
            break;

         default:
            drawAnimatedRect(g, 0, 70, 398, 232);
            drawAnimatedRect(g, 5, 75, 393, 227);
            break;
      }
   }

   // Draws the rectangle scaled around its centre by the current animation step
   public void drawAnimatedRect(Graphics g, int x1, int y1, int x2, int y2) {
      // x1 + x2 >> 1 is (x1+x2)/2, because + binds tighter than >>. Example: x1=0, x2=100,
      // animStep=50 gives newX1 = 0+50*50/100 = 25 and width 100*50/100 = 50, so the frame spans
      // 25..75. At step 0 the frame shrinks to the centre point.
      int newX1 = x1 + (((x1 + x2 >> 1) - x1) * (100 - animStep)) / 100;
      int newY1 = y1 + (((y1 + y2 >> 1) - y1) * (100 - animStep)) / 100;
      int newWidth = (x2 - x1) * animStep / 100;
      int newHeight = (y2 - y1) * animStep / 100;
      g.drawRect(newX1, newY1, newWidth, newHeight);
   }
}
