/*
 * Shows 24 UPS alarm labels in a 6-by-4 grid, one label per cell, each captioned from the
 * i18n/ManagerBundle resource bundle. The constructor builds and captions the labels and then
 * starts an AnimationLoop thread on this panel. Outside code calls setAlarmStates to pick which
 * labels glow; that method only sets each label's glowing flag and does no repaint itself.
 */
package app.schedule;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

// UPS Status Pane

public class AlarmPanel extends JPanel
{
  /**
   * Slots 1 to 24 hold the labels and slot 0 stays null, so alarm numbers match array indexes.
   */
  GlowLabel[] alarmLabels;

  ResourceBundle bundle=ResourceBundle.getBundle("i18n/ManagerBundle");

  int counter;

  public AlarmPanel()
  {

    super();

    // Build the UPS status panel
    
    setLayout(new GridLayout(6,4));

    // Set up the power status pane
    
    alarmLabels=new GlowLabel[25];

    // Add each of the labels
    
    for (int i=1;i<25;i++) {
      // Labels are added in index order, so the GridLayout fills row by row: label 1 sits top-left
      // and label 24 bottom-right.
      alarmLabels[i]=new GlowLabel(this);
      add(alarmLabels[i]);
    }

    alarmLabels[1].setText(bundle.getString("batbad"));
    alarmLabels[2].setText(bundle.getString("onbat"));
    alarmLabels[3].setText(bundle.getString("lowbat"));
    alarmLabels[4].setText(bundle.getString("depbat"));
    alarmLabels[5].setText(bundle.getString("tembad"));
    alarmLabels[6].setText(bundle.getString("inbad"));
    alarmLabels[7].setText(bundle.getString("outbad"));
    alarmLabels[8].setText(bundle.getString("outoverload"));
    alarmLabels[9].setText(bundle.getString("onbpass"));
    alarmLabels[10].setText(bundle.getString("bypbad"));
    alarmLabels[11].setText(bundle.getString("outoffar"));
    alarmLabels[12].setText(bundle.getString("upsoffar"));
    alarmLabels[13].setText(bundle.getString("chfail"));
    alarmLabels[14].setText(bundle.getString("upsoutf"));
    alarmLabels[15].setText(bundle.getString("upssoff"));
    alarmLabels[16].setText(bundle.getString("fanfal"));
    alarmLabels[17].setText(bundle.getString("fusefal"));
    alarmLabels[18].setText(bundle.getString("genfau"));
    alarmLabels[19].setText(bundle.getString("diatestfal"));
    alarmLabels[20].setText(bundle.getString("commlost"));
    alarmLabels[21].setText(bundle.getString("awapow"));
    alarmLabels[22].setText(bundle.getString("shutpen"));
    alarmLabels[23].setText(bundle.getString("shuimm"));
    alarmLabels[24].setText(bundle.getString("test"));

    // Start the animation loop
    
    new Thread(new AnimationLoop(this)).start();
    
  }

  // Called from outside to set the state of the alarms for display
  
  public void setAlarmStates(boolean[] theStates)
  {
    // Index 0 of theStates is ignored, so the array needs at least 25 entries; a shorter one
    // throws ArrayIndexOutOfBoundsException.
    for (int i=1;i<25;i++) {
      if (theStates[i])
	alarmLabels[i].glowing=true;
      else
	alarmLabels[i].glowing=false;
    }
  }
}
