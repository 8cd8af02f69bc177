package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.Vector;

/**
 * Panel editing the effectivities of an object, one table per domain.
 */
public interface CfgItfPanelEditEffectivity
{
    /**
     * Shows the effectivities given.
     */
    public void fillView(DomainEffectivityValues[] effectivities);

    /**
     * @return the effectivities shown, as DomainEffectivityValues
     */
    public Vector getAllEffectivities();

    /**
     * Ends the edition of the cell being edited.
     */
    public void saveUnsaved();

    /**
     * @return true when every value is valid; otherwise the user is told what is wrong
     */
    public boolean checkValues();

    public void setEditable(boolean editable);

    public void setPESession(ENOVIPESession session);
}
