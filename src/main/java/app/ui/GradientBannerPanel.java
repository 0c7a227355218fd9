/*
 * Banner panel that paints a horizontal gradient from dark gray to light gray across its full
 * width. Its children are then painted on top: a west label with white text, a center label, and
 * an east panel that lays its children out in one row. setWestText changes the west label's text.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GradientBannerPanel
    extends JPanel
{
    private JLabel westLabel;
    private JLabel centerLabel;
    private JPanel eastPanel;
    private Color[] gradientColors;

    public GradientBannerPanel()
    {
        super();
        setLayout(new BorderLayout());
        // When the panel is not opaque, super.paintComponent does not fill the background, so the
        // gradient painted just before stays visible.
        setOpaque(false);
        gradientColors=new Color[] {Color.DARK_GRAY, Color.LIGHT_GRAY};
        // A single space gives each label a text height, so the banner has height before any real
        // text is set.
        westLabel=new JLabel(" ");
        westLabel.setForeground(Color.WHITE);
        centerLabel=new JLabel(" ");
        eastPanel=new JPanel(new GridLayout(1,0));
        add(westLabel,"West");
        add(centerLabel,"Center");
        add(eastPanel,"East");
    }

    public void setWestText(String text)
    {
        westLabel.setText(text);
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2=(Graphics2D)g;
        // One strip is drawn for each pair of neighbouring colours, so the array needs at least
        // two entries to avoid dividing by zero. With the two colours here and a width of 400,
        // columnWidth is 400 and one strip runs from x 0 to 400.
        int columnWidth=getWidth()/(gradientColors.length-1);
        for (int i=0; i<gradientColors.length-1; i++)
        {
            GradientPaint paint=new GradientPaint(new Point2D.Double(i*columnWidth, 0),
                                                  gradientColors[i], new Point2D.Double((i+1)*columnWidth, 0),
                                                  gradientColors[i+1]);
            g2.setPaint(paint);
            g2.fillRect(i*columnWidth, 0, columnWidth, getHeight());
        }
        // Runs after the gradient, so the children are drawn over it.
        super.paintComponent(g);
    }
}
