/*
 * Enables PS commands by looking at the PS node of the most recent PS selection and picks the
 * context menu label from that node's status. productClassActionPerformed stores the node in
 * psNode, and createCtxMenuRep reads it later. So the menu label reflects the last selection
 * event. The carry-over and status checks both scan the node's attribute list by attribute name.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;

/**
 * This class is a simple command header for the PS commands.
 * <br><b>Available Hooks : none.<br>
 */
public class PSHeader extends ProductClassHeader {

  private final String attrValTrue = "TRUE"; 

  /**
   * Evaluated once, when the class loads; the flag is true whenever the parameter exists at all,
   * whatever its value.
   */
  private static boolean CHANGESTATUS_ENABLED = null != CommonSupport.getParameter("ENOVIA_R14LifeCyclePS");


  /**
   * Set by each PS_SELECTED event and cleared by any other event, so it always refers to the
   * latest PS selection.
   */
  private VpmCorbaNode psNode = null;

  /**
   * Overides ProductClassHeader#productClassActionPerformed
   */
  public void productClassActionPerformed(VpmNodeEvent event) {
    switch (event.getType()) {
      case VpmNodeEvent.PS_SELECTED: {
        productClass pc = (productClass)event.getVpmNode();

        if ( pc != null ) {
        	psNode = pc.getCO().PS;
        }

        // A carry-over PS disables the command; any other PS enables it.
        if ( isCarryOverPS(psNode) ) {
          setValid(false);
        } else {
          setValid(true);
        }

        break;
      }
      default: {
        setValid(false);
        psNode = null;
        break;
      }
    }

  }


  /**
   * Has no break, so if several attributes share the name, the last one wins. A missing attribute
   * gives false. The comparison is case-sensitive: "TRUE" gives true, "true" gives false.
   */
  public boolean isCarryOverPS(VpmCorbaNode psNode) {
	  boolean isCarryOver = false;
	  ProductAttribute coAttr = null;
	  ProductAttribute[] attrList = psNode.getNode().AttributeList;

	  // Get the Carry Over Attribute from the PS Atributes
	  for ( int i=0;  i < attrList.length; i++ ) {
		   if ( attrList[i].Name.equals("V514_CarryOver") ) {
			   coAttr = attrList[i];
		 }
      }

	  if ( coAttr == null ) {
		  return false;
	  }

	  if ( VpmUtilities.convertAnyToString(coAttr.Value).equals(attrValTrue) ) {
		  isCarryOver = true;
	  }

	  return isCarryOver;
  }


  /**
   * Dumps the node to standard output before checking. A missing V_status attribute gives false.
   * Four exact strings count as approved or released: the two nls codes and their plain English
   * forms.
   */
  public boolean isStatusAppOrRel(VpmCorbaNode psNode) {
	  boolean isStatusCorrect = false;
	  ProductAttribute stsAttr = null;

  	System.out.println("Printing the Node being evaluated");
    AppliUtilities.print(psNode.getNode(), "", "");	  

	  ProductAttribute[] attrList = psNode.getNode().AttributeList;

	  // Get the status Attribute from the PS Atributes
	  for ( int i=0;  i < attrList.length; i++ ) {
         if ( attrList[i].Name.equals("V_status") ) {
          stsAttr = attrList[i];
		 } 
     } 

	  if ( stsAttr == null ) {
		  return false;
	  }

	 String statusVal = VpmUtilities.convertAnyToString(stsAttr.Value);
	  if ( statusVal.equals("nls_APP")
    	 || statusVal.equals("nls_REL")
	  	 || statusVal.equals("Approved") 
		 || statusVal.equals("Released")  
        ) {
		  isStatusCorrect = true;
	  }

	  return isStatusCorrect;
  }


  public CmdRep createCtxMenuRep(Container parentView) {
      
      // With the flag off, the status is never checked and the standard label is used.
      if ( CHANGESTATUS_ENABLED ) {

        // The alternate label needs a stored PS node whose status is approved or released; a null
        // psNode falls through to the standard label.
        if ( psNode != null && isStatusAppOrRel(psNode) ) {
          CmdRep rep = super.createCtxMenuRep(parentView);
          rep.setText(ProductClassLanguage.getWidgetsString("EditPSTitle.MenuItemAlt"));
          return rep;
        } else {
          CmdRep rep = super.createCtxMenuRep(parentView);
          rep.setText(ProductClassLanguage.getWidgetsString("EditPSTitle.MenuItem"));
          return rep;
        }

      } else {

        CmdRep rep = super.createCtxMenuRep(parentView);
        rep.setText(ProductClassLanguage.getWidgetsString("EditPSTitle.MenuItem"));
        return rep;

      }

  }


}
