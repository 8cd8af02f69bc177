package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for the EditPartVersionCommand. 
 */
public class EditPartVersionCommandBeanInfo extends CommandBeanInfo 
{
	
	////////Constructors and Initialization/Cleanup functions////////
    
    //====================================================
    // constructor	
	//====================================================	
	
	public EditPartVersionCommandBeanInfo ( )
	{
	}
     
	////////TransferObjectEvent functions////////
    
    //====================================================	
	// returns the descriptor for this object's events
	//====================================================	 	    
    public EventSetDescriptor[] getPublishedEventDescriptors ( )
    {
        // Stays null only if the try block throws; on success the array always holds exactly one
        // descriptor.
        EventSetDescriptor[] eventSetArray = null;
        // Load classes.
        Class clsCmd = getClass ( "com.lanvebex.vpm.product.command.EditPartVersionCommand" );        
        Class clsListener = getClass ( "com.lanvebex.vpm.product.catlet.event.TransferObjectListener" );
        
        // Introspect on the TransferObjectEvent, fill in array of event set descriptors.
        try {
            // Must name a method of the listener interface, and the add/remove method names must
            // exist on the command; otherwise the EventSetDescriptor constructor throws
            // IntrospectionException.
            String[] eventMethod = { "transferObjectPerformed" };
            EventSetDescriptor esd = new EventSetDescriptor ( clsCmd 
            												, "TransferObject"
															, clsListener, eventMethod
															, "addTransferObjectListener", "removeTransferObjectListener" 
															);
            esd.setDisplayName ("Instance editor Firing TransferObjectEvent" );
            eventSetArray = new EventSetDescriptor[] { esd };
        } 
        catch ( IntrospectionException ex ) {
            // Turns a checked IntrospectionException into an unchecked Error, so a name mismatch
            // fails at introspection time instead of returning a partial array.
            throw new Error( ex.toString ( ) );
        }
        
        return ( eventSetArray );
    }
    
    /////////////////////////////////////////////////////////////
    
    
    /**
     * Returns the Property Descriptors
     * EditPartVersionCommand exposes no properties. 
     * @return Property Descriptors      
     */    
    public PropertyDescriptor[] getPropertyDescriptors ( )
    {
        return( null );
    }

    
    /**
     * Returns the Bean Descriptor
     * <b>Role:</b> Returns the Bean Descriptor
     * <br>Its display name is read from the instance editor resource bundle.
     * @return Bean Descriptor      
     */
    
    public BeanDescriptor getBeanDescriptor ( )
    {
        BeanDescriptor bd;
        // The display name comes from key command_edit_pv, so renaming the key requires the same
        // change in the bundle.
        String displayNameRB = new String( VpmLanguage.VPMInstanceEditorRB.getString( "command_edit_pv" ) );

        // Starts from the superclass descriptor so that only the display name is overridden.
        bd = super.getBeanDescriptor ( );
        bd.setDisplayName( displayNameRB );
                
        return( bd );
    }

}
