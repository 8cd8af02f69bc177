/*
 * Passes a window's closing request, with its event, to the status panel's closeDialog; other
 * window events reach only WindowAdapter's empty handlers.
 */
package com.lanvebex.vpm.clashappli.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ClashAnalysisStatusPanelWindowListener extends WindowAdapter {

  private final ClashAnalysisStatusPanel panel;

  ClashAnalysisStatusPanelWindowListener(final ClashAnalysisStatusPanel panel) {
    this.panel = panel;
  }

  public void windowClosing(final WindowEvent e) {
    panel.closeDialog(e);
  }
}
