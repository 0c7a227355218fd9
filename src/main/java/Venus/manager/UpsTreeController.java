/*
 * Panel showing a maintenance table with centered add and delete buttons below it. The constructor
 * builds the model and components and sizes their insets from the screen width. showNode and
 * showNodeAtDate change a node's rows through the model and then redraw the whole table.
 * startLoading attaches the model to the table after loading it from file and then runs the model
 * on its own thread; stopLoading saves it.
 */
package Venus.manager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class UpsTreeController extends JPanel {
  /**
   * The model is created in the constructor but is only set on the table by startLoading; until
   * then the table keeps its own default model.
   */
  public MaintenanceTableModel model;
  private JScrollPane scrollPane;
  public JTable table;
  private JButton addButton;
  private JButton deleteButton;
  private JPanel tablePanel;
  private JPanel buttonPanel;
  private JPanel leftSpacer;
  private JPanel rightSpacer;
  private int baseWidth;
  private double scale;

  public UpsTreeController() {
    model = new MaintenanceTableModel();
    initComponents();

    setLayout(new BorderLayout());
    add(tablePanel, BorderLayout.CENTER);

    deleteButton.addActionListener(new RemoveRowListener(this));
    addButton.addActionListener(new OpenDialogListener(this));
  }

  public void showNode(SnmpTreeNode node) {
    model.removeRowsFor(node);
    model.fireTableDataChanged();
  }

  public void showNodeAtDate(SnmpTreeNode node, GregorianCalendar calendar, int interval) {
    model.addRow(node, calendar, interval);
    model.fireTableDataChanged();
  }

  /**
   * "Title" is a fixed string, "Add" and "Delete" come from the i18n/ups bundle, and every other
   * key comes from i18n/ManagerBundle. A missing key makes getString throw
   * MissingResourceException.
   */
  private String getLabel(String key) {
    if (key.equals("Title")) {
      return "PowerNETGuard";
    }
    else if (key.equals("Add")) {
      return ResourceBundle.getBundle("i18n/ups").getString(key);
    }
    else if (key.equals("Delete")) {
      return ResourceBundle.getBundle("i18n/ups").getString(key);
    }
    else {
      return ResourceBundle.getBundle("i18n/ManagerBundle").getString(key);
    }
  }

  /**
   * Runs in this order: load, attach to the table, start the thread. Calling it twice starts a
   * second thread on the same model.
   */
  public void startLoading() {
    model.loadFromFile();
    table.setModel(model);
    (new Thread(model)).start();
  }

  public void stopLoading() {
    model.saveToFile();
  }

  /**
   * computeScale must run first because the size and inset calculations read baseWidth and scale.
   * Components must also be created before they are configured and laid out.
   */
  private void initComponents() {
    getLabel("Title");
    computeScale();
    computeMinSize();
    createComponents();
    configureComponents();
    layoutComponents();
  }

  private void createComponents() {
    tablePanel = new JPanel();
    table = new JTable();
    scrollPane = new JScrollPane(table);
    buttonPanel = new JPanel();
    leftSpacer = new JPanel();
    addButton = new JButton();
    deleteButton = new JButton();
    rightSpacer = new JPanel();
  }

  private void configureComponents() {
    tablePanel.setLayout(new GridBagLayout());
    buttonPanel.setLayout(new GridBagLayout());
    // A zero preferred size means the spacers get only the width that their weights hand out.
    leftSpacer.setPreferredSize(new Dimension(0, 0));
    addButton.setText(getLabel("Add"));
    deleteButton.setText(getLabel("Delete"));
    rightSpacer.setPreferredSize(new Dimension(0, 0));
  }

  private void layoutComponents() {
    tablePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(2, 2, 2, 2), 0, 0));
    // The button row has weighty 0, so all extra height goes to the scroll pane above it.
    tablePanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(0, 0, 0, 0), 0, 0));
    // Spacers with weightx 1 on both sides split the free width equally, which keeps the two
    // buttons centered.
    buttonPanel.add(leftSpacer, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(0, 0, 0, 0), 0, 0));
    buttonPanel.add(addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(2, 2, 2, 2), 0, 0));
    buttonPanel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(2, 2, 2, 2), 0, 0));
    buttonPanel.add(rightSpacer, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        scaledInsets(0, 0, 0, 0), 0, 0));
  }

  // Base width is the screen width limited to a 4:3 area; 1280x1024 screens get a vertical stretch.
  private void computeScale() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For example, at 1280x1024, 1024*4/3 = 1365, so baseWidth is 1280; at 1920x1080, 1080*4/3 =
    // 1440, so baseWidth is 1440.
    baseWidth = Math.min((screenSize.height << 2) / 3, screenSize.width);
    scale = 1.0D;
    if (screenSize.height == 1024 && screenSize.width == 1280) {
      scale = 1.0666666666666667D;
    }
  }

  // Arguments are thousandths of the base width.
  private Insets scaledInsets(int topMil, int leftMil, int bottomMil, int rightMil) {
    // Integer division runs before scaling. With baseWidth 1280 and 2, (2560+500)/1000 = 3; at
    // 1280x1024, top and bottom become 3.2, truncated to 3, while left and right become 2.81,
    // truncated to 2.
    int top = (int)((baseWidth * topMil + 500) / 1000 * scale);
    int bottom = (int)((baseWidth * bottomMil + 500) / 1000 * scale);
    int left = (int)((baseWidth * leftMil + 500) / 1000 / scale);
    int right = (int)((baseWidth * rightMil + 500) / 1000 / scale);
    return new Insets(top, left, bottom, right);
  }

  private void computeMinSize() {
    // For example, baseWidth 1280 at 1280x1024 gives a width of 467.4/1.0667, truncated to 438,
    // and a height of 350.5*1.0667, truncated to 373.
    int width = (int)(baseWidth * Math.sqrt(0.13333333333333333D) / scale);
    int height = (int)(baseWidth * Math.sqrt(0.07500000000000001D) * scale);
    Dimension dim = new Dimension(width, height);
  }
}
