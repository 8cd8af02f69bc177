/*
 * Describes productClassView to bean tools: a localized display name, font, background and
 * foreground properties with their editors, and no published events. Each property descriptor
 * binds a localized label to getter and setter names on the class resolved by name below.
 */
package com.lanvebex.vpm.pctree.catlet.view;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class productClassViewBeanInfo
    extends JCATletBeanInfo {

  public productClassViewBeanInfo () {
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // An empty array, so bean tools list no events for this view.
    return new EventSetDescriptor[0];
  }



  /**
   * Resolved by name with the inherited getClass(String) when the instance is created, and shared
   * by both descriptor methods.
   */
  private Class beanClass = getClass( "com.lanvebex.vpm.pctree.catlet.view.productClassView" );


  /**
   * Describes the font, background and foreground properties
   */
  public PropertyDescriptor[] getPropertyDescriptors() {

    PropertyDescriptor fontProp, backgroundProp, foregroundProp;

    try {

      // The localized label is passed as the property name, while the getter and setter are named
      // explicitly.
      String label = BaseLanguage.getWidgetsString("Property_Font");
      fontProp = new PropertyDescriptor(label,
                                        beanClass,
                                        "getFont",
                                        "setFont" );

      fontProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));


      label = BaseLanguage.getWidgetsString("Property_Background");
      backgroundProp = new PropertyDescriptor(label,
                                              beanClass,
                                              "getBackground",
                                              "setBackground" );
      backgroundProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));


      label = BaseLanguage.getWidgetsString("Property_Foreground");
      foregroundProp = new PropertyDescriptor(label,
              beanClass,
              "getForeground",
              "setForeground" );
      foregroundProp.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));


      // Read version of the bean editor
      BaseLanguage.getWidgetsString( "Property_Version" );

    } catch(IntrospectionException exception) {
      // An IntrospectionException, such as a getter or setter that cannot be found, is rethrown as
      // an Error, so no partial array is returned.
      throw new Error(exception.toString());
    }

    // The three properties are returned in this order: font, background, foreground.
    return new PropertyDescriptor[] { fontProp, backgroundProp,
                                      foregroundProp };
  }



  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
    // Bean tools show the localized editor title as the view's name.
    beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("ProductClassEditorTitle.MainTitle"));

    return beanDescriptor;
  }

}
