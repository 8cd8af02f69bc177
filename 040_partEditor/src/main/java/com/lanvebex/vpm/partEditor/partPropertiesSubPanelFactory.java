package com.lanvebex.vpm.partEditor;

import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;
import com.lanvebex.vpm.partEditor.view.partPropertiesView;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import javax.swing.JComponent;

/**
 * 'Factory' for Part Properties GUI
 */
class partPropertiesSubPanelFactory extends partEditorSubPanelFactory
{
	partPropertiesSubPanelFactory(partEditorCATlet component)
	{
		super(component) ;
	}

	/**
	 * This method creates the subview.
	 * It calls the setSubModel() and setSubView() methods to record the 
	 * created subview and its associated model.
	 */
	public void createSubView()
	{
		partPropertiesSubModel partPropModel = new partPropertiesSubModel() ;
		// The model is recorded before the view is built, because the view is given that same
		// model. getCatlet() must be non-null here, since its start model is passed to the view.
		setSubModel(partPropModel) ;
		setSubView(new partPropertiesView(partPropModel,this.getCatlet().getStartModel())) ;
	}

	/**
	 * This method disposes of the subview.
	 * It calls the subView cleanup() method.
	 */
	public void disposeSubView()
	{
		// clear java memory : delete all reference on subview listener
		// (potential memory leak)
		((partPropertiesView)getSubView()).cleanup() ;
	}

	/**
	 * This method subscribes the view to its model.
	 * It subscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void subscribeSubView()
	{
		((JComponent)this.getCatlet()).addPropertyChangeListener((partPropertiesView)getSubView());
		((partPropertiesSubModel)getSubModel()).addPropertyChangeListener((partPropertiesView)getSubView());
		((partPropertiesSubModel)getSubModel()).addPropertyChangeListener(this.getCatlet());
		((partPropertiesSubModel)getSubModel()).addPartStatusEventListener(this.getCatlet());
	}

	/**
	 * This method unsubscribes the view from its model.
	 * It unsubscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void unsubscribeSubView()
	{
		((JComponent)this.getCatlet()).removePropertyChangeListener((partPropertiesView)getSubView());
		((partPropertiesSubModel)getSubModel()).removePropertyChangeListener((partPropertiesView)getSubView());
		((partPropertiesSubModel)getSubModel()).removePropertyChangeListener(this.getCatlet());
		((partPropertiesSubModel)getSubModel()).removePartStatusEventListener(this.getCatlet());
	}

	/**
	 * This method sets the subModel.
	 * @param subModel the subModel to set.
	 */
	public void setSubModel(vpmApplicationSubModel subModel)
	{
		// A model of any other type is not stored. The previous model stays in place and only a
		// console message is printed.
		if (subModel instanceof partPropertiesSubModel)
		{
			super.setSubModel(subModel);
		}
		else
		{
			System.out.println(
				"partPropertiesSubPanelFactory.setSubModel(): wrong subModel type passed ["+ subModel.getClass().getName()+"]");
		}
	}

	/**
	 * This method sets the subView.
	 * @param subView the subView to set.
	 */
	public void setSubView(vpmApplicationSubView subView)
	{
		// A view of any other type is not stored. The previous view stays in place and only a
		// console message is printed.
		if (subView instanceof partPropertiesView)
		{
			super.setSubView(subView);
		}
		else
		{
			System.out.println(
				"partPropertiesSubPanelFactory.setSubView(): wrong subView type passed ["+ subView.getClass().getName()+"]");
		}
	}

	/**
	 * This method gets the position of the subview.
	 * @return the view position
	 */
	public int getViewPosition()
	{
		// The part sheet panel returns the same value. The tree panel returns 1.
		return 4 ; 
	}
}
