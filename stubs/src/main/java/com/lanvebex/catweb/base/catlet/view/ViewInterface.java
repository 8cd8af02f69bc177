/* Stand-in for the portal framework: a CATlet view, listening to its model. */
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface ViewInterface extends PropertyChangeListener {
    Component getGUI();
}
