/*
 * Forwards each locale item-state change to SetupFrame.onLocaleSelectedFor, passing the frame this
 * listener was built for.
 */
package Venus;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LocaleSelectionListener implements ItemListener {
	private final SetupFrame owner;

	LocaleSelectionListener(SetupFrame owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		SetupFrame.onLocaleSelectedFor(owner, event);
	}
}
