/*
 * Menu action that selects the Oyoaha look and feel with the theme name given at construction. It
 * stores the class name, passes the theme to the static UpsMainFrame.setTheme, and only then calls
 * applyLookAndFeel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OyoahaLafListener implements ActionListener {

  private final UpsMainFrame owner;
  private final String themeName;

  OyoahaLafListener(UpsMainFrame owner, String themeName) {
    this.owner  = owner;
    this.themeName = themeName;
  }

  public void actionPerformed(ActionEvent e) {
    owner.lookAndFeelName = "com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel";
    UpsMainFrame.setTheme(owner, themeName);
    owner.applyLookAndFeel();
  }

}
