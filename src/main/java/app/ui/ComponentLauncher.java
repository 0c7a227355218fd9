/*
 * Starts a TimedRunnable for the message on a new thread, so launch returns at once.
 */
package app.ui;

import java.awt.Component;

public class ComponentLauncher
{
  public static void launch(Component parent, String message)
  {
    new Thread(new TimedRunnable(parent, message)).start();
  }
}
