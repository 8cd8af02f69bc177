/*
 * Describes the VpmApplicationCATlet bean to JavaBeans introspection and to the catlet framework
 * through three published event sets, 16- and 32-pixel color icons, a bean descriptor and a list
 * of editable properties. The bean class is looked up once into a field, and every descriptor is
 * built against it. Property descriptors are rebuilt on each call. Each gets a localized display
 * name from the resource bundles and a default value, and all but the separator size get an editor
 * class. They are appended after the superclass descriptors. Two runtime switches, a framework
 * parameter and a JVM system property, can each add one optional property, so the array size
 * depends on them.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.JCATletAbstractBeanInfo;
import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.Font;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class VpmApplicationCATletBeanInfo extends JCATletBeanInfo
{
    @Override
	public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // The listener type is loaded by name. If loading fails, only the exception message is
        // printed to standard output, and building the descriptors continues with vetoxClass still
        // null.
        Class vetoxClass = null;
        try {
			vetoxClass = Class.forName("com.lanvebex.vpm.event.PEListener");
		} catch (Exception e) {
			
			System.out.println(e.getMessage());
		}
        try {
            String []eventNames = { "PEPerformed" };
            String []pluginEventNames = { "custoPerformed" };
			
            // With explicit method names, introspection looks up addPEListener and
            // removePEListener on the bean class. If either is absent, it throws
            // IntrospectionException, which ends up as the Error below.
            EventSetDescriptor PEEvents = new EventSetDescriptor( getBeanClass(),
                    "PE",
                    vetoxClass,
                    eventNames,
                    "addPEListener",
                    "removePEListener");
			PEEvents.setDisplayName("PE Event");
			
            // The four-argument form derives the registration methods from the event set name, so
            // the bean must offer addPropertyChangeListener and removePropertyChangeListener
            // taking a PropertyChangeListener.
            EventSetDescriptor propertyChange = new EventSetDescriptor( getBeanClass(),
                    "propertyChange",
                    getClass("java.beans.PropertyChangeListener"),
                    "propertyChange");
			propertyChange.setDisplayName("Product Initialisation");
            
			// The lowercase spellings are used exactly as written, so the bean needs methods named
			// addcustoListener and removecustoListener and a listener method custoPerformed.
			EventSetDescriptor plugins = new EventSetDescriptor(getBeanClass(),
										"custoListener",
										getClass("com.lanvebex.vpm.event.custoListener"),
										pluginEventNames,
										"addcustoListener",
										"removecustoListener");
			plugins.setDisplayName("custoListener");
			
			// Callers receive the event sets in this order: PE, then propertyChange, then
			// custoListener.
			return (new EventSetDescriptor[] { PEEvents, propertyChange, plugins });
		
        } catch( IntrospectionException e ) {
            // Introspection failures cannot be handled here, so they are rethrown as an unchecked
            // Error carrying the original message.
            throw (new Error(e.toString() ));
        }
    }
	
	@Override
	public Image getIcon(int iconKind) 
	{
		Image image = null;
		// Only the two color kinds get an image. For the monochrome kinds the method returns null,
		// which BeanInfo clients read as no icon available.
		if (iconKind == java.beans.BeanInfo.ICON_COLOR_32x32) 
		{
			image = ImageLoader.loadImagefromClassRoot("Resources/wrench32.gif");
        } 
		else if (iconKind == java.beans.BeanInfo.ICON_COLOR_16x16) 
		{
            image = ImageLoader.loadImagefromClassRoot("Resources/wrench16.gif");
        }
		return image;
    }
	
	@Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        //Get Default properties
        PropertyDescriptor[] ppdtemp = super.getPropertyDescriptors();

        //Add our custom properties
        if(getBeanClass() == null) return ppdtemp;
        // Every IntrospectionException from a missing or mismatched accessor in the block below
        // aborts the whole list, not just the one property.
        try
        {		
//    		If MatrixSort V5R12 is available
			int len = 20;	
			// len starts at 20 for the fixed entries 0 to 19 and gains one slot per enabled
			// switch. With both switches on the array has 22 slots: matrix sorting at 20 and
			// export effectivity at 21. With only the system property on it has 21 slots, and
			// export effectivity lands at 20.
			if (com.lanvebex.catweb.base.util.CommonSupport.getParameter("ENOVIA_MATRIXSORT_V5R12") != null)
			{ 
				len++;
			}			
			
			// Boolean.getBoolean is true only when a JVM system property of this name exists and
			// equals "true", ignoring case. Environment variables are not consulted.
			if (Boolean.getBoolean("ENOVIA_R16ExportEff"))
			{
				len++;
			}
			
            // The same two checks are repeated further down when the optional slots are filled.
            // The sizing here and the filling there must stay in agreement so that every slot is
            // written exactly once.
            PropertyDescriptor[] ppd = new PropertyDescriptor[len];
            // The first argument is the programmatic name, used verbatim even with spaces. Because
            // the reader and writer names are given explicitly, nothing is derived from that name,
            // and getFont and setFont must both exist on the bean class.
            ppd[0] = new PropertyDescriptor( "Font Size", getBeanClass(),
                                "getFont",
                                "setFont");
			ppd[0].setDisplayName(BaseLanguage.getWidgetsString("Property_Font"));
            ppd[0].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.TextEditor"));
            // The default recorded here is a plain 12-point Dialog font.
            com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[0], new Font("Dialog",Font.PLAIN,12));
			
			// No editor class is set for this property, so choosing an editor is left to whatever
			// consumes the descriptor.
			ppd[1] = new PropertyDescriptor( "Separator Size", getBeanClass(),
                                "getSeparatorSize",
                                "setSeparatorSize");
			ppd[1].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("separatorPropertyName.DialogItem"));
			// The separator size defaults to 8.
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[1], new Integer(8));
			
            ppd[2] = new PropertyDescriptor( "User Select Action", getBeanClass(),
                                "getPropertiesUserActionSelect",
                                "setPropertiesUserActionSelect");
			ppd[2].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("userSelectActionPropertyName.DialogItem"));
            ppd[2].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[2], new Boolean("false"));
			
			ppd[3] = new PropertyDescriptor( "Product Component View: Visible", getBeanClass(),
                                "getShowComponentView",
                                "setShowComponentView");
			ppd[3].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("productComponentViewVis.DialogItem"));
			ppd[3].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[3], new Boolean("true"));
			
			ppd[4] = new PropertyDescriptor( "Instance View: Visible", getBeanClass(),
                                "getShowInstanceView",
                                "setShowInstanceView");
			ppd[4].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewVis.DialogItem"));
				ppd[4].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[4], new Boolean("true"));
				
				ppd[5] = new PropertyDescriptor( "Instance View: LockMode", getBeanClass(),
				                            "getPropertiesItemInstance",
				                            "setPropertiesItemInstance");
				ppd[5].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewLock.DialogItem"));
				ppd[5].setPropertyEditorClass( getClass("com.lanvebex.vpm.product.catlet.beans.propertiesInstanceEditor"));
				// This integer-valued setting uses a module-specific editor, not the boolean one,
				// with a default of -1.
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[5], new Integer("-1"));
				
				ppd[6] = new PropertyDescriptor( "Instance View: ShowSubstitute", getBeanClass(),
				                            "getPropertiesSubstitute",
				                            "setPropertiesSubstitute");
				ppd[6].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewShowSub.DialogItem"));
				ppd[6].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[6], new Boolean("false"));
				
				ppd[7] = new PropertyDescriptor( "Instance View: DatasView", getBeanClass(),
				                            "getPropertiesDatasView",
				                            "setPropertiesDatasView");
				ppd[7].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewTypeData.DialogItem"));
				ppd[7].setPropertyEditorClass( getClass("com.lanvebex.vpm.product.catlet.beans.propertiesTypeViewEditor"));
				// The data-view type is also an integer chosen through its own editor, with a
				// default of 2.
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[7], new Integer("2"));
				
				ppd[8] = new PropertyDescriptor( "Instance View: RefreshLock", getBeanClass(),
                                "getPropertiesRefreshLock",
                                "setPropertiesRefreshLock");
				ppd[8].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewRefreshView.DialogItem"));
				ppd[8].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[8], new Boolean("false"));
				
				ppd[9] = new PropertyDescriptor( "Instance View: ExpandMode", getBeanClass(),
                                "getExpandDocMode",
                                "setExpandDocMode");
				ppd[9].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewExpandMode.DialogItem"));
				ppd[9].setPropertyEditorClass( getClass("com.lanvebex.vpm.product.catlet.beans.ExpandDocEditor"));
				// The expand mode defaults to the integer 15 and is edited through
				// ExpandDocEditor.
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[9], new Integer("15"));
				
				ppd[10] = new PropertyDescriptor( "Instance View: Modif-Renderer", getBeanClass(),
                                "getModifRenderer",
                                "setModifRenderer");
				
				// The display name is the instance-view label directly followed by the
				// modification label, with no separator inserted between them.
				String instance = VpmLanguage.VPMInstanceEditorRB.getString("VisualWayModification.DialogItem");
				String view     = VpmLanguage.VPMProductEditorRB.getString("instanceView.DialogItem");		
				ppd[10].setDisplayName(view+instance);
				
				ppd[10].setPropertyEditorClass( getClass("com.lanvebex.vpm.product.catlet.beans.VisualModifEditor"));
				// A new ModifRenderer is created as the default on every call, so separate calls
				// do not share one default object.
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[10], new ModifRenderer());
				
				ppd[11] = new PropertyDescriptor( "Auto-Sorted", getBeanClass(),
                                "getSortView",
                                "setSortView");                            
				ppd[11].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewAutoSort.DialogItem"));
				ppd[11].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[11], new Boolean("false"));
	
				// The programmatic name "Visible" is distinct from that of ppd[13]. Each descriptor
				// is keyed by its programmatic name.
				ppd[12] = new PropertyDescriptor( "Visible", getBeanClass(),
				                            "getShowImageView",
				                            "setShowImageView");
				ppd[12].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("imageViewVis.DialogItem")); 
				ppd[12].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[12], new Boolean("true"));
					
				ppd[13] = new PropertyDescriptor( "DMU Filter: Visible", getBeanClass(),
				                            "getPropertiesShowDMUFilter",
				                            "setPropertiesShowDMUFilter");
				ppd[13].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("promptDMUFilter.DialogItem"));
				ppd[13].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[13], new Boolean("false"));
	
				ppd[14] = new PropertyDescriptor( "Instance View: ShowStandardPart", getBeanClass(),
				                            "getShowStandardPart",
				                            "setShowStandardPart");
				ppd[14].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("instanceViewShowStdPart.DialogItem"));
				ppd[14].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[14], new Boolean("true"));

				//Property for auto capture of part version
				ppd[15] = new PropertyDescriptor( "AutoPartVerCapture", getBeanClass(),
																	  "getPropertiesAutoPartVerCapture",
																	  "setPropertiesAutoPartVerCapture");          			
				ppd[15].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("autoPartVerCapturePropertyName.DialogItem"));
				ppd[15].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[15], new Boolean("false"));


				// Prints to standard output on every call. At this point len still holds the
				// computed array size, for example 20, 21 or 22.
				System.out.println("########################PSR8_REFCONF - len = " + len );
				//Get configured part references with latest configuration
				ppd[16] = new PropertyDescriptor( "ConfiguredPartRefs", getBeanClass(),
																	  "getPropertiesConfiguredPartRefs",
																	  "setPropertiesConfiguredPartRefs");          			
				ppd[16].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("ConfiguredPartRefsPropertyName.DialogItem"));
				ppd[16].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[16], new Boolean("false"));

			System.out.println("########################R9_ExtensionsTab - len = " + len );
	         	ppd[17] = new PropertyDescriptor("Extended Attribute View : ExpandMode" , getBeanClass(),
                                        		 "getExpandExtMode",
                                        	 	 "setExpandExtMode");
			ppd[17].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("extendAttrViewExp.DialogItem"));
			ppd[17].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[17], new Boolean("false"));

			ppd[18] = new PropertyDescriptor("DefaultInstanceID" , getBeanClass(),
                                        	 "getInstIDMode",
                                        	 "setInstIDMode");
			ppd[18].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("DefaultInstID"));
			ppd[18].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[18], new Boolean("false"));

			// From here len stops being the array size and becomes a write cursor. The value 19 is
			// the first slot after the fixed entries 0 to 18.
			len = 19;

			//Property for auto reserve of instances that were just created
			ppd[len] = new PropertyDescriptor( "Instance View: LockInstanceOnCreate", getBeanClass(),
																				   "getLockInstanceOnCreate",
																				   "setLockInstanceOnCreate");
			ppd[len].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("lockInstanceOnCreate.DialogItem"));
			ppd[len].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[len], new Boolean("false"));
			// After this step len is 20, the first optional slot, or the array end when neither
			// switch is on.
			len++;

//		If MatrixSort V5R12 is available

			if (com.lanvebex.catweb.base.util.CommonSupport.getParameter("ENOVIA_MATRIXSORT_V5R12") != null)
            	{
				 // The two-argument constructor derives the accessors from the name. The writer is
				 // setCategorySortingIsEnabled, and the reader is isCategorySortingIsEnabled or,
				 // failing that, getCategorySortingIsEnabled.
				 ppd[len] = new PropertyDescriptor( "categorySortingIsEnabled", getBeanClass());
                 ppd[len].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("enableCategorySortingForMatrix.DialogItem")); 
                 ppd[len].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
                 com.lanvebex.catweb.base.util.BeanInitServices.setDefaultValue(ppd[len], new Boolean("false"));
            	 // Advancing the cursor here puts the export-effectivity property, when also
            	 // enabled, in the next slot.
            	 len++;
		}
			// No increment follows this slot because it is the last one written.
			if (Boolean.getBoolean("ENOVIA_R16ExportEff"))
			{
				//If Export Effectivity is available, then show this property
		    ppd[len] = new PropertyDescriptor( "Instance View: Export Effectivity", getBeanClass(),
								            		"getExportEffectivity",
													"setExportEffectivity");

					ppd[len].setDisplayName(VpmLanguage.VPMProductEditorRB.getString("export.effectivity"));
					ppd[len].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
                 BeanInitServices.setDefaultValue(ppd[len], new Boolean("false"));
	        }

			// When the superclass supplies no descriptors, the local array is returned as is.
			// Otherwise the inherited ones come first: for example, 5 inherited and 20 local give
			// 25 entries, with the local ones at 5 to 24.
			PropertyDescriptor[] result;

			//Add all properties to return
			if ((ppdtemp == null) || (ppdtemp.length == 0))
				result = ppd;
			else
			{
				result    = new PropertyDescriptor[ppdtemp.length+ppd.length];
				
				System.arraycopy(ppdtemp,0,result,0,ppdtemp.length);
				System.arraycopy(ppd,0,result,ppdtemp.length,ppd.length);
			}
		
			return result;
        }
        catch( IntrospectionException e )
        {
            throw (new Error(e.toString() ));
        }
    }
	
	/** Retourne le BeanDescriptor de la Primitive */
    public BeanDescriptor getBeanDescriptor()
    {
        // A new descriptor is built on each call. Its programmatic name is a fixed string, while
        // its display name comes from the resource bundle.
        BeanDescriptor descriptor = new BeanDescriptor(getBeanClass());
		descriptor.setName("VpmApplicationCATlet");
	    descriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle"));
        return descriptor;
    }
	
	protected Class getBeanClass()
	{
		// When this is null, getPropertyDescriptors returns only the inherited descriptors.
		return myBeanClass;
	}
	
	/**
	 * Set once when each BeanInfo instance is constructed, by looking up the class by its fully
	 * qualified name through the inherited getClass(String).
	 */
	private Class myBeanClass=getClass("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
}
