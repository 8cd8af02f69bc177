/* Stand-in for the portal framework: portal option pane. */
package com.lanvebex.catweb.base.swing;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class CATJOptionPane extends JOptionPane {
    public CATJOptionPane() { super(); }
    public CATJOptionPane(Object message) { super(message); }
    public CATJOptionPane(Object message, int messageType) { super(message, messageType); }
    public CATJOptionPane(Object message, int messageType, int optionType) { super(message, messageType, optionType); }
    public CATJOptionPane(Object message, int messageType, int optionType, Icon icon) { super(message, messageType, optionType, icon); }
    public CATJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options) { super(message, messageType, optionType, icon, options); }
    public CATJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) { super(message, messageType, optionType, icon, options, initialValue); }
}
