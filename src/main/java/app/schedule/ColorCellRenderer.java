/*
 * Renders every table cell as a new PercentBarLabel built from the cell value, which must be a
 * Color or the cast fails.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return new PercentBarLabel((Color) value);
    }
}
