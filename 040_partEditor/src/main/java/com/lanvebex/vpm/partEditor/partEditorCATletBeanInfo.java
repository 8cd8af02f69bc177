/*
 * Supplies JavaBeans metadata for the part editor catlet: three boolean properties added after the
 * inherited ones, a localized display name and an icon picked by size. The extra properties are
 * built only when the bean class name resolves; otherwise only the inherited descriptors are
 * returned.
 */
package com.lanvebex.vpm.partEditor;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 *	BeanInfo of partEditorCATlet
 */
public class partEditorCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Looked up by name once per instance; getPropertyDescriptors treats a null result as having
	 * no extra properties to add.
	 */
	private Class myBeanClass = getClass("com.lanvebex.vpm.partEditor.partEditorCATlet");
	
	public EventSetDescriptor[] getPublishedEventDescriptors(){return null; }

	protected Class getBeanClass(){ return myBeanClass; }
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
        PropertyDescriptor[] superPD = super.getPropertyDescriptors();

        if (getBeanClass() == null)
            return superPD;
       
		try
		{
		    // The array size must match the number of blocks below; adding a property without
		    // growing it overflows the array, and a smaller count leaves a null slot.
		    PropertyDescriptor[] ourPD = new PropertyDescriptor[3] ;

            int pdIndex = 0 ;

            // automatic part version creation on modification rule
            ourPD[pdIndex] = new PropertyDescriptor("AutoPartVerCapture",getBeanClass() ,"getPropertiesAutoPartVerCapture","setPropertiesAutoPartVerCapture");         
            ourPD[pdIndex].setDisplayName(VpmLanguage.VPMPartEditorRB.getString("AutoPartVerCapturePropertyName.DialogItem"));
            ourPD[pdIndex].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));   
            // pdIndex is still 0 here, so this targets the same descriptor as the lines above.
            BeanInitServices.setDefaultValue( ourPD[0] , new Boolean("false") );

			// compute missing Instance ID setting
			pdIndex++;
			// Each PropertyDescriptor constructor throws IntrospectionException if the named
			// getter or setter is not found on the bean class.
			ourPD[pdIndex] = new PropertyDescriptor("DefaultInstanceID",getBeanClass() ,"getComputedInstIDRequired","setComputedInstIDRequired");
			ourPD[pdIndex].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("DefaultInstID"));
			ourPD[pdIndex].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue( ourPD[pdIndex] , new Boolean("false") );

			// do lock part on creation option
			pdIndex++;
			ourPD[pdIndex] = new PropertyDescriptor("LockPartOnCreate",getBeanClass(),"getLockPartOnCreate","setLockPartOnCreate");
			ourPD[pdIndex].setDisplayName(VpmLanguage.VPMPartEditorRB.getString("lockPartOnCreate.DialogItem"));
			ourPD[pdIndex].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue( ourPD[pdIndex] , new Boolean("false") );
			
			// Inherited descriptors come first, then ours: with 5 inherited the result has 8
			// entries, ours at indices 5 to 7.
			if ((superPD != null) && (superPD.length != 0))
			{
				PropertyDescriptor[] result = new PropertyDescriptor[superPD.length + ourPD.length];
				System.arraycopy(superPD,0,result,0,superPD.length);
				System.arraycopy(ourPD,0,result,superPD.length,ourPD.length);
				return result;
			}
			else
			{
				return ourPD;
			}
		}
		catch(IntrospectionException e)
		{
			// The checked exception becomes an Error, so callers need no throws clause; only its
			// message text is kept.
			throw new Error(e.toString());
		}    
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
    	BeanDescriptor result = super.getBeanDescriptor();
        result.setDisplayName( VpmLanguage.VPMPartEditorRB.getString("PartEditor.MainTitle") ); 
    	return result;
    }
  
    /**
     *  Return a custom icon
     */
    public Image getIcon(int iconKind)
    {
        Image myIcon = null ;
		
        // Only the 32x32 color kind gets the large image; every other kind, including 32x32 mono,
        // gets the 16-pixel file.
        if ( iconKind == java.beans.BeanInfo.ICON_COLOR_32x32 )
		{
            myIcon = ImageLoader.loadImagefromClassRoot("Resources/pModify.gif");
		}
        else
		{
            myIcon = ImageLoader.loadImagefromClassRoot("Resources/pModify16.gif");
		}
		
        ImageLoader.waitForImage(myIcon);
        return myIcon;
    }

}
