/*
 * Runs SplashFrame.show on its own thread and checks two things: the window appears while that
 * call is under way, and it is disposed once the call returns.
 */
package app.schedule;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The splash window: shown for two seconds, then gone. */
@Timeout(30)
class SplashFrameTest
{
	@Test
	void showShowsTheSplashAndDisposesItAfterTwoSeconds() throws Exception
	{
		SplashFrame splash = new SplashFrame();
		splash.getContentPane().add(new JLabel("Starting"));
		Thread shown = new Thread(splash::show);
		shown.start();
		// Polls every 10 ms, for at most about one second, until the window is showing.
		for (int i = 0; i < 100 && !splash.isShowing(); i++)
			Thread.sleep(10);
		assertTrue(splash.isShowing());
		shown.join();
		assertFalse(splash.isDisplayable());
	}
}
