/*
 * Splash window that, when shown, beeps, centres itself on the screen at its preferred size, waits
 * two seconds and disposes itself.
 */
package app.schedule;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class SplashFrame extends JFrame {

  public void show() {

    Toolkit.getDefaultToolkit().beep();

    Dimension size = getPreferredSize();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    setBounds((screenSize.width - size.width)>>1, (screenSize.height-size.height)>>1, size.width, size.height);

    // Now, display ourselves, wait 2 seconds, and dispose
    // super.show, as setVisible(true) comes back to this show
    super.show();

    try {
      // The sleep blocks the calling thread, so show returns only after the frame is gone.
      Thread.sleep(2000);
      dispose();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hideWindow() {
    setVisible(false);
  }

  /**
   * Static entry point so other classes can hide the frame through its private hideWindow.
   */
  static void requestHide(SplashFrame frame) {
    frame.hideWindow();
  }
}
