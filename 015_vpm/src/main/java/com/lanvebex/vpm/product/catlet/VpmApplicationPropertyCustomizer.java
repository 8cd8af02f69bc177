/*
 * Customizes the property sheet for catlet beans. It treats only VpmApplicationCATlet objects as
 * paintable and clears its current editor whenever a change event arrives.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.PropertySheetPanel;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VpmApplicationPropertyCustomizer extends CATletPropertyCustomizer
                                               implements ChangeListener
{
	private ImageIcon yesImageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/psyes.gif"));
	
	
	@Override
	protected boolean isPaintableObject(Object pObj) 
	{
		// The instanceof test also rejects null, so a null object is never paintable.
		if(!(pObj instanceof VpmApplicationCATlet))
			return false;
		return true;
	}
	
	PropertySheetPanel [] propertyPanels; 
	
	/**
	 * Every change event clears the editor, whatever its source; the event itself is not read.
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		//Clear existing editor
		setEditor(null);
	}
}
