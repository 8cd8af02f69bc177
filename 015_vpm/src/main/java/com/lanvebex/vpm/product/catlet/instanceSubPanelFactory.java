package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Sub panel for the instance view. It has no catlet constructor, so setVpmApplicationCATlet must
 * be called before createSubView.
 */
public class instanceSubPanelFactory extends vpmApplicationSubPanelFactory 
{
	
	public void createSubView()
	{
		// The instance model is taken from the catlet, and no subModel is set here, so getSubModel
		// stays null.
		subView = new instanceClassView();
		((instanceClassView)subView).setInstanceSubModel(VpmApplicationCATletinstance.getItemInstanceModel());
		((instanceClassView)subView).buildView();
	}

	
	/**
	 * Only the default data model is cleared. subView is kept, so getGUI still returns it.
	 */
	@Override
	public void disposeSubView() 
	{
		((instanceClassView)subView).getInstanceSubModel().setDefaultDatasModel(null);
	}



	public void subscribeSubView()
	{
		//Hookup the view to the hookup upon instance events
		Hookup.getGlobalHookup().subscribe(subView, "com.lanvebex.vpm.product.catlet.event.InstanceEventListener");
		//The Instances Config View must link to the instance model to be notified
		//for the instance display; even when the instance model is not the ModelBrowser one
		if(VpmApplicationCATletinstance.getItemInstanceModel() != null) 
		{
			// The catlet listens to the instance model only when one exists. unsubscribeSubView
			// makes the same null check.
			VpmApplicationCATletinstance.getItemInstanceModel().addInstanceListener(VpmApplicationCATletinstance);
		}
		((instanceClassView)subView).addContextualMenuListener(VpmApplicationCATletinstance);
		//Hookup the view to the main host container to be notified
		//when the product is created or deleted in the current config
		((instanceClassView)subView).setCurrentConfigContext(VpmApplicationCATletinstance);
		VpmApplicationCATletinstance.addPropertyChangeListener(((instanceClassView)subView).getTree());
	}

	
	@Override
	public void unsubscribeSubView() 
	{
		// Listeners are removed roughly in the reverse order of subscribeSubView, before the
		// Hookup topics are dropped.
		VpmApplicationCATletinstance.removePropertyChangeListener(((instanceClassView)subView).getTree());
		((instanceClassView)subView).removeContextualMenuListener(VpmApplicationCATletinstance);
		((instanceClassView)subView).disposeAllElements(); //these elements are specific to subview
		if(VpmApplicationCATletinstance.getItemInstanceModel() != null) 
		{
			VpmApplicationCATletinstance.getItemInstanceModel().unsubscribeSubModel();
			VpmApplicationCATletinstance.getItemInstanceModel().removeInstanceListener(VpmApplicationCATletinstance);
		}
		Hookup.getGlobalHookup().unsubscribe(subView, "com.lanvebex.vpm.product.catlet.event.InstanceEventListener");
		// The effectivity topic is also dropped here, although subscribeSubView never subscribes
		// to it.
		Hookup.getGlobalHookup().unsubscribe(subView, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
	
	}
	
	/**
	 * Position 2 places this view after the product component view.
	 */
	public int getViewPosition()
	{
		return 2;
	}
}
