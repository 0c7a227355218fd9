/*
 * Runnable that calls the static ManagerController.start with its controller when run.
 */
package Venus.manager;

class ManagerStartTask implements Runnable {
  private final ManagerController controller;

  ManagerStartTask(ManagerController controller) {
    this.controller = controller;
  }

  public void run() {
    ManagerController.start(controller);
  }
}
