package com.lanvebex.vpm.product.catlet.model;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import org.omg.CORBA.SystemException;

/**
 * This model sends document attaches, part creation captures, validations and PDM view requests to
 * the server as named commands. Failures are reported to the user through dialogs, messages or the
 * status bar.
 */
public class ItemInstanceModel extends VpmModel implements VPMInstanceInterface, DocumentEditorListener, CADEditorListener, ItemInstanceModelInterface, StatusBarListener
{
	private EventListenerList listenerList =   null;
	private Trace IIModelTrace;
	private JCATlet myCatlet = null;
	/**
	 * Holds the text most recently built by checkForError.
	 */
	private String message = null;


    /**
     * This method responds to attaching a document to a feature.
     * It makes a call to the server to perform the attachment.
     *
     * @param documentXNode  an XNode that contains the xnode version of the document.
     * @param targetXNode  an XNode that contains the xnode version of the feature this document is to be attached to.
     * @param isDocumentationLink true if the document is to be a documentation attachment
     * @param applyOnOccurence if true the document is attached through the reference, otherwise on the instance.
     * @param lastSelectedLevel the level in the 'master' modeler of this document.
     * @param defineAOActivation if true the attached document is also defined as geometry.
     * @return a boolean value that contains whether or not the server side call was successful.
     *
     */
    public boolean attachDocument(XNode documentXNode, XNode targetXNode,
									boolean isDocumentationLink, boolean applyOnOccurence,
									   int lastSelectedLevel, boolean defineAOActivation)
    {
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;
		int 			attachDocType;
		ENOVIMessage[]  myMessages;

		boolean folderAttachDocumentOK = true;
		boolean linkAttachDocumentOK   = true;
		boolean folderNotifyModOK      = true;

		DumpXNode("attachDocument method", documentXNode);

		if(isDocumentationLink)
			System.out.println("isDocumentationLink");
		else
			System.out.println("not isDocumentationLink");

		if(applyOnOccurence)
			System.out.println("isReferenceConnected");
		else
			System.out.println("not isReferenceConnected");

		try
		{

		// Define the type of attach document based on the value of the isDocumentationLink parameter.

			attachDocType =1;
			if (isDocumentationLink == true)
			{
			 attachDocType = 2; // documentation
			}

			if (applyOnOccurence == true)
			{
			// call the attach Document command to the Server.
				System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderAttachDocument 1");
				anCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
				anCommand.setXNodeParameter("Param0", targetXNode);
				anCommand.setXNodeParameter("Param1", documentXNode);
				((ENOVIBaseCommand)anCommand).setParameter("Param2", attachDocType);	// attach type
				((ENOVIBaseCommand)anCommand).setParameter("Param3", 1);				// mode : Composite
				((ENOVIBaseCommand)anCommand).setParameter("Param4" , lastSelectedLevel);
				((ENOVIBaseCommand)anCommand).setParameter("Param5" , defineAOActivation);

				valueReturned = anCommand.execute();
				if (valueReturned == false)
				{
					myMessages = anCommand.getMessages();
					VpmUtilities.displayVPMErrorDialog(myMessages);
					folderAttachDocumentOK = false;
				}
				else
				{
					// The geometry result is read only after a successful attach that asked for
					// it. A failure here only warns the user and does not change the return value.
					if (defineAOActivation)
					{
						// get the result value of DefineAsGeomtry.
						if (((ENOVIBaseCommand)anCommand).getBooleanResult("DefineAsGeometryResult") == false)
						{
							// display warning. Geometry could not be attached
							new WarningMessage(
									"Attached document failed to be defined as geometry.",
									CommonSupport.getMainFrame());
						}
						else
						{
							System.out.println("DEFINE AS GEOMETRY WAS SUCCESSFUL");
						}
					}
				}
			}
			else
			{
				System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderAttachDocumentOnInst 1");
				// The instance variant takes no Param5, so defineAOActivation has no effect on
				// this path.
				anCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
				anCommand.setXNodeParameter("Param0", targetXNode);
				anCommand.setXNodeParameter("Param1", documentXNode);
				((ENOVIBaseCommand)anCommand).setParameter("Param2", attachDocType);
				((ENOVIBaseCommand)anCommand).setParameter("Param3", 1); // mode : Composite
				((ENOVIBaseCommand)anCommand).setParameter("Param4" , lastSelectedLevel);

				valueReturned = anCommand.execute();

				if (valueReturned == false)
				{
					myMessages = anCommand.getMessages();
					VpmUtilities.displayVPMErrorDialog(myMessages);
					linkAttachDocumentOK = false;
				}

			}

			// prevent command called if on a Folder object
			if (documentXNode.Type.compareTo("ENOVIA_VPMTPFolderVersion") != 0)
			{
				try
				{
					XNode xNode;

					// A document file is narrowed to its first two Nodes and named after the
					// second, so such an XNode must hold at least two Nodes.
					if (documentXNode.Type.compareTo("ENOVIA_VPMDocFile") == 0)
					{
						Node nodes[] = new Node[2];
						nodes[0] = documentXNode.Nodes[0];
						nodes[1] = documentXNode.Nodes[1];

						xNode = new XNode(nodes[1].Name, nodes[1].Type, nodes);
					}
					else
					{
						xNode = documentXNode;
					}

					System.out.println("**** **** **** DJA SIDL ItemInstanceModel->VDPFolderNotifyModifications 1");
					anCommand = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
					anCommand.setXNodeParameter("Param0", xNode);
					valueReturned = anCommand.execute();

					if (valueReturned == false)
					{
						myMessages = anCommand.getMessages();
						VpmUtilities.displayVPMErrorDialog(myMessages);
						folderNotifyModOK = false;
					}
				}
				catch (Exception exception)
				{
					// A failure here shows a message but does not clear folderNotifyModOK.
					CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMInstanceEditorRB.getString("DocAttach.ErrMessage"));
				}
			}
		}
		catch (Exception exception)
		{
			// Any exception from building or running the commands makes the result false.
			valueReturned = false;
			exception.printStackTrace();

		}

