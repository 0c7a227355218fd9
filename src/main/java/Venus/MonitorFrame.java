package Venus;

import app.gui.UpsMainFrame;
import ups.core.UpsConfig;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Holds the labels, settings and devices that StartupRunnable, LabelClickListener and
 * ShutdownCountdownThread read directly.
 */
public class MonitorFrame extends UpsMainFrame
{
	public void finishShutdown() { }

	UpsConfig settings;
	Vector devices;
	JLabel launchLabel;
	JLabel statusLabel;
	JLabel exitLabel;
	JLabel infoLabel;
	JPopupMenu popupMenu;
	JFrame frame;
	public void refreshData() { }
	public void setPopupVisible(boolean visible) { }
	public void redraw() { }
	
}
