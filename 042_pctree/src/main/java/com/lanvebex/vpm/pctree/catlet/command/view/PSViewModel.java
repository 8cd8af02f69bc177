package com.lanvebex.vpm.pctree.catlet.command.view;

/**
 * This model class is in charge to provide relative data for the "product specification view"
 * features: the effectivity domains.
 */
interface PSViewModel
{
    /** get the domains a product specification can be defined in */
    String[] getDomainList();

    /** get the domain of the product specification, or an empty one */
    String getSelectedDomain();
}
