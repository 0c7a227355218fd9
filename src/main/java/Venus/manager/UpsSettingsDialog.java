/*
 * Dialog for picking a device, a date and a frequency; its OK button hands them to a
 * UpsTreeController through ScheduleActionListener. initComponents first derives screenBaseSize
 * and scaleFactor from the screen and then the minimum dialogSize. Only after that does it create,
 * label and place the widgets with GridBagLayout, with every inset scaled by createInsets. The
 * constructor then fills deviceCombo and installs the spinner models, and show packs the window,
 * enlarges it to dialogSize and centers it.
 */
package Venus.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

public class UpsSettingsDialog extends JDialog {
    /**
     * The device list is a snapshot of MainFrame.getNodes taken at construction, with dummy nodes
     * skipped. The combo can end up empty, in which case its null selection is what the OK
     * listener passes on.
     */
    public UpsSettingsDialog(UpsTreeController callback) {
        initComponents();
        setTitle(localize("Title"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        Enumeration nodes = MainFrame.getNodes().elements();
        while (nodes.hasMoreElements()) {
            SnmpTreeNode node = (SnmpTreeNode) nodes.nextElement();
            if (!node.isDummy()) {
                deviceCombo.addItem(node);
            }
        }

        cancelButton.addActionListener(
                new SettingsCancelListener(this));

        okButton.addActionListener(new ScheduleActionListener(this, callback));

        // The models are set after initComponents because the spinners are created there. The date
        // model starts at the current time, and the frequency starts at 6 within the range 1 to
        // 100.
        dateSpinner.setModel(new SpinnerDateModel());
        frequencySpinner.setModel(new SpinnerNumberModel(6, 1, 100, 1));
    }

    @Override
    public void show() {
        pack();
        setSize(
                new Dimension(
                        Math.max(this.getWidth(), dialogSize.width),
                        Math.max(this.getHeight(), dialogSize.height)));
        setLocationRelativeTo(null); // center
        super.show();
    }

    /**
     * Title returns fixed text, and UPS is read from the i18n/ups bundle under Device. Every other
     * key is read from i18n/ManagerBundle, and a missing key throws MissingResourceException.
     */
    private String localize(String key) {
        if (key.equals("Title")) return "PowerNETGuard";
        else if (key.equals("UPS"))
            return ResourceBundle.getBundle("i18n/ups").getString("Device");
        return ResourceBundle.getBundle("i18n/ManagerBundle").getString(key);
    }

    /**
     * Order matters here. computeDialogSize and every createInsets call read screenBaseSize and
     * scaleFactor, so the scale must be computed first. The widgets must also exist before
     * layoutComponents labels them and addComponents places them.
     */
    private void initComponents() {
        localize("Title");
        computeScreenScale();
        computeDialogSize();
        createWidgets();
        layoutComponents();
        addComponents();
    }

    private void createWidgets() {
        mainPanel = new JPanel();
        centerPanel = new JPanel();
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        upsLabel = new JLabel();
        deviceCombo = new JComboBox();
        installLabel = new JLabel();
        dateSpinner = new JSpinner();
        frequencyLabel = new JLabel();
        frequencySpinner = new JSpinner();
        leftSpacer = new JPanel();
        rightSpacer = new JPanel();
        buttonPanel = new JPanel();
        buttonSpacer = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        buttonFiller = new JPanel();
    }

    /**
     * Zero preferred sizes on the spacer panels mean they take only the space handed out by their
     * grid weights.
     */
    private void layoutComponents() {
        // layout mainPanel
        mainPanel.setLayout(new GridBagLayout());
        // layout centerPanel
        centerPanel.setLayout(new GridBagLayout());

        leftPanel.setPreferredSize(new Dimension(0, 0));
        rightPanel.setPreferredSize(new Dimension(0, 0));
        upsLabel.setText(localize("UPS"));
        installLabel.setText(localize("installtime"));
        frequencyLabel.setText(localize("monthfreq"));
        leftSpacer.setPreferredSize(new Dimension(0, 0));
        rightSpacer.setPreferredSize(new Dimension(0, 0));
        // layout buttonPanel
        buttonPanel.setLayout(new GridBagLayout());

        buttonSpacer.setPreferredSize(new Dimension(0, 0));
        okButton.setText(localize("OK"));

        cancelButton.setText(localize("cancel"));

        buttonFiller.setPreferredSize(new Dimension(0, 0));
    }

    /**
     * mainPanel stacks the form (weighty 1) over the button row (weighty 0), so any extra height
     * goes to the form. In centerPanel, rows 1 to 3 pair a label with its control. Rows 0 and 4
     * hold spacer pairs with weighty 1, which split the leftover height and keep the rows
     * vertically centred.
     */
    private void addComponents() {
        mainPanel.add(
                centerPanel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
        mainPanel.add(
                buttonPanel,
                new GridBagConstraints(
                        0,
                        1,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 5, 0),
                        0,
                        0));

        centerPanel.add(
                leftPanel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
        centerPanel.add(
                rightPanel,
                new GridBagConstraints(
                        1,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
        centerPanel.add(
                upsLabel,
                new GridBagConstraints(
                        0,
                        1,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(2, 30, 2, 2),
                        0,
                        0));
        centerPanel.add(
                deviceCombo,
                new GridBagConstraints(
                        1,
                        1,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        createInsets(2, 2, 2, 25),
                        0,
                        0));
        centerPanel.add(
                installLabel,
                new GridBagConstraints(
                        0,
                        2,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(2, 30, 2, 2),
                        0,
                        0));
        centerPanel.add(
                dateSpinner,
                new GridBagConstraints(
                        1,
                        2,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        createInsets(2, 2, 2, 25),
                        0,
                        0));
        centerPanel.add(
                frequencyLabel,
                new GridBagConstraints(
                        0,
                        3,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(2, 30, 2, 2),
                        0,
                        0));
        centerPanel.add(
                frequencySpinner,
                new GridBagConstraints(
                        1,
                        3,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        createInsets(2, 2, 2, 25),
                        0,
                        0));
        centerPanel.add(
                leftSpacer,
                new GridBagConstraints(
                        0,
                        4,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
        centerPanel.add(
                rightSpacer,
                new GridBagConstraints(
                        1,
                        4,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));

        // OK and Cancel have weightx 0 and sit between two fillers with weightx 1, so the buttons
        // stay together in the middle of the row.
        buttonPanel.add(
                buttonSpacer,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
        buttonPanel.add(
                okButton,
                new GridBagConstraints(
                        1,
                        0,
                        1,
                        1,
                        0.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(2, 2, 2, 2),
                        0,
                        0));
        buttonPanel.add(
                cancelButton,
                new GridBagConstraints(
                        2,
                        0,
                        1,
                        1,
                        0.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(2, 2, 2, 2),
                        0,
                        0));
        buttonPanel.add(
                buttonFiller,
                new GridBagConstraints(
                        3,
                        0,
                        1,
                        1,
                        1.0,
                        1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        createInsets(0, 0, 0, 0),
                        0,
                        0));
    }

    /**
     * screenBaseSize is the smaller of the width and four thirds of the height. For 1024x768 that
     * is min(1024, 1024) = 1024. For 1280x1024 it is min(1365, 1280) = 1280, and that is the only
     * size that also gets a factor of 16/15.
     */
    private void computeScreenScale() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        screenBaseSize = Math.min((screenSize.height << 2) / 3, screenSize.width);
        scaleFactor = 1.0;
        if (screenSize.height == 1024 && screenSize.width == 1280) {
            scaleFactor = 16.0 / 15.0;
        }
    }

    /**
     * Arguments are thousandths of screenBaseSize, rounded by adding 500 before the integer
     * division. Top and bottom are then multiplied by scaleFactor, and left and right divided by
     * it, with the final cast truncating. With base 1280 and factor 16/15, a left of 30 gives
     * (38400 + 500) / 1000 = 38, then 38 / (16/15) = 35.6, so 35.
     */
    private Insets createInsets(int topMil, int leftMil, int bottomMil, int rightMil) {
        int top = (int) ((screenBaseSize * topMil + 500) / 1000 * scaleFactor);
        int bottom = (int) ((screenBaseSize * bottomMil + 500) / 1000 * scaleFactor);
        int left = (int) ((screenBaseSize * leftMil + 500) / 1000 / scaleFactor);
        int right = (int) ((screenBaseSize * rightMil + 500) / 1000 / scaleFactor);
        return new Insets(top, left, bottom, right);
    }

    /**
     * As in createInsets, the width is divided by scaleFactor and the height multiplied by it.
     * With screenBaseSize 1024 and factor 1.0, the square roots are about 0.2917 and 0.1762,
     * giving a minimum of 298 by 180 pixels that show enforces.
     */
    private void computeDialogSize() {
        double heightNorm = 0.03105182412229938;
        double widthNorm = 0.08506944444444443;
        int width = (int) (screenBaseSize * Math.sqrt(widthNorm) / scaleFactor);
        int height = (int) (screenBaseSize * Math.sqrt(heightNorm) * scaleFactor);
        dialogSize = new Dimension(width, height);
    }

    /**
     * Public so that ScheduleActionListener can read the chosen device, date and frequency.
     */
    public JComboBox deviceCombo;
    public JSpinner dateSpinner;
    public JSpinner frequencySpinner;
    private JButton okButton;
    private JButton cancelButton;

    private JPanel mainPanel;
    private JPanel centerPanel;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JLabel upsLabel;

    private JLabel installLabel;
    private JLabel frequencyLabel;
    private JPanel leftSpacer;
    private JPanel rightSpacer;
    private JPanel buttonPanel;
    private JPanel buttonSpacer;
    private JPanel buttonFiller;

    /**
     * Set by computeScreenScale and read by createInsets and computeDialogSize. The value is zero
     * until computeScreenScale runs, which would make every inset zero.
     */
    private int screenBaseSize;
    private double scaleFactor;
    private Dimension dialogSize;
}
