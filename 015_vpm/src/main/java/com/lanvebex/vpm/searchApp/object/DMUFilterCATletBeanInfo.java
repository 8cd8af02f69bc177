/*
 * Builds the JavaBeans introspection data for DMUFilterCATlet. getPropertyDescriptors adds three
 * editable properties (max count, max retrieve, show standard parts) that point at the catlet's
 * getter and setter pairs, each with a localized display name and an editor class, and places them
 * after the parent's descriptors. getBeanDescriptor renames the inherited descriptor and gives it
 * a localized display name.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DMUFilterCATletBeanInfo extends JCATletBeanInfo
	{
	
	/**
	 * Resolved through the inherited getClass(String); every child descriptor is built against
	 * this class, which is why a null value makes getPropertyDescriptors return only the parent's
	 * list.
	 */
	private Class beanClass = getClass("com.lanvebex.vpm.searchApp.object.DMUFilterCATlet");

	public DMUFilterCATletBeanInfo()
		{
		} // end constructor 

	public PropertyDescriptor[] getPropertyDescriptors()
		{
		System.out.println("DMUFilterCATletBeanInfo::getPropertyDescriptors - --- start ---");

		// get parents property descriptors
	    PropertyDescriptor[] parentPd = super.getPropertyDescriptors();
	 
	    // the bean class could not be loaded
	    if(beanClass == null)
	      {
	      return parentPd;
	      } 
	  
	    // children property descritors
	    PropertyDescriptor[] childPd = null;
	  
	    try
	      {
		  // The size must match the three slots filled below, so adding a property means growing
		  // this array too.
		  childPd = new PropertyDescriptor[3];
		  
	      // From DMUFilterCATlet
	      childPd [0] = new PropertyDescriptor ("Max Count Number", beanClass,
	                                            "getMaxCountNumber", "setMaxCountNumber");
		  childPd [0].setDisplayName (VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.MaxCountNumber")); 
		  childPd [0].setPropertyEditorClass (getClass ("com.lanvebex.catweb.base.beans.IntEditor")); 
	      childPd [1] = new PropertyDescriptor ("Max Retrieve Number", beanClass,
		                                                  "getMaxRetrieveNumber", "setMaxRetrieveNumber");
		  childPd [1].setDisplayName (VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.MaxRetrieveNumber"));
		  childPd [1].setPropertyEditorClass (getClass ("com.lanvebex.catweb.base.beans.IntEditor"));
	  	  // Default true matches the catlet's own fallback, since getShowStandardParts returns
	  	  // true when the setting cannot be read.
	  	  childPd [2] = new PropertyDescriptor("ShowStandardParts", beanClass, "getShowStandardParts", "setShowStandardParts");
	  	childPd[2].setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.ShowStandardParts"));
	  	childPd[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
	  	BeanInitServices.setDefaultValue(childPd[2], new Boolean("true"));
	  	
	   
	  } // end try
	    catch(IntrospectionException excp)
	      {
	      // PropertyDescriptor throws IntrospectionException when a named accessor is missing or
	      // has the wrong type; turning it into an Error stops introspection instead of returning
	      // a partial list.
	      throw new Error(excp.toString());
	      }
	  
	    // if the parent property descriptors don't exist:
	    // return childs property descriptors
	    if(parentPd == null || parentPd.length == 0)
	      {
	      System.out.println("DMUFilterCATletBeanInfo::getPropertyDescriptors - --- exit ---");
	      return childPd;
	      }
	 
	  // get all property descritors
	    PropertyDescriptor[] pd;
	    // Parent descriptors come first, then the children; with 5 parent entries the result has
	    // 8, and the child entries sit at indices 5 to 7.
	    pd = new PropertyDescriptor[parentPd.length + childPd.length];
	    System.arraycopy(parentPd, 0, pd, 0, parentPd.length);
	    System.arraycopy(childPd, 0, pd, parentPd.length, childPd.length);

	    System.out.println("DMUFilterCATletBeanInfo::getPropertyDescriptors - --- exit ---");
		return pd;
		} // end getPropertyDescriptors()
	  
	  public EventSetDescriptor[] getPublishedEventDescriptors ()
	    {
	    return super.getPublishedEventDescriptors();
	    } // end getPublishedEventDescriptors()
	
	public BeanDescriptor getBeanDescriptor () 
		{
		BeanDescriptor localDescriptor = super.getBeanDescriptor();
	    localDescriptor.setName ("DMUFilterCATlet");
	    // localized display name
	    localDescriptor.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter"));
		return localDescriptor;
		} // end getBeanDescriptor()
	
	
	
	
	
	} // end class DMUFilterCATletBeanInfo
