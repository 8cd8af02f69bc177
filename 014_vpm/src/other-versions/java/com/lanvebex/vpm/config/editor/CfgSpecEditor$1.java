/*
 * Cell editor delegate that preselects specifications in the specs dialog while it is hidden. If
 * column 1 of the spec model holds specification objects, the non-null ones from every row are
 * selected. Otherwise the incoming Vector is used, and each CfgSOSpecification's negation flag is
 * stored in _initSpecsNotVals.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.infra.CfgSOSpecification;

import java.util.Vector;

import javax.swing.DefaultCellEditor;

final class CfgSpecEditor$1
	extends DefaultCellEditor.EditorDelegate
{
	private final CfgSpecEditor editor;
	
	CfgSpecEditor$1(CfgSpecEditor editor) {
		editor.super();
		this.editor = editor;
	}
	
	public void setValue(Object value)
	{
		// While the dialog is showing the call does nothing, so an open selection is not
		// overwritten.
		if(!editor._specsDialog.isShowing()) {
			// Only row 0 decides the branch, so the model must have at least one row.
			if(editor._specModel.getValueAt(0, 1) instanceof CfgItfSpecification)
			{				
				Vector specs = new Vector();
				for(int i=0; i<editor._specModel.getRowCount(); i++)
				{
					if(null != editor._specModel.getValueAt(i, 1))
						specs.addElement((CfgItfSpecification)editor._specModel.getValueAt(i, 1));
				}
				editor._specsDialog.setSelectedSpecs(specs);
			} else
			{      	  
				editor._specsDialog.setSelectedSpecs((Vector)value);
				// A null value is still handed to the dialog, but no negation flags are recorded.
				if(value != null)
				{
					for(int i=0; i<((Vector)value).size(); i++)
					{
						Object v = ((Vector)value).get(i);
						if(v instanceof CfgSOSpecification)
						{
							CfgSOSpecification vSos = (CfgSOSpecification)v;
							Boolean vNot = vSos.getNot();
							editor._initSpecsNotVals.put(v, vNot);
						}
					}
				}
			}
		}
	}
}
