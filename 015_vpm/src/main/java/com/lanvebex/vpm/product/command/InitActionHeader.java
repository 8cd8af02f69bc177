/*
 * Keeps an action header's valid and enabled state in line with the master CATlet's current
 * product root class and whether that class has a CO. setMasterCATlet sets the first state and
 * subscribes to the CATlet's property changes and the instance model's events. A "Product
 * Initialisation" change checks the CO again and can show the configuration matrix once. A tree
 * view event sets both flags from the CO, and a PDM view event clears validity. cleanup removes
 * both subscriptions.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;

public class InitActionHeader	extends CmdHeader implements InstanceEventListener {
	public void setMasterCATlet(ICATlet cAtlet) 
	{
		System.out.println("!!!!!!!!!!! InitActionHeader::setMasterCATlet() !!!!!!!!" );
		// cAtlet has to be both a JCATlet and a VpmApplicationCATlet, because both casts follow.
		super.setMasterCATlet(cAtlet);
		((JCATlet)cAtlet).addPropertyChangeListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		// With no current product root class, the header starts both invalid and disabled.
		if(((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass() == null)
		{
			setValid(false);
			setEnabled(false);
		}
		else
		{
			setValid(true);
			setEnabled(true);
		}
	}
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Tree representation 3 makes the header invalid for any property change, whatever its name.
    if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
      setValid(false);
    else if (evt.getPropertyName() == "Product Initialisation")
    {
      System.out.println("RECEIve Init PRC");
      VpmApplicationCATlet masterCATlet = ((VpmApplicationCATlet)getMasterCATlet());
      productClass PRC = masterCATlet.getCurrentProductRootClass();
      // This branch only logs and changes no state.
      if (PRC.getCO() != null && !((VpmCorbaNode)PRC.getCO()).toString().equals("") && masterCATlet.getCurrentAction()==null)
      {
              System.out.println(" PRC.getCO() not  null");
      }
      if (PRC.getCO() == null)
      {
        System.out.println("setValid to false");
        this.setValid(false);
      }
      else
      {
        System.out.println("setValid to true");
        // validity is set to true only while the header is disabled. An enabled header keeps its
        // current validity.
        if (!isEnabled())
          this.setValid(true);
      }
      // Show Config Matrix
      // ----------------------------
      instanceClassView view = (instanceClassView)masterCATlet.getSubView(instanceClassView.class); 
      // The matrix is shown only when the properties data view is 7 and no matrix exists yet, so
      // repeated initialisations do not create it again. The banner height is updated after it is
      // shown.
      if(view!=null &&  7 == view.getPropertiesDatasView().intValue())
      {
        if ( !view.isConfigMatrixCreated())
        {
          System.out.println("Showing Config Matrix from InitActionHeader:propertyChange()");
          view.showConfigMatrix();
          view.updateBannerHeight();
        }
      }
    }
    else
      super.propertyChange(evt);
	}
	  public void InstancePerformed(InstanceEvent e) {
	    switch ( e.getType() ) 
	    {
	      case InstanceEvent.SHOW_TREE_VIEW :
                System.out.println("LCS showing tree view");
                            // Unlike propertyChange, this sets both valid and enabled, based only
                            // on whether the product root class has a CO.
                            if (((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass().getCO()==null)
                            {
                              System.out.println("setValid to false");
			      this.setValid(false);
                              this.setEnabled(false);
                            }
						else 
                        {
                          System.out.println("setValid to true");
			      this.setValid(true);
                              this.setEnabled(true);
                        }
	        	break;
	      case InstanceEvent.SHOW_PDM_VIEW :
		        // Only validity is cleared here, and the enabled state is left unchanged.
		        this.setValid(false);
			break;
	      default :
		        break;
	    }
	  }
	  

  public void cleanup()
  {
	  ((JCATlet)getMasterCATlet()).removePropertyChangeListener(this);
	  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
  }
}
