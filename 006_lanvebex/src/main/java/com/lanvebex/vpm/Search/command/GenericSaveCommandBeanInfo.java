package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>GenericSaveCommandBeanInfo</b> is the <b>BeanInfo</b> class from
 * <b>GenericSaveCommand</b>.
 * 
 */
public class GenericSaveCommandBeanInfo extends CommandBeanInfo {

	protected Trace cmdTrace = Trace.getInstance("GenericSave");
	
	/**
	 * Constructor for GenericSaveCommandBeanInfo.
	 */
	public GenericSaveCommandBeanInfo(){
		super();
		cmdTrace.println("GenericSaveCommandBeanInfo::GenericSaveCommandBeanInfo", 10);
	}
	
public EventSetDescriptor[] getPublishedEventDescriptors(){
		cmdTrace.println("GenericSaveCommandBeanInfo::getPublishedEventDescriptors",10);
	// Returns null, so this bean publishes no event set descriptors of its own.
	return null;
}
public PropertyDescriptor[] getPropertyDescriptors(){
		cmdTrace.println("GenericSaveCommandBeanInfo::getPropertyDescriptors",10);
	// Returns null; under the java.beans contract the Introspector then derives the properties by
	// reflection.
	return null;
}


/**
	 * Returns the bean descriptor carrying the display name and the short help
	 * of the command.
	 */
public BeanDescriptor getBeanDescriptor(){
	cmdTrace.println("GenericSave::getPropertyDescriptors",10);
	// The display name and the short help come from the generic save resource bundle, under the
	// "SaveFilter" keys.
	BeanDescriptor bDesc = super.getBeanDescriptor();
	bDesc.setDisplayName(VpmLanguage.VPMGenericSaveRB.getString("SaveFilter"));
	bDesc.setValue("shortHelp", VpmLanguage.VPMGenericSaveRB.getString("SaveFilter.LongHelp"));
	return bDesc;
}

	/**
	 * This method returns an icon for a command.
	 */
	 
public Image getIcon(int iconKind){
	
	// The same image is returned for every iconKind.
	return ImageLoader.loadImagefromClassRoot("Resources/I_SaveFilter.gif");

}
}
