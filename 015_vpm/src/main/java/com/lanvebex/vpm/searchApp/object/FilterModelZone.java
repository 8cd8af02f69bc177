package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.FilterModel;

import java.util.Vector;

/**
 * Filter model of a compound filter: it sets on the server the filters of the compound
 * expression for the product, so that the next expand of the product is filtered by them.
 */
public class FilterModelZone extends FilterModel
{
    public FilterModelZone(String clientID, String serverHost)
    {
	super(clientID, serverHost);
    }

    /**
     * @param vectorExpFilter the filter containers and operators of the compound, in order
     * @param product the product root the filters apply to
     */
    public void setFilters(Vector vectorExpFilter, XNode product)
    {
	setPredicateFilter(vectorExpFilter, product);
    }
}
