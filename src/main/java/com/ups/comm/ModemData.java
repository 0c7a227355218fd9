/*
 * Keeps the modem settings as public strings that other code reads and sets directly.
 * loadModemData fills every field from upsmon.ini through IniFile, and saveModemData writes all
 * nine back and saves the file. Both catch any exception and only print its stack trace, so the
 * caller is not told of a failure.
 */
package com.ups.comm;

import app.config2.IniFile;

/**
 * Settings of the modem: port, type, init and dial commands, and the last five numbers dialled.
 * They are kept in the Modem section of upsmon.ini.
 */
public class ModemData {

    /**
     * Empty strings stay in place until loadModemData replaces them.
     */
    public String port = "";
    public String type = "";
    public String init = "";
    public String dial = "";
    public String tel = "";
    public String tel2 = "";
    public String tel3 = "";
    public String tel4 = "";
    public String tel5 = "";

    public void loadModemData() {
        try {
            IniFile file = new IniFile("upsmon.ini");
            port = file.getString("Modem", "Port");
            type = file.getString("Modem", "Type");
            init = file.getString("Modem", "Init");
            dial = file.getString("Modem", "Dial");
            // Key Tel1 goes into field tel, while Tel2 to Tel5 match tel2 to tel5.
            tel = file.getString("Modem", "Tel1");
            tel2 = file.getString("Modem", "Tel2");
            tel3 = file.getString("Modem", "Tel3");
            tel4 = file.getString("Modem", "Tel4");
            tel5 = file.getString("Modem", "Tel5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveModemData() {
        try {
            IniFile file = new IniFile("upsmon.ini");
            file.putString("Modem", "Port", port);
            file.putString("Modem", "Type", type);
            file.putString("Modem", "Init", init);
            file.putString("Modem", "Dial", dial);
            file.putString("Modem", "Tel1", tel);
            file.putString("Modem", "Tel2", tel2);
            file.putString("Modem", "Tel3", tel3);
            file.putString("Modem", "Tel4", tel4);
            file.putString("Modem", "Tel5", tel5);
            file.saveToFile("upsmon.ini", " Multi-platform section");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
