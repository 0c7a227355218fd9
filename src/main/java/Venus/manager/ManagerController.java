package Venus.manager;

import app.config2.IniFile;
import app.gui.LicenseKey;
import app.gui.UpsMainFrame;

/**
 * Starts the manager once its window is up: the login, the rights of the user, polling and a
 * first walk of every node, then the auto walk of upsmon.ini ([System] autowalk, in ms; 0 is off).
 */
public class ManagerController
{
  private final ManagerFrame frame;

  ManagerController(ManagerFrame frame)
  {
    this.frame = frame;
  }

  static void start(ManagerController controller)
  {
    controller.start();
  }

  private void start()
  {
    // returns once a user has logged in
    new UserLoader(frame).run();
    frame.status.licensed = LicenseKey.isValidLicense(UpsMainFrame.licenceNumber2);
    frame.status.active = frame.currentUser.clearLog;
    frame.access.granted = frame.currentUser.showLogGraph;
    frame.setActive(true);
    frame.setLoading(true);
    new NodeSyncTask(frame, MainFrame.getNodes(), false).run();
    long period = 0;
    try
    {
      period = Long.parseLong(new IniFile("upsmon.ini").getString("System", "autowalk"));
    }
    catch (Exception e)
    {
    }
    while (period > 0)
    {
      try
      {
        Thread.sleep(period);
      }
      catch (InterruptedException e)
      {
      }
      new NodeRefreshTask(frame, MainFrame.getNodes(), true).run();
    }
  }
}
