/*
 * Enables the theme combo only when the clicked KeyedRadioButton's key names the Oyoaha look and
 * feel, and the brushed metal box only for the Aqua one; any other key disables both.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookAndFeelListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
        owner.themeCombo.setEnabled(
                ((KeyedRadioButton) ae.getSource())
                        .key.equals("com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel"));
        owner.brushedMetalBox.setEnabled(
                ((KeyedRadioButton) ae.getSource()).key.equals("apple.laf.AquaLookAndFeel"));
    }

    public LookAndFeelListener(LookAndFeelPanel owner) {
        super();
        this.owner = owner;
    }

    private final LookAndFeelPanel owner;
}
