/*
 * Creates a configurable object for the application's current product root class and then ends
 * itself. start builds a one-node XNode carrying the root class name as its NAME attribute under
 * type ENOVIA_CFGABLE_OBJECT and passes it, with the root class, to the config model. On success
 * it records the object in the master, selects the root class in the instance view and fires
 * "Product Initialisation" so listening headers re-evaluate. initialize caches the master, which
 * cleanup clears, so start needs initialize first.
 */
package com.lanvebex.vpm.product.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import org.omg.CORBA.Any;

public class ConfigurePRCCmd extends Command
{
	private VpmApplicationCATlet cat;
	
	
	public void initialize()
	{
		this.cat = (VpmApplicationCATlet) getMasterCATlet();
	}
	
	
	public void start()
	{
		CommonSupport.showWaitingCursor();

		productClass PRC_CO = cat.getCurrentProductRootClass();
		String sPRC_CO_Name = PRC_CO.getXNode().Name;
		String sPRC_CO_Type = "ENOVIA_CFGABLE_OBJECT";
		ORB orb = ORB.init();
		Any anyPrcco = orb.create_any();
		anyPrcco = VpmUtilities.convertStringToAny(sPRC_CO_Name);
		ProductAttribute attr[] = {new ProductAttribute("NAME", anyPrcco)};
		Node xInstanceNode[] = new Node[1];
		xInstanceNode[0] =  new Node(new byte[0], new byte[0], sPRC_CO_Name, attr, new ProductAttribute[0], sPRC_CO_Type, "", (short) 0, 0, expandedType.NOTEXPANDED);
		XNode configurableObject = new XNode(sPRC_CO_Name, sPRC_CO_Type, xInstanceNode);

		//create the configurableObject to the new Product
    	ConfigModel configModel = cat.getConfigModel();
    	Object productSelect = null;
		productSelect = configModel.createCO(PRC_CO, configurableObject);
		// When createCO returns null, only a status message is shown, and the instance view and
		// property listeners are left untouched.
		if (productSelect == null)
		{
			cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigureProduct"));
		}
		else
		{
			/**
			 * Set the root element of the new product in the master catlet
			 */
			cat.setConfigurableObject();

			// PRC configuration is done => select the PRC in the instance view
			instanceClassView instancesView = (instanceClassView)(cat.getSubView(instanceClassView.class));
			XNode[] PRCNodes = {PRC_CO.getXNode()};
			instancesView.selectObjectInView(PRCNodes);
			
			// Display status bar information message	
			cat.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("ProductConfiguredSuccessfully"));
			
			// Fired last, so headers listening for this name, such as ConfigHeader and
			// ConfigurePRCCmdHeader, reload the root class and re-run their validation.
			cat.firePropertyChange("Product Initialisation", null, cat.getPRC());
		}
		
		// The wait cursor is hidden on both branches; an exception thrown earlier in start would
		// skip this and the UNSELECTED event.
		CommonSupport.hideWaitingCursor();

		// StopCommand
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	
	public void stop() 
    {
    }
	
	
	public void cleanup()
    {
		this.cat = null;
    }
	
	
	public void suspend()
	{
	}
	
	
	public void resume()
	{
	}
}
