/*
 * Lets the user choose a label for each alarm row. saveAlarmIndexes turns the table's choices into
 * an index array, stores that array in the AlarmConfig and serializes it to configalarm.ser.
 */
package app.ui;

import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JDialog;
import javax.swing.JTable;

public class AlarmSettingsDialog extends JDialog {

	private AlarmConfig alarmconfig;
	private JTable alarmTable;
	String alarmLabels[];

	// maps each row's selected label (column 1) to its index in alarmLabels
	private int[] buildAlarmIndexes()
	{
		// Reads rows 0 to 27, so the table model needs at least 28 rows.
		int indexes[] = new int[28];
		for(int i = 0; i < indexes.length; i++)
		{
			String s = (String)alarmTable.getModel().getValueAt(i, 1);
			// A row showing alarmLabels[3] gets 3; a label that matches nothing leaves 0, and if
			// labels repeat, the last match wins.
			for(int j = 0; j < alarmLabels.length; j++)
				if(s.equals(alarmLabels[j]))
					indexes[i] = j;

		}

		return indexes;
	}

	private void saveAlarmIndexes()
	{
		int indexes[] = buildAlarmIndexes();
		// The config is updated before the write, so the running settings change even when the
		// file write fails.
		alarmconfig.alarmIndexes = indexes;
		ObjectOutputStream out;
		try
		{
			out = new ObjectOutputStream(new FileOutputStream("configalarm.ser"));
			out.writeObject(indexes);
			out.flush();
			out.close();
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}

	private void closeWindow(WindowEvent windowevent)
	{
		setVisible(false);
		dispose();
	}

	static void invokeSaveAlarmIndexes(AlarmSettingsDialog dialog)
	{
		dialog.saveAlarmIndexes();
	}

	static void invokeCloseWindow(AlarmSettingsDialog dialog, WindowEvent windowevent)
	{
		dialog.closeWindow(windowevent);
	}

}
