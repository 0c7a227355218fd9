package app.ui;

import java.awt.Component;

public class ComponentLauncher
{
  /**
   * The message runs on its own thread, so the caller doesn't wait. TimedRunnable interrupts it
   * after five seconds.
   */
  public static void launch(Component paramComponent, String paramString)
  {
    new Thread(new TimedRunnable(paramComponent, paramString)).start();
  }
}
