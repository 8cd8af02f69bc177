/* Stand-in for the portal framework: portal combo box. */
package com.lanvebex.catweb.base.swing;

import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class CATJComboBox extends JComboBox {
    public CATJComboBox() { super(); }
    public CATJComboBox(Object[] items) { super(items); }
    public CATJComboBox(Vector items) { super(items); }
    public CATJComboBox(ComboBoxModel model) { super(model); }
}
