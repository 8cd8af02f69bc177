package com.lanvebex.vpm.sheeteditor;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes the VPMSheetEditorCATlet class
 */

public class VPMSheetEditorCATletBeanInfo extends JCATletBeanInfo
{
  /**
   * Returns null rather than an empty array; callers must handle null.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()  {
    return null;
  }
    
  /**
   * Null tells the bean introspector to fall back to automatic property analysis.
   */
  public PropertyDescriptor[]  getPropertyDescriptors()  {
    return null;
  }

  /**
   * Gets the beans's <code>BeanDescriptor</code>, with the display name
   * taken from the sheet editor resource bundle.
   *
   * @return BeanDescriptor describing this bean.
   */
  public BeanDescriptor getBeanDescriptor() {

    BeanDescriptor aBeanDesc = super.getBeanDescriptor();

    // Display name comes from the sheet editor resource bundle.
    aBeanDesc.setDisplayName(VpmLanguage.VPMSheetEditorRB.getString("VPMSheetEditor.MainTitle"));

    return aBeanDesc;
  }


   
}
