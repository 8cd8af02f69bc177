/*
 * Describes the NewProductEditorFromPRC command as a bean: the constructor records its class, the
 * inherited descriptor gets a localized display name, and the icon path comes from custom
 * properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class NewProductEditorFromPRCBeanInfo extends NewFromContextBeanInfo
{
	/**
	 * Static, so every instance shares it and each construction overwrites it.
	 */
	private static Class beanClass;
	
	public NewProductEditorFromPRCBeanInfo()
	{
		beanClass 			= ((CommandBeanInfo) this).getClass("com.lanvebex.vpm.product.command.NewProductEditorFromPRC");
	}
	public BeanDescriptor getBeanDescriptor()
	{
        // Retrieve alias.
        String alias = VpmLanguage.VPMProductEditorRB.getString("newProductEditorFromPRC.MenuItem");
        // Only the display name of the parent's descriptor is replaced.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        // Change alias.
        descriptor.setDisplayName(alias);
        return descriptor;
        
	}

   /**
   * Return this command's icon.
   * @return The command's icon.
   */
   public Image getIcon(int kind)
   {
      // The kind argument is ignored, so every icon kind gets the same image.
      return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMProdEdt"));
   }

}
