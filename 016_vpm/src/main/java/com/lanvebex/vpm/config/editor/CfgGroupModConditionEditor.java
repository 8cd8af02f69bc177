/*
 * Table cell editor whose editor component is a flat button. A click opens an OK/Cancel dialog
 * showing a CfgViewGroupModCondition built for the given uuid. One actionPerformed serves the
 * button and both dialog buttons, dispatching on the event source. OK stops editing, and the table
 * then reads the value from the condition view. Cancel cancels editing.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModCondition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell editor that edits a group modification condition in a dialog
 */
public class CfgGroupModConditionEditor extends DefaultCellEditor implements ActionListener {

    /** Opens the delegate class of DefaultCellEditor to the delegate of this package. */
    class Delegate extends EditorDelegate {}

    private JButton _button = new JButton();
    private OKCancelCommandDialog _dialog = null;
    CfgViewGroupModCondition _groupModCondition = null;

    public  CfgGroupModConditionEditor(String applicationId, byte[] uuid)
    {
        // The check box only satisfies the DefaultCellEditor constructor; editorComponent and
        // delegate are replaced further down.
        super(new JCheckBox());
        _dialog = new OKCancelCommandDialog(new JLabel(), applicationId);
        _groupModCondition = new CfgViewGroupModCondition(uuid);
        //add dialog's widgets
        Container contentPane = ((DialogBox) _dialog).getContentPane();
        contentPane.add("Center", _groupModCondition);
        contentPane.setBackground(_groupModCondition.getBackground());
        _dialog.validate();
        ((Window)_dialog).setBounds(100,100,350,200);
        // This editor listens to OK, Cancel and its own button, so all three events arrive in
        // actionPerformed.
        _dialog.OKButton.addActionListener(this);
        ((AbstractButton)_dialog.cancelButton).addActionListener(this);
        // White text on white, with no border and no margin, makes the button blend into the cell;
        // the value appears only as the tooltip.
        _button.setBackground(Color.white);
        _button.setForeground(Color.white);
        _button.setBorderPainted(false);
        _button.setMargin(new Insets(0, 0, 0, 0));
        editorComponent = _button;
        setClickCountToStart(1);
        _button.addActionListener(this);
        // Set after editorComponent, replacing the check-box delegate the superclass created.
        delegate = new CfgGroupModConditionEditorDelegate(this);
    }
    
    /**
     * Returns the condition value held by the dialog
     */
    public Object getCellEditorValue()
    {
        // The result comes from the view's state at the moment editing stops, not from the cell
        // value passed in.
        return _groupModCondition.getNormalValue();
    }

    /**
     * Returns the editor button, with the value as tooltip
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // The superclass passes the value to the delegate and returns editorComponent. The JButton
        // cast relies on editorComponent being _button.
        JButton c = (JButton)super.getTableCellEditorComponent(table, value, isSelected, row, column);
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
            Window w = (Window)_dialog;
            // Guards against reopening a dialog that is already on screen after repeated clicks.
            if ( !w.isShowing() )
                _dialog.show();
        }  
        //Accept button: apply selection.
        else if (arg0.getSource().equals(_dialog.OKButton))
        {
                // Stopping makes the table call getCellEditorValue and store the view's value in
                // the cell.
                fireEditingStopped();
        }     
        //cancel button: finish
        else if (arg0.getSource().equals(_dialog.cancelButton))
        {
            fireEditingCanceled(); 
        }
    }
    
    /**
     * Propagate the change
     */
    protected void fireEditingStopped()
    {
        // Only forwards to the superclass.
        super.fireEditingStopped();
    }
}
