package app.schedule;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Table cell renderer that draws each cell as a StyledLabel */
public class StyledCellRenderer implements TableCellRenderer {
   public Component getTableCellRendererComponent (JTable table, Object value,
     boolean isSelected, boolean hasFocus, int row, int column) {
      // A new label for each call; selection and focus are not shown. Values must be Strings, or
      // the cast throws.
      return new StyledLabel ((String) value);
   }
}
