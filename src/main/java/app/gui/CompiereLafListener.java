/*
 * Menu action that sets the owning frame's lookAndFeelName to the Compiere look-and-feel class,
 * then asks the frame to reapply its look and feel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompiereLafListener implements ActionListener {

  private final UpsMainFrame owner;

  CompiereLafListener(UpsMainFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
     owner.lookAndFeelName = "org.compiere.plaf.CompiereLookAndFeel";
     owner.applyLookAndFeel();
  }

}
