package com.lanvebex.vpm.partEditor;

import com.lanvebex.vpm.partEditor.view.partSheetSubModel;
import com.lanvebex.vpm.partEditor.view.partSheetView;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import javax.swing.JComponent;

/**
 * 'Factory' for Part Sheet GUI
 */
class partSheetSubPanelFactory extends partEditorSubPanelFactory
{
	partSheetSubPanelFactory(partEditorCATlet component)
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
		partSheetSubModel partSheetModel = new partSheetSubModel() ;
		// The model is recorded before the view is built, because the view is given that same
		// model. getCatlet() must be non-null here, since its start model is passed to the view.
		setSubModel(partSheetModel) ;
		setSubView(new partSheetView(partSheetModel,this.getCatlet().getStartModel())) ;
	}

	/**
	 * This method disposes of the subview.
	 * It calls the subView cleanup() method.
	 */
	public void disposeSubView()
	{
		// clear java memory : delete all reference on subview listener
		// (potential memory leak)
		((partSheetView)getSubView()).cleanup() ;
	}

	/**
	 * This method subscribes the view to its model.
	 * It subscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void subscribeSubView()
	{
		((JComponent)this.getCatlet()).addPropertyChangeListener((partSheetView)getSubView());
		((partSheetSubModel)getSubModel()).addPropertyChangeListener((partSheetView)getSubView());
		((partSheetSubModel)getSubModel()).addPropertyChangeListener(this.getCatlet());
		((partSheetSubModel)getSubModel()).addPartStatusEventListener(this.getCatlet());
	}

	/**
	 * This method unsubscribes the view from its model.
	 * It unsubscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void unsubscribeSubView()
	{
		((JComponent)this.getCatlet()).removePropertyChangeListener((partSheetView)getSubView());
		((partSheetSubModel)getSubModel()).removePropertyChangeListener((partSheetView)getSubView());
		((partSheetSubModel)getSubModel()).removePropertyChangeListener(this.getCatlet());
		((partSheetSubModel)getSubModel()).removePartStatusEventListener(this.getCatlet());
	}

	/**
	 * This method sets the subModel.
	 * @param subModel the subModel to set.
	 */
	public void setSubModel(vpmApplicationSubModel subModel)
	{
		// A model of any other type is not stored. The previous model stays in place and only a
		// console message is printed.
		if (subModel instanceof partSheetSubModel)
		{
			super.setSubModel(subModel);
		}
		else
		{
			System.out.println(
				"partSheetSubPanelFactory.setSubModel(): wrong subModel type passed ["+ subModel.getClass().getName()+"]");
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
		if (subView instanceof partSheetView)
		{
			super.setSubView(subView);
		}
		else
		{
			System.out.println(
				"partSheetSubPanelFactory.setSubView(): wrong subView type passed ["+ subView.getClass().getName()+"]");
		}
	}

	/**
	 * This method gets the position of the subview.
	 * @return the view position
	 */
	public int getViewPosition()
	{
		// The part properties panel returns the same value. The tree panel returns 1.
		return 4 ; 
	}
}
