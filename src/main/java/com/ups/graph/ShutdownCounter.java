package com.ups.graph;

import javax.swing.JProgressBar;

/**
 * Countdown display for the shutdown: a bar that starts full and empties as the seconds left
 * before the shutdown run out, with the seconds written on it.
 */
public class ShutdownCounter extends JProgressBar {

   public ShutdownCounter() {
      this.setStringPainted(true);
   }

   /**
    * Starts a countdown of the given seconds, so the bar is full.
    */
   public void setCountdownFull(int seconds) {
      this.setMaximum(seconds);
      this.setCountdown(seconds);
   }

   /**
    * Shows the seconds left.
    */
   public void setCountdown(int seconds) {
      this.setValue(seconds);
      this.setString(seconds + " s");
   }
}
