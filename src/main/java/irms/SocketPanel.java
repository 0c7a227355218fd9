/*
 * Paints one IRMS unit's status into a fixed 200 by 470 off-screen buffer and turns clicks on that
 * picture into commands. Painting and clicks both reach the IRMSTools frame four parents up and
 * read this unit's record from its outlets array by unitIndex, so the panel must sit at that
 * depth. The four relay buttons ask for confirmation before calling setOutletState. While
 * showCommandsMenu is set, the two threshold bars open input prompts and call setThresholds.
 */
package irms;

import ups.ui.ScreenUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

/***
 * Shows the state of one IRMS unit and the controls of one of its sockets
 */
public class SocketPanel extends Component implements MouseListener {
    /**
     * Every paint draws here first and then makes one copy to the screen; it is created in
     * addNotify, so paint needs that to have run.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Shared by all panels: each constructor replaces it, so the image passed last is the one
     * every panel draws.
     */
    private static Image relayImage;
    public int unitIndex;
    public int socketIndex;

    /**
     * Creates a new panel for the given unit and socket
     */
    public SocketPanel(int unitIndex, int socketIndex, Image relayImage) {
        this.unitIndex = unitIndex;
        this.socketIndex = socketIndex;
        SocketPanel.relayImage = relayImage;
        addMouseListener(this);
    }

    /** Paints the component */
    public void update(Graphics g) {
        paint(g);
    }

    public void addNotify() {
        super.addNotify();
        // Created here because createImage needs a displayable component; its size matches the
        // area paint clears each time.
        buffer = createImage(200, 470);
        bufferGraphics = buffer.getGraphics();
    }

