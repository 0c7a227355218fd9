/*
 * Runnable that ProgressFrame.setProgress queues with invokeLater, so the bar is changed on the
 * Swing event thread. It maps a step number to a bar value and a bundle text.
 */
package app.gui;

import java.awt.Color;
import java.util.ResourceBundle;

class ProgressUpdater implements Runnable {

  private final ProgressFrame frame;
  private final int step;

  ProgressUpdater(ProgressFrame frame, int step) {
    this.frame = frame;
    this.step = step;
  }

  public void run() {
    // Any step without a case keeps the current text but still sets the value.
    String text = frame.progressBar.getString();
    switch(step) {
      case 1:
        text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend1");
        break;
      case 2:
        text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend1");
        break;
      case 3:
        text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend1");
        break;
      case 4:
        text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend1");
        break;
      case 5:
        // Step 5 fills the bar to the maximum of 5 that ProgressFrame set, and shows the smssend3
        // text.
        text = ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend3");
        break;
      case 0:
        // Step 0 marks failure by turning the bar red. The value 7 lies above the maximum of 5, so
        // the bar is shown full.
        frame.progressBar.setForeground(Color.red);
        frame.progressBar.setValue(7);
        frame.progressBar.setString(ResourceBundle.getBundle("i18n/ManagerBundle").getString("smssend2"));
        return;
    }
    frame.progressBar.setValue(step);
    frame.progressBar.setString(text);
  }

}
