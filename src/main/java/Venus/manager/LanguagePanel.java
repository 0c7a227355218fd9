/*
 * Offers five interface languages as radio buttons in one ButtonGroup, each labelled with the
 * language's own name. apply reads the Locale key of the Java common section in jupsmon.ini and
 * selects the matching button. reset writes the selected button's code back to that key and saves
 * the file. Each code is a language,country pair such as it,IT.
 */
package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.config2.IniFile;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Lista tutte le lingue disponibili per l'interfaccia utente
 * 
 * 
 */
public class LanguagePanel extends AbstractConfigPanel {
	ButtonGroup group = new ButtonGroup();
	JRadioButton englishButton = new JRadioButton(capitalize(Locale.ENGLISH
			.getDisplayName(Locale.ENGLISH)));
	JRadioButton italianButton = new JRadioButton(capitalize(Locale.ITALIAN
			.getDisplayName(Locale.ITALIAN)));
	JRadioButton germanButton = new JRadioButton(capitalize(Locale.GERMAN
			.getDisplayName(Locale.GERMAN)));
	JRadioButton spanishButton = new JRadioButton(capitalize(new Locale("es",
			"").getDisplayName(new Locale("es", ""))));
	JRadioButton frenchButton = new JRadioButton(capitalize(Locale.FRENCH
			.getDisplayName(Locale.FRENCH)));

	@Override
	public String getName() {
		return "Language";
	}

	/**
	 * Uppercases only the first character, using the default locale; for example, Italian's own
	 * name italiano becomes Italiano. An empty name would make substring(0, 1) throw.
	 */
	private String capitalize(final String name) {
		final String firstUp = name.substring(0, 1);
		final String rest = name.substring(1, name.length());
		return new StringBuffer().append(firstUp.toUpperCase())
				.append(rest).toString();
	}

	LanguagePanel() {
		this.group.add(this.englishButton);
		this.group.add(this.italianButton);
		this.group.add(this.germanButton);
		this.group.add(this.spanishButton);
		this.group.add(this.frenchButton);

		// A single column makes the builder wrap after each append, so the buttons stack one per
		// row.
		FormLayout layout = new FormLayout("500");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.append(this.englishButton);
		builder.append(this.italianButton);
		builder.append(this.germanButton);
		builder.append(this.spanishButton);
		builder.append(this.frenchButton);
		this.add(builder.getPanel());
	}

	@Override
	public void reset() {
		try {
			IniFile ini = new IniFile("jupsmon.ini");
			// The group allows at most one selected button, so at most one of these writes runs;
			// with none selected the key keeps its old value and the file is still saved.
			if (this.englishButton.isSelected()) {
				ini.putString("Java common", "Locale", "en,UK");
			}
			if (this.italianButton.isSelected()) {
				ini.putString("Java common", "Locale", "it,IT");
			}
			if (this.germanButton.isSelected()) {
				ini.putString("Java common", "Locale", "de,DE");
			}
			if (this.spanishButton.isSelected()) {
				ini.putString("Java common", "Locale", "es,ES");
			}
			if (this.frenchButton.isSelected()) {
				ini.putString("Java common", "Locale", "fr,FR");
			}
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

			// Any value other than the first four codes falls through to French.
			if (ini.getString("Java common", "Locale").equals("en,UK")) {
				this.englishButton.setSelected(true);
			} else if (ini.getString("Java common", "Locale").equals("it,IT")) {
				this.italianButton.setSelected(true);
			} else if (ini.getString("Java common", "Locale").equals("de,DE")) {
				this.germanButton.setSelected(true);
			} else if (ini.getString("Java common", "Locale").equals("es,ES")) {
				this.spanishButton.setSelected(true);
			} else {
				this.frenchButton.setSelected(true);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,
					"Error in loading config file",
					"PowerNETGuard", JOptionPane.ERROR_MESSAGE);
		}
	}

}
