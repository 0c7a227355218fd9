/*
 * Window listener that hands each closing request to the static ManagerFrame.exitApplication for
 * its frame.
 */
package Venus.manager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  private final ManagerFrame owner;

  WindowCloseListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void windowClosing(WindowEvent e) {
    ManagerFrame.exitApplication(owner);
  }
}
