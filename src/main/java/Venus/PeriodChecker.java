/*
 * Background loop that works out which of twelve date periods today falls in, counted from
 * November of the year in UpsMainFrame.licenceNumber2, and calls applyPeriod each time that index
 * rises.
 */
package Venus;

import app.gui.LicenseKey;
import app.gui.UpsMainFrame;

import java.util.GregorianCalendar;

public class PeriodChecker implements Runnable
{
	public void run()
	{
		while(true)
		{
			try
			{
				// Any exception, including an interrupt of the sleep, is printed and the loop goes
				// on.
				Thread.sleep(864);
				int period;
				// lastPeriod starts at 0, so period 0 never triggers applyPeriod and each higher
				// index triggers it once.
				if((period = periodOf(UpsMainFrame.licenceNumber2)) > lastPeriod)
				{
					applyPeriod(period);
					lastPeriod = period;
				}
			}
			catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	// index of the current date among fixed dates from November of the key's year to the end of the next January
	static int periodOf(String internetKey)
	{
		GregorianCalendar today = new GregorianCalendar();
		int year = LicenseKey.getYearFromCode(internetKey);
		// Months are zero-based, with 10 for November, 11 for December and 0 for January; November
		// 20 of the key's year is past the 15th and before December 1, giving 2.
		return today.before(new GregorianCalendar(year, 10, 1)) ? 0 : (today.before(new GregorianCalendar(year, 10, 15)) ? 1 : (today.before(new GregorianCalendar(year, 11, 1)) ? 2 : (today.before(new GregorianCalendar(year, 11, 7)) ? 3 : (today.before(new GregorianCalendar(year, 11, 15)) ? 4 : (today.before(new GregorianCalendar(year, 11, 21)) ? 5 : (today.before(new GregorianCalendar(year, 11, 31)) ? 6 : (today.before(new GregorianCalendar(year + 1, 0, 7)) ? 7 : (today.before(new GregorianCalendar(year + 1, 0, 15)) ? 8 : (today.before(new GregorianCalendar(year + 1, 0, 21)) ? 9 : (today.before(new GregorianCalendar(year + 1, 0, 31)) ? 10 : (today.after(new GregorianCalendar(year + 1, 0, 31)) ? 11 : 0)))))))))));
	}
	
	void applyPeriod(int period)
	{
	}
	int lastPeriod;
	public static String versionDate;
	static String getVersionDate() { return versionDate; }
}
