/*
 * Command that creates a new reference from each selected created object that allows it. For every
 * such object it prompts for an ID and writes it into the V_ID attribute of the object's first
 * node. It then asks the object for a new reference built from that node and adds the result to
 * the model's list. An UNSELECTED event is fired at the end in all cases.
 */
package com.lanvebex.vpm.base.createForm.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CreateNewReference extends Command
{
    protected   createFormModel myModel = null;

    /**
     * Associate the view and the model to this class.
     */
    public void initialize()
    {
        myModel = (createFormModel)(getMasterCATlet()).getModel();
    }

    /**
     * Command creates request, updates the model and fires the command
     * event to the Catlet.
     */
    public void start()
    {
    	DefaultCreatedObject[] selectedObject;

        selectedObject = myModel.getCurrentListCreatedObject();
    
        if (selectedObject != null)
        {
            int length = selectedObject.length ;
            DefaultCreatedObject 	newReferenceObject = null;
            for (int i=0; i< length ; i++)
            {
                if ( selectedObject[ i ].isNewReferenceEnabled() )
                {
                    // There is one prompt per enabled object, so selecting three enabled objects
                    // means three dialogs.
                    String A_ID = JOptionPane.showInputDialog((Component)getMasterCATlet(), VpmLanguage.VPMCreateFormRB.getString("ObjectID.DialogItem"));

    				// Cancelling the prompt returns null and skips only this object.
    				if (A_ID != null)
    				{
		                XNode selectedXNode = selectedObject[i].getCreatedObject();
		                // The attribute array belongs to the node itself, so the ID is written
		                // into the selected object's XNode before NewReference reads it.
		                ProductAttribute attrList[] = selectedXNode.Nodes[0].AttributeList;
		                for(int j = 0; j < attrList.length; j++)
		                {
		        			if(attrList[j].Name.equals("V_ID"))
		                    {
		        				try
		        				{
		                            Any a1 = ORB.init().create_any();
		                            // The ID string is converted to a CORBA Any by the shared
		                            // utility.
		                            a1 = VpmUtilities.convertStringToAny(A_ID);
		                            attrList[j].Value = a1;
		        				}catch (SystemException e){
		                            e.printStackTrace();
		
		                        }
		                    }
		                }
		                newReferenceObject = selectedObject[i].NewReference(selectedXNode);
    				
		                // A null result adds nothing to the list.
		                if(newReferenceObject != null)
		                	myModel.addObjectInList(newReferenceObject);
    				}
                }
            }
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

    public void suspend(){ stop(); }

    public void resume() { start(); }
}
