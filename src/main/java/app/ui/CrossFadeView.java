/*
 * AWT component that cross-fades between two images. The constructor loads both images, waits
 * until they are ready, and allocates an offscreen ARGB buffer of the given size. It then starts a
 * thread that raises alpha from 0.01 to 1 and brings it back down to 0, in 50 ms steps with
 * one-second pauses, calling repaint after each step. paint composites both images into the buffer
 * at the current alpha and copies the buffer onto the screen. The thread ends when the component
 * is removed from its container, and a new one starts when it is added again.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

public class CrossFadeView
    extends Component
    implements Runnable
{
    Image fromImage;
    Image toImage;
    Image buffer;
    /**
     * Written by the fade thread and read by paint on the painting thread.
     */
    float alpha=0;
    /** The fading, while the view is on the screen. */
    Thread fadeThread;
    public CrossFadeView(URL fromImageURL, URL toImageURL, int width, int height)
    {
        Toolkit toolkit=Toolkit.getDefaultToolkit();
        fromImage=toolkit.getImage(fromImageURL);
        toImage=toolkit.getImage(toImageURL);

        MediaTracker tracker=new MediaTracker(this);
        tracker.addImage(fromImage,0);
        tracker.addImage(toImage,0);
        try
        {
            // Blocks the constructing thread until both images have loaded or failed. If the wait
            // is interrupted, the stack trace is printed and construction goes on.
            tracker.waitForAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The buffer takes its size from the width and height arguments, not from the images.
        buffer=new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        setVisible(true);
        fadeThread=new Thread(this);
        fadeThread.start();
    }

    /** Back on the screen after a removal: the fading starts again. */
    public void addNotify()
    {
        // The constructor already starts a thread, so this starts one only after removeNotify has
        // set the field to null.
        super.addNotify();
        if (fadeThread==null)
        {
            fadeThread=new Thread(this);
            fadeThread.start();
        }
    }

    /** Off the screen: the fading ends, and with it the thread that holds the view. */
    public void removeNotify()
    {
        super.removeNotify();
        // Interrupting the thread makes its current sleep throw InterruptedException, which ends
        // run. This line expects the field to be non-null, so it relies on a thread having been
        // started first.
        fadeThread.interrupt();
        fadeThread=null;
    }

    public void update(Graphics graphics)
    {
        paint(graphics);
    }

    public void paint(Graphics g)
    {
        // The buffer is redrawn in full on every paint: fromImage with SRC at alpha, then toImage
        // with XOR at 1 minus alpha.
        Graphics2D bufferGraphics=((Graphics2D)buffer.getGraphics());
        bufferGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, alpha));
        bufferGraphics.drawImage(fromImage,0,0,this);
        bufferGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.XOR, 1-alpha));
        bufferGraphics.drawImage(toImage,0,0,this);
        g.drawImage(buffer, 0, 0, this);
    }

    public void run()
    {
        // i carries the step count between the two sweeps and always returns to 0, so every pass
        // of the outer loop repeats the same cycle.
        int i = 0;
        try
        {
            while (true)
            {
                Thread.sleep(1000);
                // i++ tests before it increments, so the steps see i from 1 to 100 and alpha from
                // 0.01 to 1.00. After the loop i is 101, and 100 steps of 50 ms take about 5
                // seconds.
                while (i++ < 100)
                {
                    alpha=i/100f;
                    Thread.sleep(50);
                    repaint();
                }
                Thread.sleep(1000);
                // Starting from 101, the first step leaves i at 100 and sets alpha to 0.99. The
                // last step leaves i at 1 and sets alpha to 0. The final test then takes i to 0.
                while (i-- > 1)
                {
                    alpha=(i-1)/100f;
                    Thread.sleep(50);
                    repaint();
                }
            }
        }
        catch (InterruptedException e)
        {
            // removed from the screen
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
