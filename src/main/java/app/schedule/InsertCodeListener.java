/*
 * Handles licence entry for an AboutFrame in two modes. In mode 1 it asks for a serial number and
 * a licence number and checks the pair with LicenseKey.matches. On success it sets the static
 * licence state on UpsMainFrame, updates the info text and saves both values to the System section
 * of upsmon.ini. In any other mode it asks for one second licence, checks it with
 * LicenseKey.isValidLicense and saves it as LicenceNumber2. A rejected entry shows an error dialog
 * and changes nothing.
 */
package app.schedule;

import app.gui.UpsMainFrame;
import app.gui.LicenseKey;
import app.config2.IniFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/** Asks for the serial and licence numbers and stores them in upsmon.ini */
class InsertCodeListener implements ActionListener {
   private final AboutFrame owner;
   InsertCodeListener (AboutFrame owner) { this.owner = owner; }
   public void actionPerformed (ActionEvent evt) {
      // Once licensed, mode 1 only shows a message and asks for nothing.
      if (owner.mode == 1) {
         if (UpsMainFrame.licensed) 
            JOptionPane.showMessageDialog (owner,ResourceBundle.getBundle("i18n/ManagerBundle").getString("full"));
         else {
            String new_serialNumber = JOptionPane.showInputDialog (ResourceBundle.getBundle("i18n/ManagerBundle").getString("numser"));
            // Cancelling the serial prompt returns null and ends the action.
            if (new_serialNumber == null) return;
            String new_licenceNumber = JOptionPane.showInputDialog (ResourceBundle.getBundle("i18n/ManagerBundle").getString("numlic"));
            if (LicenseKey.matches(new_serialNumber, new_licenceNumber)) {
               UpsMainFrame.licensed = true;
               UpsMainFrame.licenceNumber = new_licenceNumber;
               ((UpsMainFrame) owner.config).serialNumber = new_serialNumber;
               owner.infoArea.setText ("JUpsMon 2001\nCopyright © 2001\nAll rights reserved.\nVersion: full");
               // The in-memory licence state is set before saving, so if the write fails the
               // exception is printed but the state stays set for this run.
               try {
                  IniFile file = new IniFile ("upsmon.ini");
                  file.putString ("System", "SerialNumber", ((UpsMainFrame) owner.config).serialNumber);
                  file.putString ("System", "LicenceNumber", UpsMainFrame.licenceNumber);
                  file.saveToFile ("upsmon.ini", " Multi-platform section");
               }
               catch (Exception ex) { ex.printStackTrace(); }
            }
            else JOptionPane.showMessageDialog (owner, ResourceBundle.getBundle("i18n/ManagerBundle").getString("wronglic"), "UPSetup", JOptionPane.ERROR_MESSAGE);
         }
      }
      else {
         String newLic = JOptionPane.showInputDialog (ResourceBundle.getBundle("i18n/ManagerBundle").getString("numlic"));      
         if (LicenseKey.isValidLicense (newLic)) {
            UpsMainFrame.licenceNumber2 = newLic;
            // After the new value is stored, the info text is rebuilt from the owner.
            owner.infoArea.setText (AboutFrame.textOf (owner));    
            try {
               IniFile file = new IniFile ("upsmon.ini");
               file.putString ("System", "LicenceNumber2", UpsMainFrame.licenceNumber2);
               file.saveToFile ("upsmon.ini", " Multi-platform section");
            }
            catch (Exception ex) { ex.printStackTrace(); }
         }
         else JOptionPane.showMessageDialog (owner, ResourceBundle.getBundle("i18n/ManagerBundle").getString("wronglic"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
      }
   }
}
