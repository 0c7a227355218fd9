package Venus.manager;

import java.util.ResourceBundle;

/**
 * Settings tab for the web server flag, stored as Network/HTTP in jupsmon.ini.
 */
public class WebConfigPanel extends WapSettingsPanel {

    @Override
    public String getName() {
        return "Web";
    }

    WebConfigPanel() {
        super("HTTP");
        this.enableWapCheckBox.setText(ResourceBundle.getBundle("i18n/ups").getString("httpenabled"));
    }
}
