/*
 * Table model whose leading block of rows can be locked: setDataVector loads rows and may mark
 * them all read-only, after which isCellEditable and getDataVector treat only the later rows as
 * user data, and every edit must pass the registered DataVerifier objects.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.DataVerifier;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class FromToTableModel extends DefaultTableModel
{
    int nonEditableRows = 0;
    private Vector verifiers = new Vector();
    public boolean _allowMultipleRangesOrDates = false;

    public void setDataVector( Vector dataVector, boolean isEditable )
    {
        setNumRows(0);

        for(int i=0;i<dataVector.size();i++)
            addRow( (Vector)dataVector.elementAt(i) );

        // Locks exactly the rows just loaded; with three rows and isEditable false, rows 0 to 2
        // are locked and a row appended later at index 3 stays editable.
        nonEditableRows = isEditable ? 0 : dataVector.size();
    }

    public void addVerifier( DataVerifier dv )
    {
        dv.setTableModel(this);
        verifiers.addElement( dv );
    }

    public Vector getDataVector()
    {
        Vector myDataVector = super.getDataVector();

        Vector editableDataVector = new Vector(myDataVector.size());

        for(int i=nonEditableRows;i<myDataVector.size();i++)
            editableDataVector.addElement( myDataVector.elementAt(i) );

        return editableDataVector;
    }

    public void setValueAt(Object aValue, int row, int column) 
    {
        if(verifiers.size()>0)
        {
            for(int i=0;i<verifiers.size();i++)
            {
                // The first verifier that refuses stops the loop, and the value is dropped without
                // notice.
                if(!((DataVerifier)verifiers.elementAt(i)).canSetValueAt(aValue, row, column))
                    return;
            }
            super.setValueAt(aValue, row, column);
        }
        else
            super.setValueAt(aValue, row, column);
    }
    
    public boolean isCellEditable( int row, int col )
    {
        boolean result = true;

        if ( nonEditableRows == 0 )
            result = true;
        else
            result = row >= nonEditableRows;

        return result;
    }
}
