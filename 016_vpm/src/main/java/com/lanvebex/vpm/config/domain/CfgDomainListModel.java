package com.lanvebex.vpm.config.domain;

import com.lanvebex.vpm.config.services.CfgMngDomains;

import javax.swing.AbstractListModel;

/**
 * List of the effectivity domains, read from the server when made.
 */
public class CfgDomainListModel extends AbstractListModel
{
    private String[] _domains = CfgMngDomains.query();

    /**
     * @return the names of the domains
     */
    public String[] getDomainNames()
    {
        return _domains;
    }

    public int getSize()
    {
        return _domains.length;
    }

    public Object getElementAt(int index)
    {
        return _domains[index];
    }
}
