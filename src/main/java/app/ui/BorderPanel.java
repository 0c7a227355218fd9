/*
 * Panel that fixes its layout to the five BorderLayout regions and fills each with an empty
 * placeholder of zero preferred size. The public add overloads all throw, so content goes in only
 * through setNorth or setCenter, which swap out the current component of that region. The int
 * constructor adds a gradient header in the north region, and getHeader returns it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BorderPanel
    extends JPanel
{
    private JComponent northPanel;
    private JComponent southPanel;
    private JComponent centerPanel;
    private JComponent eastPanel;
    private JComponent westPanel;
    /**
     * Set only by the int constructor, so it stays null, and getHeader returns null, after the
     * no-argument constructor.
     */
    public GradientBannerPanel headerPanel;
    
    public BorderPanel()
    {
        super();
        setLayout(new BorderLayout());
        northPanel=new JPanel();
        // A zero preferred size makes an empty edge region take no space, since BorderLayout sizes
        // the north, south, east and west regions from preferred sizes.
        northPanel.setPreferredSize(new Dimension(0,0));
        southPanel=new JPanel();
        southPanel.setPreferredSize(new Dimension(0,0));
        centerPanel=new JPanel();
        centerPanel.setPreferredSize(new Dimension(0,0));
        eastPanel=new JPanel();
        eastPanel.setPreferredSize(new Dimension(0,0));
        westPanel=new JPanel();
        westPanel.setPreferredSize(new Dimension(0,0));
        // The constructor and the setters call super.add because this class's own add overloads
        // throw.
        super.add(northPanel,"North");
        super.add(southPanel,"South");
        super.add(centerPanel,"Center");
        super.add(eastPanel,"East");
        super.add(westPanel,"West");
    }
    
    /**
     * Each add overload throws, so callers cannot put a component into an arbitrary region and
     * must use the setters instead.
     */
    public Component add(Component component)
    {
        throw new RuntimeException("use the setter instead");
    }
    
    public Component add(Component component, int index)
    {
        throw new RuntimeException("use the setter instead");
    }
    
    public void add(Component component, Object constraints)
    {
        throw new RuntimeException("use the setter instead");
    }
    
    public void add(Component component, Object constraints, int index)
    {
        throw new RuntimeException("use the setter instead");
    }
    public Component add(String name, Component component)
    {
        throw new RuntimeException("use the setter instead");
    }
    
    public void setNorth(JComponent panel)
    {
        // The old component is removed first because a BorderLayout region holds one component.
        // revalidate and repaint make the swap show on a panel that is already visible.
        remove(northPanel);
        super.add(panel, "North");
        northPanel=panel;
        revalidate();
        repaint();
    }
    
    public void setCenter(JComponent panel)
    {
        remove(centerPanel);
        super.add(panel, "Center");
        centerPanel=panel;
        revalidate();
        repaint();
    }
    /**
     Create a panel with an alternative layout, with a header.
     */
    public BorderPanel(int dummy)
    {
        this();
        // The new BorderLayout has none of the five placeholders from this() registered, so only
        // components added afterwards through the setters are placed by it.
        setLayout(new BorderLayout());
        headerPanel=new GradientBannerPanel();
        headerPanel.setForeground(Color.WHITE);
        headerPanel.setBorder(BorderStyles.createFrameBorder());
        setNorth(headerPanel);
    }
    
    public GradientBannerPanel getHeader()
    {
         return headerPanel;
    }
}
