/* Stand-in for the portal framework: a CATlet frame with a status bar and a progress bar. */
package com.lanvebex.catweb.base.awt;

import javax.swing.JLabel;

public interface ToolbarContainer {
    void displayStatusBarMessage(String message);

    /** Shows a progress bar with the label, running from min to max. */
    void initializeProgressBar(JLabel label, int min, int max);

    void setProgressBarValue(int value);

    void hideProgressBar();
}
