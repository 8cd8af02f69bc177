package com.lanvebex.vpm.partEditor;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeView;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * 'Factory' for Part Tree GUI.
 *
 */

class partTreeSubPanelFactory extends partEditorSubPanelFactory
{
    /**
     * This holds the same catlet as the inherited field. The tree view is built with this
     * reference.
     */
    partEditorCATlet partCATlet = null;

	partTreeSubPanelFactory(partEditorCATlet pCATlet)
	{
		super(pCATlet) ;
		
		partEditorModel.partEditorTrace.println("partTreeSubPanelFactory:: constructor");
		partCATlet = pCATlet ;
	}
	
	/**
	 * This method creates the subview.
	 * It calls the setSubModel() and setSubView() methods to record the 
	 * created subview and its associated model.
	 */
	public void createSubView()
	{
		partEditorModel.partEditorTrace.println("partTreeSubPanelFactory:: createSubView");
		// The tree starts from this single root node, named from the localized "treeRootName"
		// entry. It is wrapped in a partTreeNode to seed the model.
		Node aNode = VpmCorbaNode.createNode(VpmLanguage.VPMPartEditorRB.getString("treeRootName"),"PART_TREE_ROOT");
		VpmUtilities.dumpNode(aNode);
		partTreeSubModel partTreeModel = new partTreeSubModel(new partTreeNode(aNode)) ;
		// The model is recorded first, because the view below is built on it.
		setSubModel(partTreeModel) ;
		// Unlike the property and sheet panels, the view receives the catlet itself rather than
		// the catlet's start model.
		partTreeView tView = new partTreeView(partTreeModel, partCATlet);
		setSubView(tView) ;
		
		// The model can only take the view's tree once the view exists, so this step must stay
		// after the view is constructed.
		partTreeModel.setTree(tView.getTree());

	}

	/**
	 * This method disposes of the subview.
	 * It calls the subView cleanup() method.
	 */
	public void disposeSubView()
	{
		// clear java memory : delete all reference on subview listener
		// (potential memory leak)
		((partTreeView)getSubView()).cleanup() ;
	}

	/**
	 * This method subscribes the view to its model.
	 * It subscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void subscribeSubView()
	{
		// 'part editor' model messages to 'tree' model
		((partEditorModel)((JCATlet)catlet).getModel()).addPropertyChangeListener((partTreeSubModel)subModel) ;
		// 'tree' messages to the catlet
		((partTreeSubModel)getSubModel()).addPartTreeNodeEventListener(getCatlet()) ;
		// catching the context menu event                   
		((partTreeView)getSubView()).addContextualMenuListener(this.getCatlet());

	}

	/**
	 * This method unsubscribes the view from its model.
	 * It unsubscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public void unsubscribeSubView()
	{
		((partEditorModel)((JCATlet)catlet).getModel()).removePropertyChangeListener((partTreeSubModel)subModel) ;
		((partTreeSubModel)getSubModel()).removePartTreeNodeEventListener(getCatlet()) ;
		((partTreeView)getSubView()).removeContextualMenuListener(this.getCatlet());
	}

	/**
	 * This method gets the position of the subview.
	 * @return the view position
	 */
	public int getViewPosition()
	{
		// This places the tree at position 1. The part properties and part sheet panels both
		// return 4.
		return 1 ; 
	}

	/**
	 * This method sets the subModel.
	 * @param subModel the subModel to set.
	 */
	public void setSubModel(vpmApplicationSubModel subModel)
	{
		// A model of any other type is not stored. The previous model stays in place and only a
		// console message is printed.
		if (subModel instanceof partTreeSubModel)
		{
			super.setSubModel(subModel);
		}
		else
		{
			System.out.println(
				"partTreeSubPanelFactory.setSubModel(): wrong subModel type passed ["+ subModel.getClass().getName()+"]");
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
		if (subView instanceof partTreeView)
		{
			super.setSubView(subView);
		}
		else
		{
			System.out.println(
				"partTreeSubPanelFactory.setSubView(): wrong subView type passed ["+ subView.getClass().getName()+"]");
		}
	}

}
