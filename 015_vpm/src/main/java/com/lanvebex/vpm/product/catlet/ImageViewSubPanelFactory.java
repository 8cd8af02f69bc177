package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.view.ImageView;

/**
 * Sub panel for the image view. The view stays hidden until an image is added.
 */
public class ImageViewSubPanelFactory extends vpmApplicationSubPanelFactory
{
	public ImageViewSubPanelFactory(VpmApplicationCATlet pCATlet) {
		super(pCATlet);
	}

	public void createSubView()
	{
		subModel = new ImageViewModel();
		subView = new ImageView((ImageViewModel) subModel);
		subView.setVisible(false);
	}

	@Override
	public void disposeSubView()
	{
		subModel = null;
		subView = null;
	}

	public void subscribeSubView()
	{
		((ImageViewModel) subModel).addPropertyChangeListener((ImageView) subView);
	}

	@Override
	public void unsubscribeSubView()
	{
		((ImageViewModel) subModel).removePropertyChangeListener((ImageView) subView);
	}

	/**
	 * Position 3 places this view after the instance view.
	 */
	public int getViewPosition()
	{
		return 3;
	}
}
