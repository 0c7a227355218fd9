/*
 * Checks that CrossFadeView's fadeThread runs while the view sits in a packed frame and stops
 * within two seconds once that frame is disposed. After the view is added to another frame, a live
 * fadeThread runs again.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The cross-fading view: it fades while it is on the screen. */
@Timeout(30)
class CrossFadeViewTest
{
	@Test
	void theFadingEndsWithTheViewsRemovalAndStartsAgainWhenItIsBack() throws Exception
	{
		// The same image serves as both pictures; only the thread's life is checked.
		URL image = CrossFadeViewTest.class.getResource("/img/UPSnmpblank.jpg");
		CrossFadeView view = new CrossFadeView(image, image, 40, 40);
		Frame first = new Frame(), second = new Frame();
		SwingUtilities.invokeAndWait(() -> {
			first.add(view);
			first.pack();
		});
		Thread fading = view.fadeThread;
		assertTrue(fading.isAlive());
		SwingUtilities.invokeAndWait(first::dispose);
		fading.join(2000);
		assertFalse(fading.isAlive());
		SwingUtilities.invokeAndWait(() -> {
			second.add(view);
			second.pack();
		});
		assertTrue(view.fadeThread.isAlive());
		SwingUtilities.invokeAndWait(second::dispose);
	}
}
