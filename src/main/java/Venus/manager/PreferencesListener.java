/*
 * Opens the preferences dialog. An unlicensed frame gets the license dialog instead. Otherwise a
 * config dialog is built from thirteen panels, applyAll is called, and the dialog is centered at
 * 700 by 550 and shown.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import app.ui.AbstractConfigPanel;
import app.ui.ConfigDialog;
import ups.ui.ScreenUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

class PreferencesListener implements ActionListener {
  private final ManagerFrame owner;

  PreferencesListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // The license check runs first and returns, so no dialog or panels are created for an
    // unlicensed frame.
    if (!owner.status.licensed) {
      ManagerFrame.showLicenseDialog(owner);
      return;
    }

    ConfigDialog dialog = new ConfigDialog(owner, (ResourceBundle.getBundle("i18n/ManagerBundle")).getString("preferences"));
    // The last five panels all receive the same shared trapSender from SnmpActionHandler, while
    // the first eight take no arguments.
    dialog.buildLayout(new AbstractConfigPanel[] {
        new LanguagePanel(),
        new ServerEnabledPanel(),
        new SecureSnmpPanel(),
        new WapSettingsPanel(),
        new WebConfigPanel(),
        new AutoWalkPanel(),
        new LookAndFeelPanel(),
        new IconSetPanel(),
        new AlarmConfigPanel(SnmpActionHandler.trapSender),
        new EmailSettingsPanel(SnmpActionHandler.trapSender),
        new SmsConfigPanel(SnmpActionHandler.trapSender),
        new ScriptPanel(SnmpActionHandler.trapSender),
        new LogConfigPanel(SnmpActionHandler.trapSender)});
    dialog.applyAll();
    ScreenUtils.centerWindow(dialog, 700, 550);
    dialog.setVisible(true);
  }
}
