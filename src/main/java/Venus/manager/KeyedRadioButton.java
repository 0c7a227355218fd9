package Venus.manager;

import javax.swing.JRadioButton;

class KeyedRadioButton extends JRadioButton {
	String key;

	KeyedRadioButton(LookAndFeelPanel o, String n, String k) {
		super(n);
		key = k;
	}
}
