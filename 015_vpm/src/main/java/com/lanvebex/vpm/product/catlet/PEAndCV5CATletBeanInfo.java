/*
 * Bean metadata for PEAndCV5CATlet. The class is looked up by name once per BeanInfo instance.
 * Each descriptor call builds a new descriptor with a fixed name and the same localized title the
 * CATlet's constructor uses.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class PEAndCV5CATletBeanInfo extends VpmApplicationCATletBeanInfo {

  private Class myBeanClass = getClass("com.lanvebex.vpm.product.catlet.PEAndCV5CATlet");

  protected Class getBeanClass() {
    return myBeanClass;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor retVal = new BeanDescriptor(getBeanClass());
    retVal.setName("PEAndCV5CATlet");
    retVal.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("catletName2.MainTitle"));
    return retVal;
  }
}
