/*
 * Renders JList cells whose values are two-element Object arrays holding a String and an
 * ImageIcon, drawing both centred on one reused opaque label in the list's selection or normal
 * colours.
 */
package app.schedule;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class IconLabelCellRenderer extends JLabel
   implements ListCellRenderer {

   public IconLabelCellRenderer() {
      setOpaque(true);
      setHorizontalAlignment(CENTER);
      setVerticalAlignment(CENTER);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus) {

	 if (isSelected) {
	     setBackground(list.getSelectionBackground());
 	     setForeground(list.getSelectionForeground());
	}
 	else {
	    setBackground(list.getBackground());
  	    setForeground(list.getForeground());
  	}

    	// Values that are not an Object[] with a String at 0 and an ImageIcon or null at 1 throw
    	// ClassCastException.
    	String  s =  (String) ((Object[]) value) [0];
    	ImageIcon  imageIcon =  (ImageIcon) ((Object[]) value)[1];
    	setIcon(imageIcon);
    	// Text and font change only when an icon is present, so a cell with a null icon keeps the
    	// text left by the previous cell.
    	if(imageIcon != null) {
           setText(s); setFont(list.getFont());
    	}
    	return this;
  }
}
