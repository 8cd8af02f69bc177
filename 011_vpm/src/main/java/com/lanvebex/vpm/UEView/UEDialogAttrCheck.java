package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

/**
 * A UI view for Part 
 *
 */

public class UEDialogAttrCheck extends UEDialogPanel
{
	// Use these tools to keep track of the V511_PartType and V511_ControlledBy attributes.
	private AttributComponent	_partTypeNewValue = null;
	private AttributComponent	_controlledByNewValue = null;
	private String				_partTypeOrigStr = "";
	private String				_controlledByOrigStr = "";

    	/**
    	 * One StartingModel is created at class load and shared by every dialog instance.
    	 */
    	private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

    	/** the default value of V511_ControlledBy on the PartMaster */
    	private String controlledByDefaultValue = null;

    	/**
     	* Create the viewer
     	*/
    	public UEDialogAttrCheck()
    	{
		super(_startModel.getMarkerServer(), CommonSupport.getServerHost());
	}

    	/**
     	* Installs the attribute manager and reads the default value of V511_ControlledBy
     	*/
    	protected void checkMandatories()
    	{
		_trace.println("UEDialogAttrCheck.checkMandatories()");
		super.checkMandatories();
		_trace.println("myUEDialogpanel.checkMandatories ");
		// This is installed after super.checkMandatories() has run, and it routes every attribute
		// event to checkAttribut.
		AttributsManager manager = new AttributsManager(1)
		{
			public void attributPerformed(attributEvent event)
			{
				_trace.println("myUEDialogPanel::attributPerformed()");
				UEDialogAttrCheck.this.checkAttribut(event);
			}
		};
		
		_trace.println("About to set my own manager for myUEDialogPanel.");
		myViewAttribut.setManager(manager);
	
		// The default is looked up only once per instance. If the lookup returns null, it is tried
		// again on the next call.
		if (controlledByDefaultValue == null) 
		{
			controlledByDefaultValue = getDefaultValue("ENOVIA_VPMPartMaster", "V511_ControlledBy");
			_trace.println("default value of V511_ControlledBy is "+controlledByDefaultValue);
		}
    }
	
	/**
     	* @param name the object's type name
	 * @param attr the attribute's name	
     	* @return the attribute's default value
     	*/
	protected String getDefaultValue(String name, String attr)
	{

	
        	DescribeTable table = getMyViewAttribut().getDescription().getListOfAttributs(name) ; 
		if (table != null)
		{	
			int nb = table.size() ;
			for (int i=0; i<nb; i++)
			{

				// The first attribute with a matching name wins. The result is null when there is
				// no table for the type or no match.
				if (table.elementAt(i).getAttribut().attributename.equals(attr) )	
		
				{
					AttributeIDL attribute = table.elementAt(i).getAttribut() ;
					if (attribute != null)
		
						return VpmUtilities.convertAnyToString(attribute.value);
				}
			}
			return null;
		}
		else	
			return null;
	}
	
    /**
     * Called when an attribut has been modified
     * Records changes of V511_ControlledBy and V511_PartType on the part master
     */
    	 public void checkAttribut(attributEvent event) {
            
		_trace.println("in check attribute Part Master");
		AttributComponent src = (AttributComponent) event.getSource(); 
            
        if (src.getComponentName().equals("ENOVIA_VPMPartMaster") && (getCurrentMask().equals("write")))
        {
    	  	// Type 10 is handled as the CHANGE event. Changes are tracked only on
    	  	// ENOVIA_VPMPartMaster while the mask is "write".
    	  	if (event.getType() == attributEvent.CHANGE)
    	  		{
				// an attribute has changed
				_trace.println("attributEvent.CHANGE");
				String attrName = src.getDescribe().attributename;
				if (attrName.equals("V511_ControlledBy"))
				{
					// The original is captured on the first change only, with "" used as the unset
					// marker. An original that converts to "" is therefore read again on each
					// change.
					if (_controlledByOrigStr.equals(""))
					{
						_controlledByOrigStr = VpmUtilities.convertAnyToString(src.getDescribe().value);
					}
					if (_trace.getActive())
					{
						_trace.println(attrName+" original value = "+_controlledByOrigStr);
						_trace.println(attrName+" has been changed to "+src.getValue().toString());
					}
					// A value set back to its original clears the pending change, so
					// checkAttributsValidity does not validate it.
					if (_controlledByOrigStr.equals(src.getValue().toString()))
					{
						// value is back to the original
						_controlledByNewValue = null;
					}
					else
					{
						// value differs from the original
						_controlledByNewValue = src ;
					}

				} 
				else if (attrName.equals("V511_PartType"))
				{
					if (_partTypeOrigStr.equals(""))
					{
						_partTypeOrigStr = VpmUtilities.convertAnyToString(src.getDescribe().value);
					}
					if (_trace.getActive())
					{
						_trace.println(attrName+" original value = "+_partTypeOrigStr);
						_trace.println(attrName+" has been changed to "+src.getValue().toString());
					}
					if (_partTypeOrigStr.equals(src.getValue().toString()))
					{
						// value is back to the original
						_partTypeNewValue = null;
					}
					else
					{
						// value differs from the original
						_partTypeNewValue = src ;
					}
				}
			}	
        	}
    	}

	public AttributCustoView getMyViewAttribut()
	{
		return myViewAttribut;
	}

	/**
	 * called if an attribute has changed after a CHANGE event
	 * @return whether or not the change(s) are valid
	 */
	protected boolean checkAttributsValidity()
	{
		_trace.println("UEPartDialog::checkAttributsValidity()");
		boolean result=true;
		// Validation runs only when at least one of the two tracked attributes differs from its
		// original.
		if ((_partTypeNewValue!=null)||(_controlledByNewValue!=null))
		{
			if (_trace.getActive())
			{
				if (_partTypeNewValue!=null)
				{
					_trace.println("Part Type has changed -- check validity");
				}
				if (_controlledByNewValue!=null)
				{
					_trace.println("Controlled By has changed -- check validity");
				}
			}

			XNode xnode = null;
			xnode = getResultXNode();
			result = validateChange(xnode);
			// On rejection, each changed component is reset to its recorded original and its
			// pending marker is cleared. Both attributes are reset if both changed.
			if (result==false)
			{
				_trace.println("Change not valid, put the values back to the original.");
				if (_partTypeNewValue!=null)
				{
					_partTypeNewValue.setValue(_partTypeOrigStr, true);
					_partTypeNewValue = null;
				}
				if (_controlledByNewValue!=null)
				{
					_controlledByNewValue.setValue(_controlledByOrigStr, true);
					_controlledByNewValue = null;
				}
			}
		}
		return result;
	}
	
	/**
	 * this method validates the change(s)
	 */
	protected boolean validateChange(XNode req)
	{
		// The default accepts every change; subclasses override this to reject.
		return true;
	}

	/**
    	 * Cleanup, called when the UEView is being closed
    	 */
	public void cleanup() 
	{
		_trace.println("UEPartDialog.cleanup");
		super.cleanup();
	}
}
