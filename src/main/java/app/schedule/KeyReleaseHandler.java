package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** This class is the KeyListener of the text field of ParamActionDialog. The text is read when OK
  * is pressed (ScheduleSaveListener), so a key needs no work here.
  */
class KeyReleaseHandler implements KeyListener {
   private final ParamActionDialog owner;
   KeyReleaseHandler (ParamActionDialog owner) { this.owner = owner; }
   public void keyTyped (KeyEvent keyEvent) { }
   public void keyPressed (KeyEvent keyEvent) { }
   public void keyReleased (KeyEvent keyEvent) { }
}
