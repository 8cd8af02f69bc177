package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

/**
 * 
 * Base class for all sub View used in PSUserI application. 
 * All Subviews builders will have to extend this class so that the 
 * catlet can use this subviews.
 * 
 */
public class vpmApplicationSubPanelFactory implements Serializable {
    /**
     * The view, model and catlet are transient, so after deserialization they are null. The catlet
     * must then be set again and the view recreated.
     */
    protected transient vpmApplicationSubView subView = null; 
	protected transient vpmApplicationSubModel subModel = null; 

	protected transient VpmApplicationCATlet VpmApplicationCATletinstance = null;
	public vpmApplicationSubPanelFactory() 
	{
		super();
	}
	
	public vpmApplicationSubPanelFactory(VpmApplicationCATlet pCATlet) 
	{
		super();
		VpmApplicationCATletinstance = pCATlet;
	}
	
	public void setVpmApplicationCATlet(VpmApplicationCATlet pCATlet) 
	{
		VpmApplicationCATletinstance = pCATlet;
	}
	
	/**
	 * These lifecycle hooks do nothing by default. Subclasses override the ones they need.
	 */
	public void createSubView(){}
	public void disposeSubView(){}
	
	public void subscribeSubView(){}
	public void unsubscribeSubView(){}
	
	public int getViewPosition()
	{
		// The default position is 2, which is the same as the instance view.
		return 2;  
	}
	
	/**
	 * Method getGUI.
	 * @return the sub view
	 */
	public final vpmApplicationSubView getGUI() 
	{
		// This is null until a subclass's createSubView has run.
		return subView;
	}
	
	public final vpmApplicationSubModel getSubModel(){
		return subModel;
	}
}
