/*
 * Lets the user pick an image file, starting in the working directory, and makes it the tree
 * panel's current folder background.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ImageChooserListener implements ActionListener {
	private final TreePanel panel;

	ImageChooserListener(TreePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// The chosen file becomes the current folder's background; cancel changes nothing.
		JFileChooser chooser = new JFileChooser(".");
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
			// The path goes on the folder, and the loaded image on the panel for the repaint to
			// draw.
			panel.currentFolder.img = chooser.getSelectedFile().getPath();
			panel.background = panel.loadImage(panel.currentFolder.img);
			panel.repaint();
		}
	}
}
