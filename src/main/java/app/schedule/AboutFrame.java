package app.schedule;

import app.gui.UpsMainFrame;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * About window with the program's version and licence state. Mode 1 is the setup program's (serial
 * and licence entry), mode 2 the manager's (second licence and the node count). "Insert code"
 * runs InsertCodeListener.
 */
public class AboutFrame extends JFrame {
   int mode;
   /** The frame that opened this window; InsertCodeListener casts it to UpsMainFrame in mode 1. */
   Frame config;
   JTextArea infoArea = new JTextArea();
   String version;
   int nodeCount;

   public AboutFrame (int upsType, Frame owner, String version, int mode) {
      this (upsType, owner, version, mode, 0);
   }

   public AboutFrame (int upsType, Frame owner, String version, int mode, int nodeCount) {
      super (owner.getTitle());
      this.config = owner;
      this.version = version;
      this.mode = mode;
      this.nodeCount = nodeCount;
      setDefaultCloseOperation (WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener (new AboutFrameCloseListener (this));
      getContentPane().setLayout (null);
      // The picture of the UPS type, when the owner is one of the program's frames.
      JLabel picture = new JLabel();
      if (owner instanceof UpsMainFrame)
         picture.setIcon (((UpsMainFrame) owner).getUpsIcon (upsType));
      picture.setBounds (10, 10, 120, 150);
      getContentPane().add (picture);
      infoArea.setEditable (false);
      infoArea.setBackground (Color.white);
      infoArea.setText (textOf (this));
      infoArea.setBounds (140, 10, 230, 150);
      getContentPane().add (infoArea);
      JButton codeButton = new JButton (ResourceBundle.getBundle("i18n/ManagerBundle").getString("insertcode"));
      codeButton.addActionListener (new InsertCodeListener (this));
      codeButton.setBounds (140, 175, 230, 27);
      getContentPane().add (codeButton);
      setSize (390, 250);
      setLocationRelativeTo (owner);
   }

   /**
    * The text for the frame's mode and the current licence state.
    */
   static String textOf (AboutFrame frame) {
      if (frame.mode == 1)
         return "JUpsMon 2001\nCopyright © 2001\nAll rights reserved.\nVersion: " + (UpsMainFrame.licensed ? "full" : frame.version);
      String licence = UpsMainFrame.licenceNumber2;
      return frame.getTitle() + "\nVersion: " + frame.version + "\nCopyright © 2001\nAll rights reserved.\n"
         + "Licence: " + (licence == null || licence.length() == 0 ? "-" : licence) + "\nNodes: " + frame.nodeCount;
   }

   static void hideFrame (AboutFrame frame) {
      frame.setVisible (false);
      frame.dispose ();
   }
}
