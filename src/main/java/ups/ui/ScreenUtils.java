/*
 * Both helpers are stateless static calls.
 */
package ups.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

/**
 * Screen helpers: centering a window and telling whether the mouse is inside an area.
 */
public class ScreenUtils {

    /**
     * Halving with a right shift: a 240 by 90 window on a 1920 by 1080 screen is placed at (840,
     * 495). A window larger than the screen gets a negative offset.
     */
    public static void centerWindow(Window window, int width, int height) {
        Dimension size = new Dimension(width, height);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setBounds(
            (screen.width - size.width) >> 1,
            (screen.height - size.height) >> 1,
            size.width, size.height);
    }

    /**
     * Edges are excluded: with x 10 and width 100, only 11 to 109 count as inside.
     */
    public static boolean isMouseInside(MouseEvent event, int x, int y, int width, int height) {
        if (event.getX() > x && event.getX() < x + width &&
            event.getY() > y && event.getY() < y + height) {
            return true;
        }
        return false;
    }
}
