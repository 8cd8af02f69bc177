package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

/**
 * This model class is in charge to provide relative data for the "filter view" features
 * 
 */
interface ProductFiltersModel
{
    /**
     * Get the serialized configuration version of the filtered product
     * 
     * @return the product configuration version
     */
    byte[] getCV();
    
    /** get the filters effectivities */
    NormalValue[] getFilters();
    
    /** get the domain independent normal values */
    NlsNormalValue[] getNlsFilters();
    
    /** get the selected milestones */
    MileStoneValue[] getMileStoneValues();
    
    /**  tell if the operation mode is unsolved in this context */
    boolean getUnsolvedOpMode();
}
