/*
 * Describes the insert command to the JavaBeans-based command framework: display name "Insert", an
 * icon loaded from the class root, and no published events or properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *	classe contenant des informations sur la commande (sous forme de JavaBeans)
 */
public class addCommandBeanInfo extends CommandBeanInfo{
	public EventSetDescriptor[] getPublishedEventDescriptors(){return null;}
	public PropertyDescriptor[] getPropertyDescriptors(){return null;}

	public BeanDescriptor getBeanDescriptor(){

		String uiLabel = new String("Insert") ;
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(uiLabel);
		return (bd);
	}

	public Image getIcon(int type){
		// The same image is returned for every icon type asked for.
		return ImageLoader.loadImagefromClassRoot("Resources/cmdAdd.gif");
	}

}