    /** Responds to a mouse click */
    public void mouseClicked(MouseEvent event) {
        // Relay control panel
        if (ScreenUtils.isMouseInside(event, 16, 400, 36, 40)) {
            // The four hit boxes sit 44 pixels apart from x 16, each 36 wide and 40 tall, so they
            // take in the relay block at y 400 and its label below. Box order maps to actions 0
            // off, 1 line A, 2 line B and 3 reset.
            confirmSocketAction(0);
        }
        if (ScreenUtils.isMouseInside(event, 60, 400, 36, 40)) {
            confirmSocketAction(1);
        }
        if (ScreenUtils.isMouseInside(event, 104, 400, 36, 40)) {
            confirmSocketAction(2);
        }
        if (ScreenUtils.isMouseInside(event, 148, 400, 36, 40)) {
            confirmSocketAction(3);
        }
        IRMSTools parentFrame = (IRMSTools) getParent().getParent().
                getParent().getParent();
        // Threshold settings, only while the commands menu is shown
        if (IRMSTools.showCommandsMenu) {
            // Current threshold
            if (ScreenUtils.isMouseInside(event, 10, 280, 180, 20)) {
                // This bar and the one below match the rounded rectangles paint draws at y 280 and
                // 305, which also appear only while the commands menu is shown.
                String newCurrent =
                        JOptionPane.showInputDialog(parentFrame,
                        "Insert new current threshold", "IRMSTools",
                        JOptionPane.QUESTION_MESSAGE);
                try {
                    // Cancel returns null and parseInt then throws, so cancelling shows the same
                    // invalid-value message as text that is not a number.
                    int val = Integer.parseInt(newCurrent);
                    // The current threshold is kept to 0..255, while the mains one below allows
                    // only 0..32; out-of-range input leaves both unchanged.
                    if ((val < 0) || (val > 255)) {
                        JOptionPane.showMessageDialog(parentFrame,
                                "Invalid value", "IRMSTools",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Sends the new current threshold together with the unit's present mains
                    // threshold, so only one value changes; the flag is true here and false in the
                    // mains branch.
                    parentFrame.setThresholds(unitIndex, val,
                            parentFrame.outlets[unitIndex].mainsThreshold,
                            true);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(parentFrame,
                            "Invalid value", "IRMSTools",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // Mains threshold
            if (ScreenUtils.isMouseInside(event, 10, 305, 180, 20)) {
                String newMains =
                        JOptionPane.showInputDialog(parentFrame,
                        "Insert new mains threshold", "IRMSTools",
                        JOptionPane.QUESTION_MESSAGE);
                try {
                    int val = Integer.parseInt(newMains);
                    if ((val < 0) || (val > 32)) {
                        JOptionPane.showMessageDialog(parentFrame,
                                "Invalid value", "IRMSTools",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Mirror of the current case: the existing current threshold goes back
                    // unchanged with the new mains value.
                    parentFrame.setThresholds(unitIndex,
                            parentFrame.outlets[unitIndex].currentThreshold, val,
                            false);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(parentFrame,
                            "Invalid value", "IRMSTools",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }

    /** Asks confirmation that a given action is needed for a socket */
    private void confirmSocketAction(int action) {
        String actionName;
        // Builds the prompt with the socket numbered from 1, so socketIndex 0 with action 0 reads
        // "socket 1 off"; any action other than 1, 2 or 3 takes the off wording.
        switch (action) {
            case 1: {
                    actionName = "socket " + (socketIndex + 1) + " on line A";
                    break;
                }
            case 2: {
                    actionName = "socket " + (socketIndex + 1) + " on line B";
                    break;
                }
            case 3: {
                    actionName = "socket " + (socketIndex + 1) + " reset";
                    break;
                }
            default:
                actionName = "socket " + (socketIndex + 1) + " off";
        }
        IRMSTools parentFrame = (IRMSTools) getParent().getParent().
                getParent().getParent();
        // Only a Yes answer sends the command, and the action number reaches setOutletState
        // unchanged.
        if (JOptionPane.showConfirmDialog(null,
                "Please confirm " + actionName, "IRMSTools",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            parentFrame.setOutletState(unitIndex, socketIndex, action);
        }

    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void paint(Graphics g) {
        IRMSTools parentFrame = (IRMSTools) getParent().getParent().
                getParent().getParent();
        IrmsOutletPanel unit = parentFrame.outlets[unitIndex];
        bufferGraphics.setColor(Color.black);
        bufferGraphics.setFont(new Font("Dialog", 0, 15));

        // Each frame starts by clearing the whole buffer to black, so nothing from the last paint
        // remains.
        bufferGraphics.fillRect(0, 0, 200, 470);
        bufferGraphics.setColor(Color.yellow);
        bufferGraphics.drawString("IRMS " + unitIndex, 80, 30);
        bufferGraphics.drawString(unit.lastMessage, 40, 50);

        bufferGraphics.setColor(Color.white);
        bufferGraphics.drawLine(25, 95, 175, 95);
        bufferGraphics.setColor(new Color(0,230,0));
        bufferGraphics.fillRect(10, 180, 180, 90);

        bufferGraphics.setFont(new Font("Dialog", 0, 12));
        bufferGraphics.drawString("VinA: " + unit.voltageA + " V", 10, 140);
        // Frequencies appear only while the commands menu is on and a session is open; voltages
        // are always drawn.
        if ((IRMSTools.showCommandsMenu) &&
                (parentFrame.session != null)) {
            bufferGraphics.drawString("FreqA: " + unit.frequencyA + " Hz", 10,
                    160);
        }

        bufferGraphics.setColor(new Color(150, 150, 240));
        bufferGraphics.drawString("VinB: " + unit.voltageB + " V", 110, 140);
        if ((IRMSTools.showCommandsMenu) &&
                (parentFrame.session != null)) {
            bufferGraphics.drawString("FreqB: " + unit.frequencyB + " Hz", 110,
                    160);
        }

        bufferGraphics.setColor(new Color(0, 60, 0));
        // The eight currents form two columns of four: outlets 1-4 at x 20 and outlets 5-8 at x
        // 110, in rows 20 pixels apart from y 200.
        bufferGraphics.drawString("Iout1: " +
                parentFrame.outlets[unitIndex].outlets[0].current + " A", 20,
                200);
        bufferGraphics.drawString("Iout2: " +
                parentFrame.outlets[unitIndex].outlets[1].current + " A", 20,
                220);
        bufferGraphics.drawString("Iout3: " +
                parentFrame.outlets[unitIndex].outlets[2].current + " A", 20,
                240);
        bufferGraphics.drawString("Iout4: " +
                parentFrame.outlets[unitIndex].outlets[3].current + " A", 20,
                260);
        bufferGraphics.drawString("Iout5: " +
                parentFrame.outlets[unitIndex].outlets[4].current + " A", 110,
                200);
        bufferGraphics.drawString("Iout6: " +
                parentFrame.outlets[unitIndex].outlets[5].current + " A", 110,
                220);
        bufferGraphics.drawString("Iout7: " +
                parentFrame.outlets[unitIndex].outlets[6].current + " A", 110,
                240);
        bufferGraphics.drawString("Iout8: " +
                parentFrame.outlets[unitIndex].outlets[7].current + " A", 110,
                260);

        if (IRMSTools.showCommandsMenu) {
            bufferGraphics.setColor(Color.white);
            // These white bars sit one pixel right and below the pink threshold bars painted
            // later, which leaves a white edge under them.
            bufferGraphics.fillRoundRect(11, 281, 180, 20, 10, 10);
            bufferGraphics.fillRoundRect(11, 306, 180, 20, 10, 10);
        }

        bufferGraphics.setColor(Color.yellow);
        bufferGraphics.setFont(new Font("Dialog", 0, 15));
        bufferGraphics.drawString("Socket " + (socketIndex + 1), 80, 370);
        bufferGraphics.setColor(new Color(150, 150, 150));
        // Each relay button is a colored block with the relay image over it and its label below.
        // The label takes the same color as its block, because the color is set just before the
        // fill.
        bufferGraphics.fillRect(16, 400, 36, 24);
        bufferGraphics.drawString("Off", 21, 445);
        bufferGraphics.setColor(new Color(0, 240, 0));
        bufferGraphics.drawImage(relayImage, 16, 400, this);

        bufferGraphics.fillRect(60, 400, 36, 24);
        bufferGraphics.drawString("In A", 65, 445);
        bufferGraphics.setColor(new Color(150, 150, 240));
        bufferGraphics.drawImage(relayImage, 60, 400, this);

        bufferGraphics.fillRect(104, 400, 36, 24);
        bufferGraphics.drawString("In B", 109, 445);
        bufferGraphics.setColor(new Color(255, 255, 0));
        bufferGraphics.drawImage(relayImage, 104, 400, this);

        bufferGraphics.fillRect(148, 400, 36, 24);
        bufferGraphics.drawString("Rst", 153, 445);
        bufferGraphics.drawImage(relayImage, 148, 400, this);

        // The wave spans x 25 to 175 around y 95, with an amplitude of 30. The phase shifts with
        // phaseShift.
        if (!unit.blackoutA) {
            bufferGraphics.setColor(new Color(0, 240, 0));
            for (int i = 25; i < 176; i++) {
                // The argument reduces to i / 15 plus phaseShift in radians, so phaseShift acts as
                // an angle in degrees. At i = 25 with phaseShift 0, sin(1.667) is about 0.995,
                // giving y = 95 + 29 = 124.
                int value = 95 +
                        (int) (Math.sin((i +
                        Math.toRadians(unit.phaseShift) * 15) / 15) * 30);
                bufferGraphics.drawLine(i, value, i, value);
            }
        }
        if (!unit.blackoutB) {
            bufferGraphics.setColor(new Color(150, 150, 240));
            for (int i = 25; i < 176; i++) {
                // Line B has no phase offset, so line A's shift shows against it; a blackout on
                // either line leaves that wave out.
                int value = 95 + (int) (Math.sin((double) i / 15) * 30);
                bufferGraphics.drawLine(i, value, i, value);
            }
        }
        if (IRMSTools.showCommandsMenu) {
            bufferGraphics.setColor(new Color(240, 140, 140));
            bufferGraphics.fillRoundRect(10, 280, 180, 20, 10, 10);
            bufferGraphics.fillRoundRect(10, 305, 180, 20, 10, 10);
            bufferGraphics.setColor(Color.black);
            bufferGraphics.drawString("Current threshold: " +
                    unit.currentThreshold, 30, 297);
            bufferGraphics.drawString("Mains threshold: " +
                    unit.mainsThreshold, 30, 322);
        }
        bufferGraphics.setColor(Color.black);
        // Blanks the 25-pixel strips on both sides of the wave area from y 70 to 119.
        bufferGraphics.fillRect(0, 70, 25, 50);
        bufferGraphics.fillRect(175, 70, 25, 50);
        // One copy from the buffer puts the finished frame on screen at once.
        g.drawImage(buffer, 0, 0, this);
    }
}
