package app.gui;

import app.config2.IniFile;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base window of the setup program, the viewer and the monitor. It holds the settings of
 * jupsmon.ini (language, look and feel, icon set, secure SNMP delay) and the system and licence
 * data of upsmon.ini. The subclasses call the loaders once their own fields exist.
 */
public class UpsMainFrame extends JFrame {

    /** Themes of the Oyoaha look and feel, as stored under "Theme". */
    private static final String[] themeNames = { "slushy", "slushy10", "tgang",
            "gradient", "gang", "zipper", "tzipper", "slushy4", "slushy5",
            "slushy7", "tgang3", "flat2", "flat6", "flat7" };

    /** Product type, which chooses the UPS picture. */
    public static int upsType;
    public static String licenceNumber = "";
    public static String licenceNumber2 = "";
    /** Folder of the toolbar icons under /img. */
    public static String iconTheme = "clip";
    public static boolean licensed = false;
    /** Seconds to wait before the secure SNMP settings are applied. */
    public static int secureSnmpDelay;

    public String serialNumber = "";
    /** Poll interval of the UPS in seconds (Network/CheckRate). */
    public int checkRate = 5;
    public String keyCode = "";
    /** Class of the look and feel; null until one is stored or chosen. */
    public String lookAndFeelName;
    String theme;
    boolean brushMetal;

    public UpsMainFrame() {
        super();
    }

    public UpsMainFrame(String title) {
        super(title);
    }

    /** Sets the look and feel named by lookAndFeelName; if it can't be had, the current one stays. */
    public void applyLookAndFeel() {
        try {
            UIManager.setLookAndFeel(lookAndFeelName);
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception | NoClassDefFoundError e) {
            System.out.println("Look and feel not available: " + lookAndFeelName);
            lookAndFeelName = UIManager.getLookAndFeel().getClass().getName();
        }
    }

    public static void setTheme(UpsMainFrame owner, String theme) {
        owner.theme = theme;
    }

    /** Adds the Look & Feel menu to the menu bar. */
    public void buildLookAndFeelMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Look & Feel");
        addItem(menu, "Plastic", new PlasticLafListener(this));
        addItem(menu, "Plastic XP", new PlasticXpLafListener(this));
        addItem(menu, "ExtWindows", new ExtWindowsLafListener(this));
        addItem(menu, "Kunststoff", new KunststoffLafListener(this));
        addItem(menu, "Compiere", new CompiereLafListener(this));
        JMenu oyoaha = new JMenu("Oyoaha");
        for (int i = 0; i < themeNames.length; i++) {
            addItem(oyoaha, themeNames[i], new OyoahaLafListener(this, themeNames[i]));
        }
        menu.add(oyoaha);
        menuBar.add(menu);
    }

    private static void addItem(JMenu menu, String text, java.awt.event.ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        menu.add(item);
    }

    /** Reads the "Java common" and "Network" settings of jupsmon.ini and applies them. */
    public void loadSettings(IniFile ini) {
        String locale = ini.getString("Java common", "Locale");
        if (locale.length() > 0) {
            StringTokenizer st = new StringTokenizer(locale, ",");
            Locale.setDefault(new Locale(st.nextToken(), st.hasMoreTokens() ? st.nextToken() : ""));
        }
        theme = ini.getString("Java common", "Theme");
        brushMetal = ini.getString("Java common", "brushMetal").equals("1");
        if (brushMetal) {
            System.setProperty("apple.awt.brushMetalLook", "true");
        }
        if (ini.getString("Java common", "Icontheme").length() > 0) {
            iconTheme = ini.getString("Java common", "Icontheme");
        }
        try {
            secureSnmpDelay = Integer.parseInt(ini.getString("Network", "SecureSNMPDelay"));
        } catch (NumberFormatException e) {
        }
        if (ini.getString("Java common", "Look&Feel").length() > 0) {
            lookAndFeelName = ini.getString("Java common", "Look&Feel");
            applyLookAndFeel();
        }
    }

    /** Writes the settings back in the form loadSettings reads. */
    public void saveSettings(IniFile ini) {
        Locale locale = Locale.getDefault();
        ini.putString("Java common", "Locale", locale.getLanguage() + "," + locale.getCountry());
        if (lookAndFeelName != null) {
            ini.putString("Java common", "Look&Feel", lookAndFeelName);
        }
        if (theme != null) {
            ini.putString("Java common", "Theme", theme);
        }
        ini.putInt("Java common", "brushMetal", brushMetal ? 1 : 0);
        ini.putString("Java common", "Icontheme", iconTheme);
        ini.putInt("Network", "SecureSNMPDelay", secureSnmpDelay);
    }

    /** Reads the poll interval and the key and licence data of upsmon.ini. */
    public void loadSystemInfo(IniFile ini) {
        try {
            checkRate = Integer.parseInt(ini.getString("Network", "CheckRate"));
        } catch (NumberFormatException e) {
        }
        keyCode = ini.getString("System", "KeyCode");
        serialNumber = ini.getString("System", "SerialNumber");
        licenceNumber = ini.getString("System", "LicenceNumber");
        licenceNumber2 = ini.getString("System", "LicenceNumber2");
        if (LicenseKey.matches(serialNumber, licenceNumber)) {
            licensed = true;
        }
    }

    /** Loads an image of /img, described by the text of descKey; null if it is missing. */
    public ImageIcon loadIcon(String file, String descKey) {
        URL url = UpsMainFrame.class.getResource("/img/" + file);
        if (url == null) {
            System.out.println("Image not found: " + file);
            return null;
        }
        String desc = descKey == null ? file : ResourceBundle.getBundle("i18n/ups").getString(descKey);
        return new ImageIcon(url, desc);
    }

    /** The picture of the UPS of the given type. */
    public Icon getUpsIcon(int imageType) {
        return loadIcon("ups" + imageType + ".png", null);
    }
}
