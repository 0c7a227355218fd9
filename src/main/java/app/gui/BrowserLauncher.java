/*
 * Starts the iexplore program through the Windows cmd shell and prints the stack trace if the
 * launch throws.
 */
package app.gui;

public class BrowserLauncher {
	
	 public static void openBrowser() {
		 
		 Runtime runtime = Runtime.getRuntime();
		 
		 try {
				runtime.exec("cmd /c start iexplore");
	               } catch(Exception e) {
	                   e.printStackTrace();
	               }
	 }
}
