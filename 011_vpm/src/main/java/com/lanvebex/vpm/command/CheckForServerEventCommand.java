package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Command running a timer from initialization until cleanup.
 * The timer ticks are not acted upon.
 */
public class CheckForServerEventCommand extends Command implements ActionListener {

  Timer theDaemon;
  /**
   * One tick per second.
   */
  int delay = 1000; // interval in milliseconds between ticks

  public void initialize() {
    theDaemon = new Timer(delay, this);
    // Ticks queued while the handler lags are merged into one.
    theDaemon.setCoalesce(true); // coalesce events
    theDaemon.start();
  }

  public void suspend() {
  }

  public void resume() {
  }

  public void start() {
  }

  public void stop() {
  }

  public void cleanup() {
    // Assumes initialize already created the timer; otherwise theDaemon is null.
    theDaemon.stop();
  }

  /** Listener method for Timer events */
  public void actionPerformed(ActionEvent e) {
    // do nothing!!!
  }

  public boolean isDeletable() {
     return false;
  }

}
