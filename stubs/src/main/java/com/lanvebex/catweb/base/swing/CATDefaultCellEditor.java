/* Stand-in for the portal framework: portal cell editor. */
package com.lanvebex.catweb.base.swing;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class CATDefaultCellEditor extends DefaultCellEditor {
    public CATDefaultCellEditor(JTextField field) { super(field); }
    public CATDefaultCellEditor(JCheckBox box) { super(box); }
    public CATDefaultCellEditor(JComboBox combo) { super(combo); }
}
