package Venus.manager;

/**
 * A container that shows an irms.IrmsOutletPanel and is told which outlet the user clicked.
 */
public interface OutletViewer {
    void selectOutlet(int index);
}
