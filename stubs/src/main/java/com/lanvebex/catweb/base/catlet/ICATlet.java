/* Stand-in for the portal framework: the handle of a CATlet as seen by its commands and headers (a panel). */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import javax.swing.JPanel;

public abstract class ICATlet extends JPanel {
    public abstract ViewInterface getView();
    public abstract Model getModel();
    public abstract String getClientID();
    public abstract String getServerHost();
    public abstract String getCATletName();
    public abstract CommandSelector getCommandSelector();
    public abstract void displayStatusBarMessage(String message);
    public abstract void hideStatusBarMessage();
    public abstract void hideStatusBarMessage(String message);
}
