/*
 * Shows a modal message box with an OK button, centred on the screen and sized from the message
 * length. setParentFrame must run first: showMessage with no parent frame prints an error and ends
 * the process. The constructor sets absolute positions, and OK or the close box only hide the
 * window.
 */
package ups.ui;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.util.ResourceBundle;

public class MessageDialog extends Dialog {

   /**
    * Static, so one frame serves as parent for every message shown afterwards.
    */
   private static Frame parentFrame = null;

   static void setModalState(MessageDialog dialog, boolean flag) {
   }

   static void setVisibleFlag(MessageDialog dialog, boolean flag) {
   }

   static void setMessage(MessageDialog dialog, String message) {
   }

   public static void setParentFrame(Frame frame) {
      parentFrame = frame;
   }

   public static void showMessage(String message) {
        if(parentFrame == null) {
            System.out.println("Window error!");
            System.exit(0);
            return;
        }
        // Modal, so the setVisible(true) call below returns only after OK or the close box hides
        // the dialog.
        MessageDialog msgDialog = new MessageDialog(parentFrame, message, true);
        msgDialog.pack();
        // The width allows 8 pixels per character and the height is fixed at 90, for the message
        // and the OK button below it. A 30-character message gives 240 by 90. This replaces the
        // size set by pack.
        ScreenUtils.centerWindow(msgDialog, message.length() << 3, 90);
        System.out.println(message);
        msgDialog.setVisible(true);
        msgDialog.requestFocus();
   }

   MessageDialog(Frame parent, String message, boolean modal) {
      super(parent, ResourceBundle.getBundle("i18n/ups").getString("Message"), modal);
      this.addWindowListener(new DialogCloseListener(this));
      Button okButton = new Button(ResourceBundle.getBundle("i18n/ups").getString("OK"));
      okButton.addActionListener(new DialogOkListener(this));
      // The label is 200 pixels wide, so longer text can be cut off.
      Label label = new Label(message);
      this.add(label, "Center");
      label.setBounds(20, 25, 200, 25);
      // With no layout manager, the setBounds calls decide the placement, and the Center and South
      // constraints have no effect.
      this.setLayout(null);
      this.add(okButton, "South");
      okButton.setBounds(20, 55, 60, 25);
   }
}
