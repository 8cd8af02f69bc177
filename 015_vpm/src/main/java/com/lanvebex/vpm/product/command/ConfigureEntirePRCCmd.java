/*
 * Attaches an empty effectivity to the current product's configurable object in one pass, then
 * ends itself. start reads the product, configurable object and action from the master viewed as a
 * configuration context. It calls the config model only when an action exists, the object is
 * present and the action name is non-empty; otherwise it sends the same localized notice. Success,
 * server failure and other errors are each reported in the status bar, and UNSELECTED is fired at
 * the end of start on every path that returns normally.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * This class is the command which configures the Product Root Class Under Inspection.
 */
public class ConfigureEntirePRCCmd extends Command
{

	public void initialize()
	{ 	
	}
	
	
	public void start()
	{
		// The master must be both a VPMCurrentConfigContext and a VpmApplicationCATlet; these
		// casts sit outside the try block, so a mismatch propagates out of start.
		VPMCurrentConfigContext currentConfigContext = (VPMCurrentConfigContext)getMasterCATlet();
		VpmXNodeInterface currentProduct = currentConfigContext.getCurrentProduct();
		VpmXNodeInterface configurableObject = currentConfigContext.getConfigurableObject();
		XNode action = currentConfigContext.getAction();
		
		if (action == null)
		{
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("ToSucceedWithConfigEntirePRC"));
		}
		else if (configurableObject != null &&
		         !action.Name.equals(""))
		{				
			ConfigModel model = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel();
			try
			{
				
				VpmUtilities.dumpNode(configurableObject.getNode());
				VpmUtilities.dumpNode(currentProduct.getNode());
				
				// Zero rows of normal values are shared by the modification and the validated
				// effectivity, so both are given empty value lists.
				NormalValue[][] noValues = new NormalValue[0][];
				Modification modification = new Modification("", false, noValues);
				Effectivity effectivity = new Effectivity();
				effectivity.modification(modification);
				effectivity.validatedEffectivity(noValues);
				
				model.addApplicability(configurableObject.getNode(), currentProduct.getNode(), configurableObject.getNode(), effectivity , true);
				
				// DisplayStatusBar
				String sString = VpmLanguage.VPMProductEditorRB.getString("ProductConfiguredSuccessfully");
				getMasterCATlet().displayStatusBarMessage(sString);
			}
			catch (VPMServerException vpmServerException)
			{
				// DisplayStatusBar
				getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("FailedConfigureEntirePRC"));
			}
			catch (Exception exc){
				getMasterCATlet().displayStatusBarMessage("Error :" + exc.toString());
				exc.printStackTrace();
			}
		}
		else
		{
			CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("ToSucceedWithConfigEntirePRC"));
		}
		
		// StopCommand
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}	

	
	public void stop()
	{
	}
	
	
	public void cleanup()
	{
	}
	
	
	public void suspend()
	{
		this.stop();
	}
	

	public void resume()
	{
		// Suspend and resume map to stop and start, so resuming runs the whole configuration again
		// and fires UNSELECTED again.
		this.start();
	}
}
