/*
 * Lets the user pick a Swing look and feel from sixteen radio buttons, each keyed by a
 * look-and-feel class name, plus a brushed-metal check box and a theme combo. apply loads the
 * Look&Feel, brushMetal and Theme values from the Java common section of jupsmon.ini. It then
 * selects the button whose key matches, disables buttons whose class cannot be loaded or reports
 * itself unsupported, and attaches a shared LookAndFeelListener. reset works the other way: it
 * takes the selected button's key and the two extra settings, writes them to the same keys and
 * saves the file.
 */
package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.config2.IniFile;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;

/**
 * Lista tutti i possibili look&feel per l'interfaccia utente
 * 
 * 
 */
public class LookAndFeelPanel extends AbstractConfigPanel {
	/**
	 * These are the combo entries; apply selects the one equal to the stored Theme value, and
	 * reset stores the selected one back as it is.
	 */
	private static final String[] themeNames = { "slushy", "slushy10", "tgang",
			"gradient", "gang", "zipper", "tzipper", "slushy4", "slushy5",
			"slushy7", "tgang3", "flat2", "flat6", "flat7" };

	ButtonGroup group = new ButtonGroup();
	KeyedRadioButton windowsButton = new KeyedRadioButton(this, "Windows",
			"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	KeyedRadioButton metalButton = new KeyedRadioButton(this, "Metal",
			"javax.swing.plaf.metal.MetalLookAndFeel");
	KeyedRadioButton motifButton = new KeyedRadioButton(this, "CDE/Motif",
			"com.sun.java.swing.plaf.motif.MotifLookAndFeel");
	KeyedRadioButton gtkButton = new KeyedRadioButton(this, "GTK",
			"com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
	KeyedRadioButton aquaButton = new KeyedRadioButton(this, "Mac/Aqua",
			"apple.laf.AquaLookAndFeel");

	KeyedRadioButton xpLunaButton = new KeyedRadioButton(this, "XP/Luna",
			"net.java.plaf.windows.WindowsLookAndFeel");

	KeyedRadioButton liquidButton = new KeyedRadioButton(this, "Liquid",
			"com.birosoft.liquid.LiquidLookAndFeel");
	KeyedRadioButton kunststoffButton = new KeyedRadioButton(this,
			"Kunststoff", "com.incors.plaf.kunststoff.KunststoffLookAndFeel");
	KeyedRadioButton compiereButton = new KeyedRadioButton(this, "Compiere",
			"org.compiere.plaf.CompiereLookAndFeel");

	KeyedRadioButton extWindowsButton = new KeyedRadioButton(this,
			"ExtWindows", "com.jgoodies.looks.windows.WindowsLookAndFeel");
	KeyedRadioButton plasticButton = new KeyedRadioButton(this, "Plastic",
			"com.jgoodies.looks.plastic.PlasticLookAndFeel");
	KeyedRadioButton plastic3DButton = new KeyedRadioButton(this, "Plastic 3D",
			"com.jgoodies.looks.plastic.Plastic3DLookAndFeel");
	KeyedRadioButton plasticXpButton = new KeyedRadioButton(this, "Plastic XP",
			"com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
	KeyedRadioButton oyoahaButton = new KeyedRadioButton(this, "Oyoaha",
			"com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel");

	KeyedRadioButton napkinButton = new KeyedRadioButton(this, "Napkin",
			"napkin.NapkinLookAndFeel");
	KeyedRadioButton fhButton = new KeyedRadioButton(this, "Fh",
			"com.shfarr.ui.plaf.fh.FhLookAndFeel");

	JCheckBox brushedMetalBox = new JCheckBox("Brushed Metal");

	JComboBox themeCombo = new JComboBox(themeNames);

	/**
	 * Set from the ini file by apply and from the selected button by reset; when no button is
	 * selected, reset writes whatever value the field already held.
	 */
	String lookAndFeelClass;

	String theme;

	@Override
	public String getName() {
		return "LookAndFeel";
	}

	LookAndFeelPanel() {
		group.add(windowsButton);
		group.add(metalButton);
		group.add(motifButton);
		group.add(gtkButton);
		group.add(aquaButton);
		group.add(xpLunaButton);
		group.add(liquidButton);
		group.add(kunststoffButton);
		group.add(compiereButton);
		group.add(extWindowsButton);
		group.add(plasticButton);
		group.add(plastic3DButton);
		group.add(plasticXpButton);
		group.add(oyoahaButton);
		group.add(napkinButton);
		group.add(fhButton);

		// Components fill the columns in append order and wrap to new rows, so brushedMetalBox
		// lands right after the Aqua button; nextLine starts a fresh row so the Oyoaha button and
		// its theme combo sit together.
		FormLayout layout = new FormLayout("200,10,160,130");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.append(this.windowsButton);
		builder.append(this.metalButton);
		builder.append(this.motifButton);
		builder.append(this.gtkButton);
		builder.append(this.aquaButton);
		builder.append(this.brushedMetalBox);
		builder.append(xpLunaButton);
		builder.append(liquidButton);
		builder.append(kunststoffButton);
		builder.append(napkinButton);
		builder.append(compiereButton);
		builder.append(extWindowsButton);
		builder.append(plasticButton);
		builder.append(plastic3DButton);
		builder.append(plasticXpButton);
		builder.append(fhButton);
		builder.nextLine();
		builder.append(oyoahaButton);
		builder.append(this.themeCombo);
		this.add(builder.getPanel());
	}

	@Override
	public void reset() {
		try {
			IniFile ini = new IniFile("jupsmon.ini");

			@SuppressWarnings("unchecked")
			Enumeration<KeyedRadioButton> elements = (Enumeration) group.getElements();
			KeyedRadioButton button;

			while (elements.hasMoreElements()) {
				button = elements.nextElement();
				if (button.isSelected()) {
					this.lookAndFeelClass = button.key;
				}
			}
			ini.putString("Java common", "Look&Feel", this.lookAndFeelClass);
			// Stored as 1 or 0; apply treats only the string 1 as checked.
			ini.putInt("Java common", "brushMetal",
					this.brushedMetalBox.isSelected() ? 1 : 0);
			ini.putString("Java common", "Theme",
					(String) this.themeCombo.getSelectedItem());
			ini.saveToFile("jupsmon.ini", " Java section");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"Error in saving config file",
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void revert() {
	}

	@Override
	public void apply() {
		try {
			IniFile ini = new IniFile("jupsmon.ini");
			this.lookAndFeelClass = ini.getString("Java common", "Look&Feel");
			this.brushedMetalBox.setSelected(ini.getString("Java common",
					"brushMetal").equals("1"));
			this.theme = ini.getString("Java common", "Theme");

			@SuppressWarnings("unchecked")
			Enumeration<KeyedRadioButton> elements = (Enumeration) group.getElements();
			KeyedRadioButton button;
			// One listener instance is shared by every button.
			LookAndFeelListener listener = new LookAndFeelListener(this);

			while (elements.hasMoreElements()) {
				button = elements.nextElement();
				if (this.lookAndFeelClass.equals(button.key)) {
					button.setSelected(true);
				} else {
					button.setSelected(false);
				}
				// A button is enabled only when isSupported can load and instantiate its class and
				// that instance accepts the current platform.
				button.setEnabled(isSupported(button.key));
				button.addActionListener(listener);
			}
			// If no item matches, the combo keeps its current selection.
			for (int i = 0; i < this.themeCombo.getItemCount(); i++) {
				if (this.themeCombo.getItemAt(i).equals(this.theme)) {
					this.themeCombo.setSelectedIndex(i);
				}
			}
			// Enablement follows the stored class: the theme combo is enabled only for Oyoaha and
			// the check box only for Aqua.
			this.themeCombo
					.setEnabled(this.lookAndFeelClass
							.equals("com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel"));
			this.brushedMetalBox
					.setEnabled(this.lookAndFeelClass.equals("apple.laf.AquaLookAndFeel"));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"Error in loading config file",
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Instantiates the class through its no-argument constructor and calls isSupportedLookAndFeel
	 * on it. Any exception or LinkageError counts as unsupported. For example, on a runtime
	 * without apple.laf.AquaLookAndFeel, Class.forName throws ClassNotFoundException and the
	 * result is false.
	 */
	private boolean isSupported(final String className) {
		try {
			return ((LookAndFeel) (Class.forName(className).newInstance()))
					.isSupportedLookAndFeel();
		} catch (Exception | LinkageError e) {
			return false;
		}
	}
}
