/*
 * Shows a message through MessageDialogTask on its own thread. After five seconds, it interrupts
 * that thread if it is still running.
 */
package app.ui;

import java.awt.Component;

class TimedRunnable
  implements Runnable
{
  TimedRunnable(Component component, String message)
  {
    this.component = component;
    this.message = message;
  }

  public void run()
  {
    Thread messageThread = new Thread(new MessageDialogTask(this, this.component, this.message));

    messageThread.start();
    try
    {
      Thread.sleep(5000L);

      // Checked only once, so a task that is already finished is left alone.
      if (messageThread.isAlive())
        messageThread.interrupt();
    }
    catch (InterruptedException e)
    {
    }
  }

  private final Component component;
  private final String message;
}
