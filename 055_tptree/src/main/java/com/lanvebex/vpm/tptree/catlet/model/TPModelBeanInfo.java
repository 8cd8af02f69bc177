package com.lanvebex.vpm.tptree.catlet.model;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 *
 * BeanInfo for the document editor model.
 * states that the bean publishes a
 * DocumentEditorListener which has a
 * documentEditorPerformed method.
 *
 *
 */
public class TPModelBeanInfo extends CommandBeanInfo {

    /**
     * Bean class.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.tptree.catlet.model.TPModel");


  /**
   * Returns the list of published events from the Model.
   * @return List of Published Events
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
      // The listener class is looked up by name. It and documentEditorPerformed must exist, or
      // introspection fails.
      EventSetDescriptor publishedEvent = new EventSetDescriptor(
        beanClass,
        "DocumentEditor",
        getClass("com.lanvebex.vpm.event.DocumentEditorListener"),
        "documentEditorPerformed");

        publishedEvent.setDisplayName("Document Editor activation");

        EventSetDescriptor[] publishedEvents = { publishedEvent };

        return publishedEvents;
    } catch (IntrospectionException e) {
         // Introspection failure becomes an unchecked Error, so callers never see a checked
         // exception.
         throw new Error(e.toString());
    }
   }


   /**
    * No property descriptors are published.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {return null;}

   public java.beans.BeanDescriptor getBeanDescriptor() {
            // The display name comes from the instance editor bundle, not from the bean class.
            String inst = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_sendtoDocViewer"));
            BeanDescriptor bd = super.getBeanDescriptor();
            bd.setDisplayName(inst);
            return bd;
   }

}
