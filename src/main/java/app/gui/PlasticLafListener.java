/*
 * Menu action that sets the owning frame's lookAndFeelName to the JGoodies Plastic class, then
 * asks the frame to reapply its look and feel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlasticLafListener implements ActionListener {

  private final UpsMainFrame owner;

  PlasticLafListener(UpsMainFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
     owner.lookAndFeelName = "com.jgoodies.plaf.plastic.PlasticLookAndFeel";
     owner.applyLookAndFeel();
  }

}
