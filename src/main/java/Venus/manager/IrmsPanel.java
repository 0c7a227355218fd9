package Venus.manager;

import Venus.SnmpActionHandler;

import irms.IrmsOutletPanel;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Tab with the outlets of the selected IRMS unit and the On, Off, Reset and Test commands for the
 * outlet clicked last. The outlet panel is the one the alarm settings share
 * (SnmpActionHandler.treeManager.config.outletPanel); it sits two levels below this tab.
 */
public class IrmsPanel extends JPanel implements OutletViewer {

    /** The outlet the commands act on, 0 to 7, or -1 before one is clicked. */
    static class Selector {
        int index = -1;
    }

    /** Handed to the outlet commands as their last argument. */
    static boolean forceSend;

    Selector selector = new Selector();

    JButton buttonOn, buttonOff, buttonReset, buttonTest;

    private IrmsOutletPanel outletPanel;

    public IrmsPanel() {
        setLayout(null);
        outletPanel = SnmpActionHandler.treeManager.config.outletPanel;
        JPanel holder = new JPanel(null);
        holder.setBounds(20, 30, 660, 100);
        outletPanel.setBounds(0, 0, 660, 100);
        holder.add(outletPanel);
        add(holder);

        buttonOn = new JButton("On");
        buttonOff = new JButton("Off");
        buttonReset = new JButton("Reset");
        buttonTest = new JButton("Test");
        JButton[] buttons = {buttonOn, buttonOff, buttonReset, buttonTest};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBounds(20 + i * 120, 150, 100, 26);
            buttons[i].addActionListener(new IrmsActionListener(this));
            add(buttons[i]);
        }
    }

    public void selectOutlet(int index) {
        selector.index = index;
        refresh(index);
    }

    /** Marks the outlet on the outlet panel again and repaints it. */
    public void refresh(int index) {
        outletPanel.selected = index >= 0;
        outletPanel.selectedSlot = index;
        outletPanel.repaint();
    }

    /** True while no outlet has been clicked, so the buttons send nothing. */
    static boolean isNoneSelected(IrmsPanel panel, int index) {
        return index < 0;
    }
}
