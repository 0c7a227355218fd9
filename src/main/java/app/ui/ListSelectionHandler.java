package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler
  implements ListSelectionListener
{
  /**
   * items[i] must be the panel for entry i of the dialog's panelList.
   */
  ListSelectionHandler(ConfigDialog paramConfigDialog, BorderPanel paramBorderPanel, AbstractConfigPanel[] paramArrayOfAbstractConfigPanel)
  {
    this.dialog = paramConfigDialog;
    this.handler = paramBorderPanel;
    this.items = paramArrayOfAbstractConfigPanel;
  }

  /**
   * The header title and the center panel both follow the selected list index.
   */
  public void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    this.handler.getHeader().setWestText((String)this.dialog.panelList.getSelectedValue());
    this.handler.setCenter(this.items[this.dialog.panelList.getSelectedIndex()]);
  }

  private final ConfigDialog dialog;
  private final BorderPanel handler;
  private final AbstractConfigPanel[] items;
}
