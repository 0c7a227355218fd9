package app.ui;

import java.awt.Component;

class TimedRunnable
  implements Runnable
{
  TimedRunnable(Component paramComponent, String paramString)
  {
    this.component = paramComponent;
    this.message = paramString;
  }

  /**
   * Shows the message on a second thread and interrupts that thread if it is still alive after
   * 5000 ms. If this thread is interrupted first, the check is skipped.
   */
  public void run()
  {
    Thread localThread = new Thread(new MessageDialogTask(this, this.component, this.message));

    localThread.start();
    try
    {
      Thread.sleep(5000L);

      if (localThread.isAlive())
        localThread.interrupt();
    }
    catch (InterruptedException localInterruptedException)
    {
    }
  }

  private final Component component;
  private final String message;
}
