/*
 * Modal dialog that lists configuration panels by name on the left of a split pane and shows the
 * selected panel on the right, inside a BorderPanel with a header, with OK and Cancel buttons
 * below. buildLayout stores the panel array, and resetPanels, applyAll and revertPanels loop over
 * that array. These methods therefore need buildLayout to have run first, or panels is still null.
 * Cancel sends revert to every panel.
 */
package app.ui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class ConfigDialog
    extends JDialog        
{
    JList panelList;
    void resetPanels()
    {
        // Panels are visited in array order, which is also the order of the names in the list.
        for (int i=0; i<panels.length; i++)
        {
            panels[i].reset();
        }
    }
    
    AbstractConfigPanel[] panels;
    public void buildLayout(final AbstractConfigPanel[] panels)
    {
        JButton ok=new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("OK"));
        ok.addActionListener(new CloseDialogListener(this));
        JButton cancel=new JButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("cancel"));
        cancel.addActionListener(new CancelListener(this));
        
        // The int constructor gives the right side a header. The same panel goes to
        // ListSelectionHandler together with the panel array.
        final BorderPanel right=new BorderPanel(0);
        String[] names=new String[panels.length];
        for (int i=0; i<panels.length; i++)
        {
            // getName returns whatever name the panel was given, so each panel must be named
            // before this call or its entry in the list is null.
            names[i]=panels[i].getName();
            
        }
        panelList=new JList(names);
        panelList.addListSelectionListener(new ListSelectionHandler(this, right, panels));
        // The array is stored before setSelectedIndex at the end fires the first selection, and
        // the loops in this class read it afterwards.
        this.panels=panels;
        JScrollPane jScrollPane=new JScrollPane(panelList);
        
        right.setPreferredSize(new Dimension(300, 450));
        
        
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                        jScrollPane,
                        right);
        split.setContinuousLayout(true);
        // Five columns: 460 px, a 10 px gap, 90, a gap and 90. The split spans all five. The empty
        // label then fills the 460 column, so OK and Cancel end up in the two 90 px columns. Rows
        // are added as components are appended.
        FormLayout layout=new FormLayout("460, 10, 90, 10, 90", "");
        DefaultFormBuilder builder=new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(split,5);
        builder.appendSeparator();
        builder.append("");
        builder.append(ok);
        builder.append(cancel);
        getContentPane().add(builder.getPanel());
        // Selecting the first entry fires the selection listener, so the first panel is already
        // showing when the dialog opens.
        panelList.setSelectedIndex(0);
    }

    public ConfigDialog(Frame ownerFrame, String title)
    {
        // The true argument makes the dialog modal to its owner frame.
        super(ownerFrame, title, true);
        this.addWindowListener(new DialogWindowCloser(this));
    }
    
    public void applyAll()
    {
        for (int i=0; i<panels.length; i++)
        {
            panels[i].apply();
        }
    }
    void revertPanels()
    {
        for (int i=0; i<panels.length; i++)
        {
            panels[i].revert();
        }
    }
}
