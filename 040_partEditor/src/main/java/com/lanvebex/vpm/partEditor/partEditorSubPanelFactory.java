package com.lanvebex.vpm.partEditor;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

/**
 * Generic Factory for sub panels of the Part Editor
 */
abstract class partEditorSubPanelFactory implements Serializable
{
	/**
	 * All three references are transient, so none of them survive serialization. After
	 * deserialization they stay null until setpartEditorCATlet and createSubView set them again.
	 */
	protected transient partEditorCATlet catlet ;
	protected transient vpmApplicationSubView subView ;
	protected transient vpmApplicationSubModel subModel ;

	/**
     * Constructor.
     * @param component the partEditorCATlet.
     */
    public partEditorSubPanelFactory(partEditorCATlet component)
    {
		// Only the catlet is set here. subView and subModel stay null until a subclass's
		// createSubView records them.
		this.catlet = component ;
    }

    /**
     * Set the partEditorCATlet.
     * 
     * @param component the partEditorCATlet.
     */
    public void setpartEditorCATlet(partEditorCATlet component)
    {
		this.catlet = component;
    }

    /**
     * Get the partEditorCATlet.
     * 
     * @return the partEditorCATlet.
     */
    public partEditorCATlet getpartEditorCATlet()
    {
		return this.catlet ;
    }

    /**
     * This method creates the subview.
     * Subclasses call the setSubModel() and setSubView() methods to record the 
     * created subview and its associated model.
     */
    public void createSubView() {

	}

    /**
     * This method disposes of the subview.
     * This abstract method disposes of the subview, typically by calling the
     * subView cleanup() method.
     */
    public abstract void disposeSubView();

	/**
	 * This method subscribes the view to its model.
	 * This abstract method subscribes the view to its model.
	 * It subscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public abstract void subscribeSubView();

	/**
	 * This method unsubscribes the view from its model.
	 * This abstract method unsubscribes the view from its model.
	 * It unsubscribes to the model, to the embedded GUI and to the embedding
	 * partEditorCATlet.
	 */
	public abstract void unsubscribeSubView();

	/**
	 * This method gets the position of the subview.
	 * @return the view position
	 */
	public abstract int getViewPosition();

	/**
	 * @return vpmApplicationSubView
	 */
	public final vpmApplicationSubView getGUI()
	{
		// This returns the same field as getSubView. It is null before createSubView has run.
		return subView ;
	}

    /**
     * Get the subView.
     * This method gets the current subview created by this factory.
     * It returns <code>null</code> if no subview has been created.
     * @return the subView.
     */
    public final vpmApplicationSubView getSubView()
    {
        return this.subView;
    }

    /**
     * Set the subView.
     * This method sets the subView.
     * @param subView the subView to set.
     */
    public synchronized void setSubView(vpmApplicationSubView subView)
    {
        // Subclasses override this setter to reject views of the wrong type before delegating
        // here. Writes are made under this factory's lock.
        this.subView = subView;
    }

    /**
     * Set the subModel.
     * This method sets the subModel.
     * @param subModel the subModel to set.
     */
    public synchronized void setSubModel(vpmApplicationSubModel subModel)
    {
        // Subclasses override this setter to reject models of the wrong type before delegating
        // here. The lock matches getSubModel.
        this.subModel = subModel;
    }

    /**
     * Get the subModel.
     * This method gets the current subModel created by this factory.
     * It returns <code>null</code> if no subModel has been created.
     * @return the subModel.
     */
    public synchronized vpmApplicationSubModel getSubModel()
    {
        return this.subModel;
    }

	/**
	 * This method gets the embedding partEditorCATlet.
	 * @return the PartEditorCATlet.
	 */
	public final partEditorCATlet getCatlet()
	{
		// This returns the same reference as getpartEditorCATlet. It is final, so subclasses reach
		// the catlet only through it or the protected field.
		return this.catlet ;
	}
}
