/*
 * Builds the product component sub view, placed at position 1, from a fresh
 * ProductComponentSubModel and a productComponentView bound to it. Subscription wires four links:
 * the catlet's product component model to the sub model, the sub model to the catlet, the sub
 * model to the view, and the catlet to the view. Unsubscription removes the same four links, so it
 * needs the model and view created earlier.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

public class productComponentSubPanelFactory extends vpmApplicationSubPanelFactory 
{ 
	/**
	 * The catlet is stored by the base class, and every subscribe and unsubscribe call reads it.
	 */
	public productComponentSubPanelFactory(VpmApplicationCATlet pCATlet) {
		super(pCATlet);
	}
	
	public void createSubView()
	{
		// The model is created first because the view constructor takes it.
		subModel = new ProductComponentSubModel();
	    subView  = new productComponentView((ProductComponentSubModel) subModel, VpmApplicationCATletinstance);
	}
	
	@Override
	public void disposeSubView() 
	{
		// Clearing subModel here means unsubscribeSubView, which casts and calls into subModel,
		// must run before this method.
		subModel = null;
		((productComponentView)subView).cleanup();
		subView = null;
	}

	public void subscribeSubView()
	{
		//When Involved Product Component changes, the Product Component Model should be updated 
		VpmApplicationCATletinstance.getProductComponentModel().addProductComponentEventListener(((ProductComponentSubModel)subModel));
		((ProductComponentSubModel)subModel).addProductComponentEventListener(VpmApplicationCATletinstance);
		((ProductComponentSubModel)subModel).addPropertyChangeListener(((productComponentView)subView));
		// This link lets the view receive property changes fired by the catlet itself, not only by
		// the sub model.
		VpmApplicationCATletinstance.addPropertyChangeListener(((productComponentView)subView));
	}

	@Override
	public void unsubscribeSubView() 
	{
		//When Involved Product Component changes, the Product Component Model should be updated 
		VpmApplicationCATletinstance.getProductComponentModel().removeProductComponentEventListener(((ProductComponentSubModel)subModel));
		((ProductComponentSubModel)subModel).removeProductComponentEventListener(VpmApplicationCATletinstance);
		((ProductComponentSubModel)subModel).removePropertyChangeListener(((productComponentView)subView));
		VpmApplicationCATletinstance.removePropertyChangeListener(((productComponentView)subView));
	}
	
	public int getViewPosition()
	{
		// Overrides the base class default of 2.
		return 1;
	}
}
