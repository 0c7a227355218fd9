/*
 * Borderless splash window: the constructor loads the image and blocks until it is loaded, centres
 * the window at the given size, shows it, and starts a thread. That thread repaints it every 100
 * ms for 50 rounds, about five seconds, and then hides it.
 */
package ups.ui;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

public class SplashWindow extends Window implements Runnable {

    private Image image;

    public SplashWindow(Frame parent, URL imageUrl, int width, int height) {
        super(parent);

        image = Toolkit.getDefaultToolkit().getImage(imageUrl);
        // Waiting here means the first paint already has the full image; an interrupted wait is
        // printed, and the window is still shown.
        MediaTracker tracker = new MediaTracker(parent);
        tracker.addImage(image, 0);
        try {
            tracker.waitForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ScreenUtils.centerWindow(this, width, height);
        setVisible(true);

        Thread animThread = new Thread(this);
        animThread.start();
    }

    /**
     * Skips the default background clear before painting, which avoids flicker on each repaint.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        // Drawn unscaled at the top-left; the window size comes from the width and height
        // arguments, not from the image.
        g.drawImage(image, 0, 0, this);
    }

    public void run() {
        int elapsed = 0;
        try {
            while (elapsed++ < 50) {
                Thread.sleep(100);
                repaint();
            }
            setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
