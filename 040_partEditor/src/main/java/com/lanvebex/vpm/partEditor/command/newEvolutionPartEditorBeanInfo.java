package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

// ---------------------------------------
// newEvolutionPartEditorBeanInfo Class
// ---------------------------------------
public class newEvolutionPartEditorBeanInfo extends CommandBeanInfo {

     /**
     * This abstract method returns the published EventSetDescriptors.
     */

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
       }

    /**
     * This abstract method returns the published PropertyDescriptors.
     */

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null lets java.beans introspection fall back to reflection for properties.
        return null;
       }

    /**
     * Returns the bean descriptor for this Action class.
     */

    public BeanDescriptor getBeanDescriptor() {
        // Gets the title
        //
        String title = VpmLanguage.VPMPartEditorRB.getString("NewEvolution.MenuItem");

        // Sets the title as displayname
        //
        BeanDescriptor bd = super.getBeanDescriptor();
        // The display name is looked up on every call, not cached.
        bd.setDisplayName(title);

        return bd;
      }

    /**
     * Returns an image reference.
     */

    public Image getIcon(int iconKind) {
        // iconKind is ignored: every kind gets the same image, whose path is read from the
        // customPE property IE_ENOVIA_VPMNewEvol.
        return  ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMNewEvol"));
      }
}
