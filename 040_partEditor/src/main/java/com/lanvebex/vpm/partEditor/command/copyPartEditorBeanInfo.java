package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the copy command. It supplies the menu label and the icon, and publishes no events
 * or properties.
 */
public class copyPartEditorBeanInfo extends CommandBeanInfo {

    /**
     * Returns the command's event set descriptors.
     *
     * @return EventSetDescriptor[] : always null
     */          
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }

    /**
     * Returns the command's property descriptors.
     *
     * @return PropertyDescriptor[] : always null
     */  
    public PropertyDescriptor[] getPropertyDescriptors(){
        return null;
    }

    /**
     * Returns the command's bean descriptor.
     *
     * @return BeanDescriptor : the command's bean descriptor
     */      
    public BeanDescriptor getBeanDescriptor(){
    	// The label comes from the part editor resource bundle, so it follows the active language.
    	String descriptor=VpmLanguage.VPMPartEditorRB.getString("copy.MenuItem");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(descriptor);
        return bd;
    }
        
    /**
     * Returns the command's icon.
     *
     * @param iconType : the requested icon type
     * @return Image  : the command's icon
     */  
    public  Image getIcon(int iconType){
        // The image path is read from the customPE properties under "IE_ENOVIA_VPMCopy". iconType
        // is ignored, so every icon type gets the same image.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCopy"));
    }
}
