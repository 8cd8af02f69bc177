package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This class is a versatility of the ProductClassHeader Command. 
 * It also takes into account the interactive parameter 'R15_FilterVersion'.
 * If the parameter is set to TRUE the Header command is visible and can only be selected when :
 * 
 *   1. A ContextHandler is selected
 *   2. A configured Product Specification which is not flagged as carry over is selected
 */

public class CreateVersionHeader extends ProductClassHeader {

    // If enabled, the Version command is always VISIBLE, but enabled depending on
    // the selected ProductClass Node.
    private static boolean R15_FILTERVERSION = ((CommonSupport.getParameter("R15_FilterVersion") != null) && (CommonSupport.getParameter("R15_FilterVersion").equalsIgnoreCase("TRUE"))? true : false);

    /**
     * R15_FILTERVERSION above is read once when the class loads; only a case-insensitive TRUE
     * turns it on.
     */
    private final String attrValTrue = "TRUE";

    /**
     * If the filter is enabled, the command is ENABLED only if the current
     * selected node is either :
     * 
     * 1. a ContextHandler
     * 2. a configured PS which is not a carry over
     *
     * @param _catlet the master catlet
     */
    public void setMasterCATlet(ICATlet _catlet){
       // The checks below read defaultPC after the parent's handling has run.
       super.setMasterCATlet(_catlet);

        // If the R15 filter is triggered - VISIBLE is always true - Enable depends on the current selection.
        if (R15_FILTERVERSION){

            setVisible(true);

            if (defaultPC != null){

                // defaultPC is assumed to be a VpmCorbaNode carrying a node.
                String type = (((VpmCorbaNode)defaultPC).getNode()).Type;

                if (type.equals("ENOVIA_CFHANDLER")){
                    setValid(true);		//enable the command

                }else if (type.equals("ENOVIA_VPMProductSpecification") || type.equals("ENOVIA_VPMProductSpecification")){

                    // An unconfigured Product Specification stays disabled whatever its carry-over
                    // flag.
                    if (!defaultPC.isConfigured()){
                        setValid(false); //disable the command

                    }else {

                        int childState = 0;

                        // Detecting CarryOver flag.
                        boolean entityBackUpBlocked = isCarryOverPS(defaultPC);
                                                
                        if (!entityBackUpBlocked){
                            
                            setValid(true);
                            
                        }else{
                            
                            setValid(false);
                            
                        }
                        
                    }

                }else {
                    setValid(false);

                }

            }else { // no selection
                setValid(false);

            }


        }else{

            // With the filter off the command is hidden, and productClassActionPerformed leaves
            // its validity untouched.
            setVisible(false);
        }

    }

    /**
     * same as ProductClassHeader container - but it also takes into account the R15 filter
     */
    public void productClassActionPerformed(VpmNodeEvent vne)	{

        productClass pc = null;

        if (!R15_FILTERVERSION){
            return;
        }else{
            switch(vne.getType()){

            // Event 105 enables the command unconditionally; 106 checks the Product Specification
            // of the node's CO, and any other type disables it.
            case VpmNodeEvent.CH_SELECTED: 	{ 

                setValid(true);
                break;

            }
            case VpmNodeEvent.PS_SELECTED:{

                pc = (productClass)vne.getVpmNode();

                if (pc != null){
                    // Disable the command if the PS of the selected node is a carry over
                    boolean entityBackUpBlocked = isCarryOverPS(pc.getCO().PS);

                    if (entityBackUpBlocked){
                        setValid(false);
                    }else {
                        setValid(true);
                    }

                }else{	

                    setValid(false);

                }	
                break;

            } // end case productactionEvent
            default: {

                setValid(false);


            }
            } // end of switch
        }

    }

    /**
     * return true if the node has its 'V514_CarryOver' attribute set to TRUE,
     * or if the node is null.
     */
    public boolean isCarryOverPS (VpmCorbaNode corbaNode){

        boolean isFlagged = false;

        if (corbaNode != null){

            ProductAttribute[] entityBAttrs = (corbaNode.getNode()).AttributeList;
            ProductAttribute entityBAttr 	= null;

            // If the attribute appears more than once, the last occurrence wins.
            for (int ia = 0; ia < entityBAttrs.length; ia++) { // for1

                if (entityBAttrs[ia].Name.equals("V514_CarryOver"))
                    entityBAttr = entityBAttrs[ia];
            }

            if (entityBAttr != null){

                // The match is exact and case-sensitive: "true" or "True" counts as not carried
                // over, as does a missing attribute.
                if (!VpmUtilities.convertAnyToString(entityBAttr.Value).equals(attrValTrue)){

                    isFlagged = false;

                }else{

                    isFlagged = true;
                }

            }else{

                isFlagged = false;
            }

        }else{
            // A null node is treated as carried over, so callers disable the command.
            isFlagged = true;
        }

        return isFlagged;
    }

}
