/*
 * Keeps the ConfigDialog's centre panel in step with its panel list. On each selection change, the
 * header shows the selected entry's text and the panel at the same index goes in the centre.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler
  implements ListSelectionListener
{
  /**
   * panels[i] must be the panel for entry i of the dialog's panelList.
   */
  ListSelectionHandler(ConfigDialog dialog, BorderPanel borderPanel, AbstractConfigPanel[] panels)
  {
    this.dialog = dialog;
    this.borderPanel = borderPanel;
    this.panels = panels;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    this.borderPanel.getHeader().setWestText((String)this.dialog.panelList.getSelectedValue());
    this.borderPanel.setCenter(this.panels[this.dialog.panelList.getSelectedIndex()]);
  }

  private final ConfigDialog dialog;
  private final BorderPanel borderPanel;
  private final AbstractConfigPanel[] panels;
}
