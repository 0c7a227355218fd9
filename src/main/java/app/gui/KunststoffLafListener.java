/*
 * Menu action that sets the owning frame's lookAndFeelName to the Kunststoff look-and-feel class,
 * then asks the frame to reapply its look and feel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KunststoffLafListener implements ActionListener {

  private final UpsMainFrame owner;

  KunststoffLafListener(UpsMainFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
     owner.lookAndFeelName = "com.incors.plaf.kunststoff.KunststoffLookAndFeel";
     owner.applyLookAndFeel();
  }

}
