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
    float alpha=0;
    /** The fading, while the view is on the screen. */
    Thread t1;
    public CrossFadeView(URL fromImageURL, URL toImageURL, int width, int height)
    {
        Toolkit t=Toolkit.getDefaultToolkit();
        fromImage=t.getImage(fromImageURL);
        toImage=t.getImage(toImageURL);

        MediaTracker tracker=new MediaTracker(this);
        tracker.addImage(fromImage,0);
        tracker.addImage(toImage,0);
        try
        {
            tracker.waitForAll();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        buffer=new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        setVisible(true);
        t1=new Thread(this);
        t1.start();
    }

    /** Back on the screen after a removal: the fading starts again. */
    public void addNotify()
    {
        super.addNotify();
        if (t1==null)
        {
            t1=new Thread(this);
            t1.start();
        }
    }

    /** Off the screen: the fading ends, and with it the thread that holds the view. */
    public void removeNotify()
    {
        super.removeNotify();
        t1.interrupt();
        t1=null;
    }

    public void update(Graphics graphics)
    {
        paint(graphics);
    }

    public void paint(Graphics g)
    {
        Graphics2D g2=(Graphics2D)g;
        Graphics2D gi=((Graphics2D)buffer.getGraphics());
        gi.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, alpha));
        gi.drawImage(fromImage,0,0,this);
        gi.setComposite(AlphaComposite.getInstance(AlphaComposite.XOR, 1-alpha));
        gi.drawImage(toImage,0,0,this);
        g.drawImage(buffer, 0, 0, this);
    }

    public void run()
    {
        int i = 0;
        try
        {
            while (true)
            {
                Thread.sleep(1000);
                while (i++ < 100)
                {
                    alpha=i/100f;
                    Thread.sleep(50);
                    repaint();
                }
                Thread.sleep(1000);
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
