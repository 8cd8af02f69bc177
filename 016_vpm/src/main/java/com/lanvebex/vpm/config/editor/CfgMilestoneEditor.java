package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.boxes.chooser.CfgDialogMilestones;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Cell editor for milestone in view filter specifications
 */
public class CfgMilestoneEditor extends DefaultCellEditor implements ActionListener {

    /** Opens the delegate class of DefaultCellEditor to the delegate of this package. */
    class Delegate extends EditorDelegate {}

    private JButton _button = new JButton();
    private CfgDialogMilestones _milestonesDialog = null;
    /**
     * Set only when OK is pressed. It stays null until the first OK and is never cleared
     * afterwards.
     */
    private CfgSOMilestone _selectedMilestone = null;
    /** Value returned by getCellEditorValue: the cell's value, replaced by the selection on OK. */
    private Object _editorValue = null;
    private TableModel _specModel;
    private boolean _usedForFilterDefinition;

    public  CfgMilestoneEditor(byte[] uuid, byte useTypeForFilterParam)
    {
        // The check box only satisfies the DefaultCellEditor constructor. editorComponent and
        // delegate are replaced below.
        super(new JCheckBox());
        _milestonesDialog = new CfgDialogMilestones(uuid, useTypeForFilterParam);
        _milestonesDialog.OKButton.addActionListener(this);
        ((AbstractButton)_milestonesDialog.cancelButton).addActionListener(this);
        _button.setBackground(Color.white);
        // White text on a white background hides the button text. The value shows only as the
        // tooltip.
        _button.setForeground(Color.white);
        _button.setBorderPainted(false);
        _button.setMargin(new Insets(0, 0, 0, 0));
        editorComponent = _button;
        setClickCountToStart(1);
        _button.addActionListener(this);
        delegate = new CfgMilestoneEditorDelegate(this);
    }
    
    public void setUUID(byte[] uuid)
    {

    }
    
    /**
     * Returns the milestone selected in the dialog, or the cell's value if none was accepted
     */
    public Object getCellEditorValue()
    {
        return _editorValue;
    }

    /**
     * Returns the editor button, with the value as tooltip
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // The cast holds only while editorComponent is the JButton set in the constructor.
        JButton c = (JButton)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        _editorValue = value;
        if ( value!=null){
            c.setToolTipText(value.toString());
        }
        else c.setToolTipText(null);
        return editorComponent;
    }
    
    /**
     * Process notifications and call the editor
     */
    public void actionPerformed(ActionEvent arg0)
    {
        if (arg0.getSource().equals(_button)) 
        {
            //display dialog
            Window w = (Window)_milestonesDialog;
            // A click while the dialog is already showing does nothing.
            if ( ! w.isShowing() )
                _milestonesDialog.show();
        }  
        //Accept button: apply selection.
        else if (arg0.getSource().equals(_milestonesDialog.OKButton))
        {
            // Store the selection before firing, because listeners read it through
            // getCellEditorValue while editing stops.
            _selectedMilestone = _milestonesDialog.getSelectedMilestone(); 
            _editorValue = _selectedMilestone;
            fireEditingStopped();
        }     
        //cancel button: finish
       else if (arg0.getSource().equals(_milestonesDialog.cancelButton))
        {
            fireEditingCanceled(); 
        }
    }
    
    /**
     * Propagate the change
     */
    protected void fireEditingStopped()
    {
        super.fireEditingStopped();     
    }
}
