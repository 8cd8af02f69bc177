/*
 * A table that never allows editing. It shows rows from a StatusInfoModel, which the constructor
 * builds from an XNode array; add() appends later arrays through that same model.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.awt.CATJTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.StatusInfoModel;

public class StatusInfoTable extends CATJTable
{
    private StatusInfoModel model = null;

    public StatusInfoTable(XNode[] nodes)
    {
        model = new StatusInfoModel(nodes);
        setModel(model);
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    public StatusInfoModel getStatusInfoModel()
    {
        return model;
    }

    public void add(XNode[] nodes)
    {
        model.addRows(nodes);
    }
}
