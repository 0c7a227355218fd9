/*
 * Panel that exposes public fields for a card layout, a content panel and a list of cards, and
 * builds two package-level borders.
 */
package app.ui;

import java.awt.CardLayout;
import java.awt.Color;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class CardPanel
        extends JPanel
{
    public CardLayout cardLayout;
    public JPanel contentPanel;
    public LinkedList cards;

    /**
     * Gray and then white one-pixel lines on the left, bottom and right edges but not the top,
     * then padding of 4 px on top and 2 px on each other side.
     */
    Border createRaisedBorder()
    {
        return BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, Color.GRAY),
                BorderFactory.createMatteBorder(0, 1, 1, 1, Color.WHITE)),
        BorderFactory.createEmptyBorder(4, 2, 2, 2));
    }
    /**
     * A single gray line along the top, then padding of 3 px on top and 4 px on each other side.
     */
    Border createTopLineBorder()
    {
        return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),
                                                  BorderFactory.createEmptyBorder(3, 4, 4, 4));
    }
}
