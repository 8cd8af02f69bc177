/*
 * Describes the clash analysis command bean to the command framework. It names the bean class,
 * publishes no events or properties, since both getters return null, and takes the parent's bean
 * descriptor, setting its display name to the localized "ClashNewAnalysisTitle" text.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *
 * Classe de gestion de l'interface de la commande.
 *
 */
public class ClashAnalysisCmdBeanInfo extends CommandBeanInfo 
{
   /**
    * Resolved by name through the inherited getClass helper when the instance is built.
    */
   protected Class   beanClass = getClass("com.lanvebex.vpm.clashappli.command.ClashAnalysisCmd");
   protected String COMMAND_TITLE = VpmLanguage.VPMClashRB.getString("ClashNewAnalysisTitle");

    // Listener attributes

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    // Property attributes

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    // BeanInfo attribute

    public BeanDescriptor getBeanDescriptor( )
    {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor( );
        beanDescriptor.setDisplayName(COMMAND_TITLE); 

        return beanDescriptor;
    }
}
