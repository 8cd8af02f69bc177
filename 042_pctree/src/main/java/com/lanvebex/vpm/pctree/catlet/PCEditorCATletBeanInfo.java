/*
 * Describes the product class editor widget to a designer tool through the java.beans BeanInfo
 * contract. The constructor resolves the widget class, and both published event sets are built
 * against it; icons are chosen by requested kind, and the bean descriptor gets a localized display
 * name.
 */
package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * <p>
 * . les Informations d'un Widget sont utilises dans un contexte Designer
 *
 */
public class PCEditorCATletBeanInfo extends JCATletBeanInfo
{
	private Class beanClass;

	public PCEditorCATletBeanInfo()
	{
		super();
		// Resolved once here, because both event descriptors are built against this class.
		beanClass = getClass("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		try
		{
			Class clazz =  getClass("com.lanvebex.vpm.event.ProductEditorListener");
			// This form has java.beans derive the method names from "ProductEditor", so the bean
			// class must have addProductEditorListener and removeProductEditorListener, or an
			// IntrospectionException is thrown.
			EventSetDescriptor eds_1 = new EventSetDescriptor(
							beanClass,
							"ProductEditor",
							clazz,
							"productEditorInitialized");
			eds_1.setDisplayName("Product Editor activation");

			Class clazz_dup = getClass("com.lanvebex.vpm.base.event.RemoteDropEventListener");
			String [] rddLsnr = { "remoteDropOccurred", };
			// Here the add and remove method names are given explicitly rather than derived, and
			// remoteDropOccurred is the only listener method published.
			EventSetDescriptor eds_2 = new EventSetDescriptor
				(  beanClass,
			       "RemoteDrop",
			       clazz_dup,
			       rddLsnr, "addRemoteDropEventListener", "removeRemoteDropEventListener" );
			eds_2.setDisplayName("Remote Drop Handling");

			return new EventSetDescriptor[] {
				/*	ProductEditor	*/
				eds_1,
				/*	RemoteDrop	*/
				eds_2,	  };

		}
		catch (IntrospectionException e)
		{
			// On any failure the method returns null rather than a partial array.
			e.printStackTrace();
		}

		return null;
	}

	/**
	*    Donne l'icone du widget selon le parametre iconKind :
	*        ICON_COLOR_32x32    ProductClassEditor.gif
	*        ICON_COLOR_16x16    16x16_ProdClassEd.gif
	*    les autres valeurs donnent null
	*/
	public Image getIcon(int iconKind)
	{
		Image image = null;

		if ( iconKind == BeanInfo.ICON_COLOR_32x32 )
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/ProductClassEditor.gif");
		}
		else if ( iconKind == BeanInfo.ICON_COLOR_16x16)
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/16x16_ProdClassEd.gif");
		}

		return image;
	}

	 /**
	  * <p>
	  * Donne des infos generales sur le Plug-in
	  */
	  public BeanDescriptor getBeanDescriptor()
		{
			// Keeps the superclass descriptor and replaces only its display name.
			BeanDescriptor beanDescriptor = super.getBeanDescriptor();
			 /* Add the display name */
			beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("ProductClassEditorTitle.MainTitle"));

			return beanDescriptor;
		}
}