		// The result is false if any of the attach, link or notify steps failed. The success text
		// is shown only when none of them did.
		if ( !(folderAttachDocumentOK && linkAttachDocumentOK && folderNotifyModOK))
		{
			valueReturned = false;
		}
		else
		{
			statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("DocumentInsertSuccessful"));
		}



		return valueReturned;

    }

	/**
	 * @param currentXNode Node describing the created Part Version
	 * @param referenceFeature Node describing the part version that has been selected before the command was invoked
	 * @return <b>true</b> if the specified node was successfully interpreted.
	 */
	public boolean capturePartCreation(XNode currentXNode, XNode referenceFeature)
	{
		System.out.println("ItemInstanceModel::capturePartCreation()");
		System.out.println("RHR - ItemInstanceModel::capturePartCreation()");
		String actionName = ((VpmApplicationCATlet)myCatlet).getCurrentAction();

		System.out.println("RHR - actionName = " + actionName);

		// treated as fatal until the server reports another level
		int    returnCode   = 3;
		boolean setSuccess = true;

        // Variables for the ECW_CWAffectedObjectsAdd command
        XNode dataXnodes_ECW_CWAffectedObjectsAdd[] = null;

		// The server call is made only when no action is current. With any current action the
		// method returns true and changes nothing.
		if (actionName == null)
		{
			dataXnodes_ECW_CWAffectedObjectsAdd = new XNode[1];

        	try
        	{
    			// This copies the second Node of the selected feature, so referenceFeature must
    			// hold at least two Nodes. The copy is then retyped as an affected object whose
    			// Ref is its own UUID.
    			Node _actionNode = new Node(referenceFeature.Nodes[1].UUID,
    								   referenceFeature.Nodes[1].Ref,
    								   referenceFeature.Nodes[1].Name,
    								   referenceFeature.Nodes[1].AttributeList,
    								   referenceFeature.Nodes[1].ContextPropertiesList,
    								   referenceFeature.Nodes[1].Type,
    								   referenceFeature.Nodes[1].DerivedType,
    								   referenceFeature.Nodes[1].Level,
    								   referenceFeature.Nodes[1].ChildrenCount,
    								   referenceFeature.Nodes[1].ExpandedStatus);

    			_actionNode.Ref = _actionNode.UUID;
    			_actionNode.Type = "ENOVIA_AFLAffected_Object";
    			_actionNode.DerivedType = "ENOVIA_Output_Associated_Object";

    			Node[] dataNodes_ECW_CWAffectedObjectsAdd = new Node[2];
    			// The pair is the created part's first Node followed by the retyped action node,
    			// sent as one unnamed XNode in a sequence of one.
    			dataNodes_ECW_CWAffectedObjectsAdd[0] = currentXNode.Nodes[0];
    			dataNodes_ECW_CWAffectedObjectsAdd[1] = _actionNode;
				dataXnodes_ECW_CWAffectedObjectsAdd[0] = new XNode("","",dataNodes_ECW_CWAffectedObjectsAdd);

				ENOVIMessage[] messages_ECW_CWAffectedObjectsAdd;
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsAdd");
				command.setXNodeSeqParameter("Param0", dataXnodes_ECW_CWAffectedObjectsAdd);
				boolean valueReturned = command.execute();
				messages_ECW_CWAffectedObjectsAdd = command.getMessages();
				if (valueReturned == false)
				{
					// This is an error at the server occurred display the
			                 // default error display mechanism.
			                 if ( IIModelTrace.getActive())
			                 {
					    IIModelTrace.println("ECW_CWAffectedObjectsAdd: error at server");
				     }
				}
				else
				{
					try
					{
						returnCode   = ((ENOVIBaseCommand)command).getIntResult("result");
						if ( returnCode == 3)
						{
					    setSuccess = false;
					    }
					    dataXnodes_ECW_CWAffectedObjectsAdd =
				        command.getXNodeSeqResult("Param0");
					}
					catch (ENOVNoSuchDefinitionException noSuchDefExcep )
					{
					   System.out.println(noSuchDefExcep.getMessage());
					   noSuchDefExcep.printStackTrace();
					}
				}
				if ( IIModelTrace.getActive())
				{
					IIModelTrace.println("SERVER CALL COMPLETE\n");
				}
				// Levels 0 and 1 are not passed on to checkForError here. Levels 2 and 3 send
				// their messages to the user, and only 3 makes the result false.
				if (returnCode > 1)
				{
				if ( ! checkForError         (returnCode, messages_ECW_CWAffectedObjectsAdd))
				{
					if (IIModelTrace.getActive())
					{

						IIModelTrace.println("ItemInstanceModel:  An Error was encountered" +
														" in capturePartCreation(): processing has ended!");
					}
				}
			}
			// hides the waiting cursor for this component
			CommonSupport.hideWaitingCursor();
        	}
		catch (SystemException exception)
		{
			CommonSupport.sendNonAckMessage(1,  VpmLanguage.VPMInstanceEditorRB.getString("CORBAException.ErrMessage"));
		}
		}
		return setSuccess;
	}


	/**
	 * Responds to a server side error at the CATlet level. Will display the
	 * error message and return a boolean value indicating success.
	 *
	 * @param opStatus - the severity of the error received
	 * @param messageList  an array of ENOVIMessage objects that need to be displayed
	 *
	 * @return boolean - true if no errors detected or errors processed
	 *         completely else false.
	 */
	private boolean checkForError
	  (
		  int           opStatus,
		  ENOVIMessage[] messageList
	  )
	{
		boolean opSuccess = false;
		// messageList must not be null. An empty list gives an empty message string that is still
		// sent.
		String[] cgmErrMsgStr         = new String[messageList.length];
		String   tempString = "";
		// Create the message string.
		for (int j=0; j<messageList.length; j++)
		{
			tempString += messageList[j].getMessage ();
		}
		System.out.println ("The message is " + tempString);
	    for (int i=0; i<messageList.length; i++)
	      {

			cgmErrMsgStr[i] = messageList[i].getMessage();

		  }
		// Levels 0 to 2 count as success and go out as level 0 messages. Level 3 counts as failure
		// and goes out as a level 1 message. Any other level returns false, sends nothing and
		// leaves the message field as it was.
		switch (opStatus)
		  {
			  case 0:
				  opSuccess = true;
	              message = "";
	              for (int i=0; i<cgmErrMsgStr.length; i++)
	              message = message + "  " + cgmErrMsgStr [i];
		      CommonSupport.sendNonAckMessage(0,  message);
				break;

			  case 1:
				  opSuccess = true;
				  message = "";
                  for (int i=0; i<cgmErrMsgStr.length; i++)
                  message = message + "  " + cgmErrMsgStr[i];
              	  CommonSupport.sendNonAckMessage(0, message);
				  break;

			  case 2:
				  opSuccess = true;
				  message = "";
                  for (int i=0; i<cgmErrMsgStr.length; i++)
                       message = message + "  " + cgmErrMsgStr [i];
                  CommonSupport.sendNonAckMessage(0, message);
				  break;

			  case 3:
				  opSuccess = false;
                  message = "";
              	  for (int i=0; i<cgmErrMsgStr.length; i++)
                       message = message + "  " + cgmErrMsgStr [i];
                  CommonSupport.sendNonAckMessage (1, message);
				  break;

			  default:
				  System.out.println(" Error Level "+opStatus+" is not valid! ");
				  break;
		  }

		 return opSuccess;
	}


	public synchronized void addPartVerCreatedEventListener(PartVerCreatedEventListener listener)
	{
		listenerList.add(PartVerCreatedEventListener.class,listener);
	}

	public synchronized void removePartVerCreatedEventListener(PartVerCreatedEventListener listener)
	{
		listenerList.remove(PartVerCreatedEventListener.class,listener);
	}

	public void firePartVerCreated(PartVerCreatedEvent partVerCreatedEvent)
	{
		// With no list, firing does nothing.
		if (listenerList != null)
		{
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();


			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length-2; i>=0; i-=2)
			{
				if (listeners[i] == PartVerCreatedEventListener.class)
					((PartVerCreatedEventListener)listeners[i+1]).partVerCreated(partVerCreatedEvent);
			}
		}
	}

	public synchronized void addPartVerFromCreatedEventListener(PartVerFromCreatedEventListener listener)
	{
		listenerList.add(PartVerFromCreatedEventListener.class,listener);
	}

	public synchronized void removePartVerFromCreatedEventListener(PartVerFromCreatedEventListener listener)
	{
		listenerList.remove(PartVerFromCreatedEventListener.class,listener);
	}

	public void firePartVerFromCreated(PartVerFromCreatedEvent partVerFromCreatedEvent)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == PartVerFromCreatedEventListener.class)
				((PartVerFromCreatedEventListener)listeners[i+1]).partVerFromCreated(partVerFromCreatedEvent);
		}
	}


	/**
	 * This method responds to MUT. EX. Validation Requests.
	 * It makes a call to the server to perform the validation.
	 *
	 * @param myXNode  an XNode that contains structure to validate.
	 * @return a boolean value that contains if the check was successfull
	 *	       or not.
	 */


	public boolean mutExSpecsValidate(XNode myXNode)
	{
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;

		try
		{
	    	CommonSupport.showWaitingCursor();

		    // call the validation command on the Server.
		    anCommand = ENOVAppCommandFactory.createCommand("VDPMUTEXIIValidation");
		    anCommand.setXNodeParameter("Param0", myXNode);
		    valueReturned = anCommand.execute();
		    if (valueReturned == false)
		    {
		        // This is an error at the server occurred display the
		        // default error display mechanism.
		        ENOVIMessage myMessages[] = anCommand.getMessages();
		        VpmUtilities.displayVPMErrorDialog(myMessages);
			}
			else
			{
			    // Send a message to the user via the status bar.
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
		}
		catch (Exception exception)
		{
			System.err.println("Exception : " + exception.getMessage());
			exception.printStackTrace();
			valueReturned = false;
		}
		finally
		{
			// Hiding the cursor in finally balances the showWaitingCursor call on every path,
			// including exceptions.
			CommonSupport.hideWaitingCursor();
		}

		return valueReturned;
	}

	/**
	 * This method responds to Eff. Specs Validation Requests.
	 * It makes a call to the server to perform the validation.
	 *
	 * @param myXNode  an XNode that contains structure to validate.
	 * @return a boolean value that contains if the check was successfull
	 *	       or not.
	 */
	public boolean effSpecsValidate(XNode myXNode)
	{
		ENOVIAppCommand anCommand;
		boolean		    valueReturned;

		try
		{
	    	CommonSupport.showWaitingCursor();

		    // call the validation command on the Server.
		    anCommand = ENOVAppCommandFactory.createCommand("VDPPTIIValidation");
		    anCommand.setXNodeParameter("Param0", myXNode);
		    valueReturned = anCommand.execute();
		    if (valueReturned == false)
		    {
		        // This is an error at the server occurred display the
		        // default error display mechanism.
		        ENOVIMessage myMessages[] = anCommand.getMessages();
		        VpmUtilities.displayVPMErrorDialog(myMessages);
			}
			else
			{
			    // Send a message to the user via the status bar.
				statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("ValidationSuccessful"));
			}
		}
		catch (Exception exception)
		{
			System.err.println("Exception : " + exception.getMessage());
			exception.printStackTrace();
			valueReturned = false;
		}
		finally
		{
			// As in mutExSpecsValidate, the cursor is restored whatever the outcome.
			CommonSupport.hideWaitingCursor();
		}

		return valueReturned;
	}

    /**
     * This method is query the server to validate an attribute change for its parent object.
     * The parameter is an XNode defined as follows:
     *
     * XNode
     * 		Type = <selected attribute name>
     * 		Name = <new attribute value>
     * 		children = node
     *
     * node
     * 		Type = <selected instance name>
     * 		children = node
     *
     * node
     * 		Type = <name of attribute to restore>
     * 		Name = <value of attribute to restore>
     *
     *
     * @param xNode
     * @return a boolean value that contains if the check was successfull
     *	       or not.
     */
    public boolean validateAttributeChange(XNode xNode)
    {
	// This trace line is written before the null check, so it also appears for a null argument.
	IIModelTrace.println("ItemInstanceModel::validateAttributeChange()");
        boolean           operationReturned = false;
        ENOVIAppCommand   anCommand = null;
        ENOVIMessage      myMessages[] = null;

        // A null XNode returns false without calling the server.
        if (xNode == null)
        	return operationReturned;

		if (IIModelTrace.getActive())
		{
			// DumpXNode is a utility function that displays in a tree the contexct of
			// and XNode.
			DumpXNode("validateAttributeChange", xNode);
		}

		try
		{
	    	CommonSupport.showWaitingCursor();

			anCommand = ENOVAppCommandFactory.createCommand("VDPInstanceValidateAttributeChange");
			anCommand.setXNodeParameter("Param0", xNode);

			operationReturned = anCommand.execute();
			if (operationReturned == false)
	        {
				// This is an error at the server occurred display the
				// default error display mechanism.
				myMessages = anCommand.getMessages();
				VpmUtilities.displayVPMErrorDialog(myMessages);
			}
	    }
		catch (Exception exception)
	    {
	       exception.printStackTrace();
	       operationReturned = false;
	    }
		finally
		{
			// The cursor is restored even if command creation or execution throws.
			CommonSupport.hideWaitingCursor();
		}

		return operationReturned;
    }

    /**
     * This method is the technique to interface with the server and  retrieve PDM information
	 * to be displayed in the instance editor's specification tree
     * The parameter is a vector of CellTreeNodes. This method iterates over the vector
	 * converting the CellTreeNodes to BObjectKeys and then calls the server with a sequence of
	 * these keys. Upon a successful return, each CellTree object will be updated with
     * the PDM information.
     *
     * @param cellTreeNodes
     * @return a boolean value that contains if the check was successfull
     *	       or not.
     */
    public boolean getPDMViewInfo(Vector cellTreeNodes)
    {
		IIModelTrace.println("ItemInstanceModel::getComputedEffectivityStrings()");
        boolean           operationReturned = false;
        ENOVIAppCommand   anCommand = null;

// An individual CellTree may contain multiple Nodes, so let's grab the last.
		if ( (cellTreeNodes == null) || (cellTreeNodes.size() == 0) )
		{
			IIModelTrace.println("cellTreeNodes are null or empty");
			return false;
		}
		// verify that the CellTree objects are CellTreeNode objects
		Vector bobjectKeys = new Vector(cellTreeNodes.size());

		for (int i = 0; i < cellTreeNodes.size(); i++)
		{
			CellTree cellTreeNode = (CellTree)cellTreeNodes.elementAt(i);
			if (cellTreeNode instanceof CellTreeNode)
			{
				// The key comes only from the UUID of the last Node in the tree node's XNode, so
				// that XNode must hold at least one Node.
				bobjectKeys.addElement(new BObjectKey("",cellTreeNode.getXNode().Nodes[cellTreeNode.getXNode().Nodes.length -1].UUID));
			}
			else // discard non CellTreeNode objects
			{
				// Removing from the caller's vector changes it for the caller too, and stepping i
				// back re-reads the element that shifted into this slot. For example [A, x, B]
				// becomes [A, B], and B is still checked.
				cellTreeNodes.removeElementAt(i);
				i--;
			}
		}
		// convert the BObjectKeys vector to an array of BObjectKeys
		BObjectKey[] bobjectKeySeq = new BObjectKey[bobjectKeys.size()];
		bobjectKeys.copyInto(bobjectKeySeq);


		try
		{
	    	CommonSupport.showWaitingCursor();

			anCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetPDMView");
			anCommand.setBObjectKeySeqParameter("Param0", bobjectKeySeq);
			operationReturned = anCommand.execute();
			if (operationReturned == true)
	        {
				CATObjectList effectivityStrings = ((ENOVIBaseCommand)anCommand).getStringListResult("Computed Effectivity Strings");
				CATIntList quantities = ((ENOVIBaseCommand)anCommand).getIntListResult("Quantities");

				for (int i = 0; i < cellTreeNodes.size(); i++)
				{
					CellTreeNode cellTreeNode = (CellTreeNode)cellTreeNodes.elementAt(i);
					// The result lists are read from index 1, so vector position i maps to list
					// entry i + 1. After filtering, the vector and the key sequence hold the same
					// objects in the same order, so entry i + 1 belongs to the i-th node.
					cellTreeNode.setQuantity(quantities.get(i + 1));
					cellTreeNode.setComputedEffectivity((String)effectivityStrings.get(i + 1));
				}
			}
			else
			 {
				ENOVIMessage[] myMessages = anCommand.getMessages();
				VpmUtilities.displayVPMErrorDialog(myMessages);
			}
		}
		catch (Exception exception)
	    {
	       exception.printStackTrace();
	       operationReturned = false;
	    }
		finally
		{
			CommonSupport.hideWaitingCursor();
		}

		return operationReturned;
    }



}
