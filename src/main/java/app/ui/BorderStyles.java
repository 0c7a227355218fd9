/*
 * Builds one compound border: a gray line along the bottom, a white highlight on the top and left
 * edges inside it, then 3 px of padding above and below and 5 px left and right.
 */
package app.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class BorderStyles
{
    static
    {
        new Color(8,36,107);
        new Color(189,207,239);
    }

    public static Border createFrameBorder()
    {
        // Matte insets run top, left, bottom, right, so 1,1,0,0 draws only the top and left edges.
        MatteBorder highlight=BorderFactory.createMatteBorder(1,1,0,0, Color.WHITE);
        MatteBorder underline=BorderFactory.createMatteBorder(0,0,1,0, Color.GRAY);
        EmptyBorder padding=new EmptyBorder(3,5,3,5);
        // The first border of each compound pair is drawn outermost, so the underline sits outside
        // the highlight and the padding is innermost.
        return BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(underline,highlight),padding);
    }
}
