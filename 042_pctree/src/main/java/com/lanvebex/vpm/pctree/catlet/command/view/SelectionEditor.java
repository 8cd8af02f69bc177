package com.lanvebex.vpm.pctree.catlet.command.view;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor of the selection cells (Boolean) of the product type tables: a centred check box.
 */
public class SelectionEditor extends DefaultCellEditor {

    public SelectionEditor() {
        super(new JCheckBox());
        ((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
