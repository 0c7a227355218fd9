/*
 * Radio button carrying a string key alongside its displayed text.
 */
package Venus.manager;

import javax.swing.JRadioButton;

class KeyedRadioButton extends JRadioButton {
	String key;

	KeyedRadioButton(LookAndFeelPanel panel, String text, String key) {
		super(text);
		this.key = key;
	}
}
