package com.lanvebex.vpm.config.interfaces;

import com.lanvebex.vpm.idl_interfaces.BaseObject;

/**
 * What a configuration command asks of the CATlet it runs in: the configurable roots, the
 * selected items, and the current action and modification of the user.
 */
public interface IConfig
{
    /**
     * @return the configurable roots, or null when there is none
     */
    public Configurable[] GetRoot();

    /**
     * @return the selected items, or null when nothing is selected
     */
    public CfgFiltrable[] GetCurrentSelection();

    /**
     * @return the name of the current action
     */
    public String getCurrentAction();

    /**
     * @return the current modification of the product context
     */
    public BaseObject getCurProdCtxModelModif();
}
