package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OyoahaLafListener implements ActionListener {

  private final UpsMainFrame owner;
  private final String lafName;

  OyoahaLafListener(UpsMainFrame owner, String lafName) {
    this.owner  = owner;
    this.lafName = lafName;
  }

  public void actionPerformed(ActionEvent e) {
    owner.lookAndFeelName = "com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel";
    UpsMainFrame.setTheme(owner, lafName);
    owner.applyLookAndFeel();
  }

}
