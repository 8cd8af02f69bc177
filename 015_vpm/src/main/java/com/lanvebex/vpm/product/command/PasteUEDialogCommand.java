/*
 * Pastes clipboard data onto a selected tree cell as a dialog command. It checks the target's sync
 * state, reads one or more nodes from a transferable, and maps a single node's type to the
 * instance type, user-exit object and class chain that the dialog uses. The command is built
 * either from explicit arguments or, through initialize, from the model's current selection and
 * VPMClipboard; both paths end in init, which fills Xnode or Xnodes and the type fields. While the
 * form is open, propertyChange and closeAndGetAttributs manage a server-computed V_instance_ID
 * value. executeCommand then either calls pasteSeq or creates an item instance, and records a
 * refusal in result.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class PasteUEDialogCommand extends UEDialogCommand  {
	/**
	 * Item instance model of the master CATlet; it serves node lookups, state queries, pasteSeq
	 * and addItemInstance.
	 */
	private ItemInstanceModel myModel = null;
	private instanceClassView myView = null;
	/**
	 * Target cell of the paste; initialize takes the last cell of the model's current selection.
	 */
	private CellTree selectedCell = null;
	/**
	 * objectType, attrDescr and strutureInstance are set together by processMonoSelection and
	 * returned by getTypeObject, getUserExitObject and getTypes; they stay null when no single
	 * node was read.
	 */
	private String  objectType    = null;
	private String  attrDescr     = null;
	private String[] strutureInstance = null;
	/**
	 * Single pasted node; it is also set when the sequence flavor holds exactly one element.
	 */
	private XNodeFlavor Xnode   = null;
	/**
	 * Multi-node clipboard content; it is set to null again when the sequence holds exactly one
	 * element, so executeCommand's sequence branch never sees a one-element array.
	 */
	private XNodeFlavor[] Xnodes = null;

	private CommandManager myManager = null;
	/**
	 * V_version of a pasted product specification; executeCommand copies it onto the created nodes
	 * only when it is not empty.
	 */
	private  String _vversion = "";
	private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS"); 
	/**
	 * One-element array holding the paste label, returned as is by getCommandArguments.
	 */
	private static final Object[] arguments = {VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
	private static final String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");
	private static final String pastedDocDisallow = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocDisallow");
	/**
	 * Class chains handed out by getTypes; commandInit compares strutureInstance with partInstance
	 * by reference, so the field must hold these exact arrays.
	 */
	private static final String[] productInstance = {"ENOVIA_VPMProductRootClass","ENOVIA_VPMProductSpecification","ENOVIA_VPMItemInstance"};
	private static final String[] partInstance    = {"ENOVIA_VPMPartMaster","ENOVIA_VPMPartVersion","ENOVIA_VPMItemInstance"};
	private static final String[] documents       = {"ENOVIA_VPMDocumentRevision","ENOVIA_VPMDocumentRevision","ENOVIA_VPMDocFile"};
   	private static final String[] tocs            = {"ENOVIA_VPMTOCVersion","ENOVIA_VPMTOCVersion"};
	private Transferable dataTransferable = null;
	
	/**
	 * Ensures the V_instance_ID disabling check runs only on the first enableButtons event.
	 */
	private  boolean enableButtonEventFirstTime = true;
	/**
	 * Last server-computed instance ID and whether it was put into the form; closeAndGetAttributs
	 * compares the final field value against it.
	 */
	private  String computedInstanceIDValue = "";
	private  boolean instIDComputed = false;  

	/**
	 * Becomes false only when executeCommand refuses to paste onto a substitute instance; read
	 * through getResultOfExecuteCommand.
	 */
	private boolean result = true;
	/**
	 * Server method name returned by getMethodCall; isUserExits switches it to CATVpmVDAExisting
	 * for part version, product specification or standard part version sources when BOM_CUSTO is
	 * not "true".
	 */
	private String method = "CATVpmVDACreate";

	private  ENOVTrace _trace = ENOVTrace.getInstance("UEDialogPanel");

	public PasteUEDialogCommand() {
        super();
       _trace.printlnIn("PasteUEDialogCommand");	
        myManager = new CommandManager("paste");
       _trace.printlnOut();
	}	

	/**
	 * Builds the command from explicit arguments instead of the selection and clipboard. The model
	 * and view must be resolved before init, because init and isStart query both of them.
	 */
	public PasteUEDialogCommand(Transferable transferable, XNode _mySelectedXNode, CellTree cell, JCATlet tlet) {
		super();
       _trace.printlnIn("PasteUEDialogCommand multi cstr");
		this.dataTransferable = transferable;
		super.mySelectedXNode = _mySelectedXNode;
		this.selectedCell = cell;
		setMasterCATlet(tlet);
        myManager = new CommandManager("paste");
        myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        // Registers the item instance model as the command's only model with the base class.
        models = new com.lanvebex.catweb.base.catlet.model.Model[] { myModel };
        myView  = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
        setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());

        init();
		_trace.printlnOut();
	}

    /**
     * Resolves the target from the model's current selection, which must not be empty: with zero
     * cells, cells.length-1 is -1 and the array access throws.
     */
    public void initialize() {
		_trace.printlnIn("PasteUEDialogCommand.initialize");   
		myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		myView  = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
		setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());
		
        CellTree [] cells = myModel.getCurrentSelection();
		selectedCell = cells[cells.length-1];
		// getSelectedXNode queries the model only when mySelectedXNode is still null, so a node
		// set earlier is kept.
		super.mySelectedXNode = getSelectedXNode();
		dataTransferable = VPMClipboard.clipboard.getContents(this);
		init();
       _trace.printlnOut();
    }	
	

	private void init() {

		_trace.printlnIn("PasteUEDialogCommand.init");   

		// Every cell in the selected cell's path must have an accepted state, and CommandManager
		// must validate the target, before it is marked with setActionOn.
		if (isStart(selectedCell.getPath())) {      			
		      			  if (myManager.isValidCommand(selectedCell))  
		      			   	 selectedCell.setActionOn(true);
		      				else
		      					stopCommand(myManager.getError());
		} else  { 				
			  stopCommand();
		}

		// stopCommand does not return from init, so the code below still runs after the calls
		// above.
		if (dataTransferable==null) {
			stopCommand("Pas d'objet dans le clipboard !?");
			_trace.printlnOut();
			return;
		}

 		try {
 			// The single-node flavor is tried first. A sequence is collapsed only when it holds
 			// exactly one node; for example, a two-node sequence leaves Xnodes set and skips
 			// processMonoSelection, so objectType stays null.
 			if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
 				Xnode = (XNodeFlavor)dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
 				processMonoSelection();
	            
 			} else {              										

 				if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
 					Xnodes = (XNodeFlavor[])dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
 					if (Xnodes!=null && Xnodes.length == 1) {
 			            Xnode = Xnodes[0];
	            	    Xnodes = null;
 			            processMonoSelection();
 					}
 				}
            }
        }
        catch (UnsupportedFlavorException e) { 
        	stopCommand(e.toString());
        }
        catch (IOException e) { 
        	stopCommand(e.toString());
        } 
        
        // Reached unless a stopCommand call returned early; it acts only for part version sources.
        clearInstanceIDname();   
        
		_trace.printlnOut();   

	}
	
	/**
	 * Maps the pasted node's type to the dialog fields. For example, ENOVIA_VPMItemInstance gives
	 * VPMBOPartInstance, PartInstances and partInstance, while VPMBOProductInstance gives
	 * VPMBOProductInstance, ProductInstances and productInstance.
	 */
	private void processMonoSelection() {
		_trace.printlnIn("PasteUEDialogCommand.processMonoSelection");   

			try {
				  if (Xnode == null || Xnode.getType() == null) 
				  	stopCommand();
				  else {
					  	String sourceType = Xnode.getType();
					    if (sourceType.equals("ENOVIA_VPMPartVersion") || sourceType.equals("ENOVIA_VPMItemInstance")) {
                               objectType = "VPMBOPartInstance";
                               attrDescr = "PartInstances";
                               strutureInstance = partInstance;
					    }
 						else if (sourceType.equals("ENOVIA_VPMProductSpecification")) {
				  				objectType = "VPMBOProductInstance";
				  				attrDescr = "ProductRootClass";
				  				strutureInstance = productInstance;
				  				// Re-reads the last node of the pasted path from the model with
				  				// the "read" mode, to take its V_version for executeCommand.
				  				XNode xnode = Xnode.toXNode();
				  				XNode xnode2 = myModel.getXNode(xnode.Nodes[xnode.Nodes.length-1].UUID,"read");
				  				_vversion = VpmUtilities.getAttributeValue("V_version",xnode2.Nodes[xnode2.Nodes.length-1]);
 						}
                       
                        else if (sourceType.equals(("VPMBOPartInstance"))) {
                               objectType = "VPMBOPartInstance";
                               attrDescr = "PartInstances";
                               strutureInstance = partInstance;
                        }
                         else if (sourceType.equals("VPMBOProductInstance")) {
                                 objectType = "VPMBOProductInstance";
                                 attrDescr = "ProductInstances";
                                 strutureInstance = productInstance;
                         }
                        else if (sourceType.equals("ENOVIA_ENOVStdPartVersion")) {
                            // Rebuilds a standard part version from its first two node flavors,
                            // using the name of the first and the type of the second, and needs at
                            // least two of them. The new node is wrapped in an XNodeSelection and
                            // read back so that Xnode refers to the rebuilt node.
                            Node[] nodes = new Node[2];
				  				NodeFlavor[] nf = Xnode.getNodeFlavor();
				  				
				  				nodes[0] = nf[0].toNode();
				  				nodes[1] = nf[1].toNode();
				  				
				  				XNode x = new XNode(nodes[0].Name, nodes[1].Type, nodes);
				  				VpmUtilities.dumpXNode(x);
				  				dataTransferable = new XNodeSelection(x);
				  				Xnode = (XNodeFlavor) dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);

				  				objectType = "VPMBOPartInstance";
				  				attrDescr = "PartInstances";
				  				strutureInstance = partInstance;
				  		}

				  		else if ( sourceType.equals("ENOVIA_VPMDocumentRevision") ||
 									  sourceType.equals("ENOVIA_VPMDocumentRevision") ||
 									  sourceType.equals("ENOVIA_VPMDocFile") ) {
 									  objectType = "ENOVIA_VPMDocumentRevision";
 									  attrDescr = "Documents";
 									  strutureInstance = documents;
 							}
 						else  {
 								// Any source type not matched above stops the command with the
 								// disallow message, and the type fields stay null.
 								stopCommand(pastedDocDisallow);
 						}
				  }
			    }
 			    catch (UnsupportedFlavorException e) { 
 			    	stopCommand(e.toString());
 			    }
 			    catch (IOException e) { 
 			    	stopCommand(e.toString());
 			    } 	
			_trace.printlnOut();   

	}


	/**
	 * Number of copies passed to each pasteSeq call.
	 */
	protected int nbpaste() { return 1; }

	/**
	 * Title of the form plus the target cell's text, as "<title> : <cell>".
	 */
	public  String getTitle() {
	   return new String(TITLE + " : " + selectedCell.toString());
	}

	public  Object[] getCommandArguments() {
			return arguments;
 	}

   /**
    * Resolves the target node lazily from the last node of the cell's XNode path, using its UUID
    * and Type. The result is cached in super.mySelectedXNode, so later calls reuse it.
    */
   private XNode getSelectedXNode() {
		if( ( super.mySelectedXNode == null ) && ( selectedCell != null ) ) {
			XNode xSelectNode = selectedCell.getXNode();
			super.mySelectedXNode = myModel.getXNode(
					xSelectNode.Nodes[xSelectNode.Nodes.length-1].UUID, 
					xSelectNode.Nodes[xSelectNode.Nodes.length-1].Type);
		}
        return super.mySelectedXNode;
   }

	/**
	 * Prefers the model's node for the last node flavor of the pasted data, looked up by its UUID
	 * and type. It falls back to the target node when nothing was pasted or the lookup returns
	 * null.
	 */
	public XNode getXNode() {
		XNode xnode = null;
		if (Xnode!=null) {
		    int n = Xnode.getNodeFlavor().length;
	        xnode = myModel.getXNode(Xnode.getNodeFlavor()[n-1].s_uuid,Xnode.getNodeFlavor()[n-1].s_type);
		}
	    if (xnode==null)	
	        xnode = getSelectedXNode();
	    return xnode;
	}

	/** The form gives back the identifiers of the object it shows: the pasted part's, not the target's. */
	public void commandInit() {
		// Only when processMonoSelection chose partInstance; the form gets the pasted node with
		// the empty list from getReadWriteTypes.
		if (Xnode != null && strutureInstance == partInstance)
			myViewAttribut.enableXNode(getXNode(), getReadWriteTypes());
	}

    public String getMask() {
        return "create";
    }

    public String getMethodCall() {
      _trace.println("getMethodCall() returns: " + method);
      return method;
    }
    
    public String getTypeObject() {
    
       return objectType;
     }
    
     public String getUserExitObject() {
       return attrDescr;
     }

    /**
     * Always a new, empty Vector.
     */
    public Vector getReadWriteTypes() {
        return new Vector();
    }

    public String[] getTypes() {
        return strutureInstance;
    }

    /**
     * User exits are on when the BOM_CUSTO parameter is exactly "true", because compareTo is
     * case-sensitive. Otherwise they depend on the source type; for example, with BOM_CUSTO unset
     * and an ENOVIA_VPMPartVersion source, the result is true and method becomes
     * CATVpmVDAExisting. With BOM_CUSTO set to "true", method stays CATVpmVDACreate.
     */
    public boolean isUserExits() {

        boolean isExits = false;
        String preferenceLabel = "BOM_CUSTO";
        String prefCustoval = CommonSupport.getParameter(preferenceLabel);
        String preferenceValue = "true";
        
        if (prefCustoval != null) isExits = (prefCustoval.compareTo(preferenceValue) == 0);
        if (!isExits && Xnode != null) { 
        	isExits =  ( (Xnode.getType().equals("ENOVIA_VPMPartVersion"))       ||
        	             (Xnode.getType().equals("ENOVIA_VPMProductSpecification"))||
        	             (Xnode.getType().equals("ENOVIA_ENOVStdPartVersion")));
        	if (isExits) method = "CATVpmVDAExisting";
        }
        // get v_issubsitute for selected node (User Stop if selected object is a substitute)
        if (isExits) {
        	// A VPMBOPartInstance target whose V_issubstitute is "true", in any case, turns the
        	// user exits off again.
        	if (super.mySelectedXNode != null && super.mySelectedXNode.Type != null) {
        		if (super.mySelectedXNode.Type.equals("VPMBOPartInstance")) {
        			String v_issubstitute = VpmUtilities.getAttributeValue("V_issubstitute","ENOVIA_VPMItemInstance", super.mySelectedXNode);
        			if (v_issubstitute != null && v_issubstitute.equalsIgnoreCase("TRUE")) {
        				isExits = false;
        			}
        		}
        	}
        }
        
        return isExits;
    }
    
    public boolean getResultOfExecuteCommand() {
    	return result;
    }
    
	/**
	 * Refuses substitute targets first. It then either pastes the clipboard through pasteSeq or
	 * creates a new item instance from the form result. The target cell is marked modified only on
	 * success.
	 */
	public void executeCommand() {

		XNode xnode = null;
		int nSelected = 1;
  		_trace.printlnIn("PasteUEDialogCommand.executeCommand"); 
		xnode = selectedCell.getXNode();
		XNode cellT =  null;
		if (xnode != null && xnode.Type != null) {
			if (xnode.Type.equals("VPMBOPartInstance")) {
				String v_issubstitute = VpmUtilities.getAttributeValue("V_issubstitute","ENOVIA_VPMItemInstance", xnode);
				if (v_issubstitute != null && v_issubstitute.equalsIgnoreCase("TRUE")) {
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("error_paste_onto_substitute"), CommonSupport.getMainFrame());
					result = false;
					return;
				}
			}
		}

		if (Xnode != null) {
            // Instance, document, TOC and item instance sources are pasted as they are under the
            // target; a document source also shows a warning.
            if (Xnode.getType().equals("VPMBOPartInstance")    || 
            	Xnode.getType().equals("VPMBOProductInstance") ||
            	Xnode.getType().equals("ENOVIA_VPMDocumentRevision") ||
            	Xnode.getType().equals("ENOVIA_VPMDocFile") || Xnode.getType().equals("ENOVIA_VPMTOCVersion") ||
                Xnode.getType().equals("ENOVIA_VPMItemInstance")) {
            		myModel.pasteSeq(xnode,0,nbpaste(),true);
            		/* Warn the user when documents are pasted */
            		if(Xnode.getType().equals("ENOVIA_VPMDocumentRevision") || Xnode.getType().equals("ENOVIA_VPMDocFile")){
            			new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame());
					}
            }
            else {
                  _trace.println("calling addItemInstance");
                  // Other accepted sources (part version, product specification, standard part
                  // version) become a new instance built from the form's result nodes.
                  XNode result = getResult();
                  for (int i = 0; i < result.Nodes.length; i++) {
                	  // Adds the product specification's V_version to the new node; an empty
                	  // string adds nothing.
                	  if (result.Nodes[i].Type.equals("ENOVIA_VPMProductSpecification") && _vversion != null ) {
                		  if (!_vversion.equals("")) {
	                		  Any my_any = VpmUtilities.convertStringToAny(_vversion);
	                		  AppliUtilities.addAttribute(result.Nodes[i],"V_version",my_any);
                		  }
                	  }
                  }
                  cellT = myModel.addItemInstance(xnode, result, xnode);
                  // A null cell marks the command as failed and clears nSelected, so the view is
                  // not marked modified.
                  if (cellT == null) { 
                	  setFailed(true);
                	  nSelected = 0;
                  }
              }
			  if (nSelected == 1) {
			       myView.setAsModified(selectedCell);
			  }
		} else if (Xnodes != null) {
          // k drops to 0 at the first node outside the five accepted types, and the loop stops
          // there. For example, [VPMBOPartInstance, ENOVIA_VPMTOCVersion] sets k to 0 at i=1, so
          // nothing is pasted.
          int k = 1;
          for (int i=0; k!=0 && i < Xnodes.length; i++) {         
               boolean cond1 = Xnodes[i].getType().equals("VPMBOPartInstance");
               boolean cond2 = Xnodes[i].getType().equals("VPMBOProductInstance");
               boolean cond3 = Xnodes[i].getType().equals("ENOVIA_VPMDocumentRevision");
               boolean cond4 = Xnodes[i].getType().equals("ENOVIA_VPMPartVersion");
               boolean cond5 = Xnodes[i].getType().equals("ENOVIA_VPMDocFile");
                k=(cond1|cond2|cond3|cond4|cond5)?k:0;
          }
         if (k!=0) {
            myModel.pasteSeq(xnode,0,nbpaste(),true);
            myView.setAsModified(selectedCell);
        }		
    }
    _trace.printlnOut();   
	}

	/**
	 * Returns true when trees is null or every cell's state is 2 or 5. Any other state is written
	 * to its cell and the cell is collected, and the user is asked whether to synchronize. Yes
	 * changes the states and refreshes the view from the product context; No updates the tree
	 * states. Both answers return false, so init stops the command.
	 */
	private boolean isStart(CellTree []trees) {
		 

		_trace.printlnIn("PasteUEDialogCommand.isStart");

		boolean res = false;
		Vector vect = null;
		if (trees != null) {
			int n = trees.length;
			XNode xnodes[] = new XNode[n];
			for (int i=0; i<n; i++) xnodes[i] = trees[i].getXNode();

			int states[] = myModel.InstancesStates(xnodes);
			for (int i=0; i<n; i++) {
				if (states[i] != 2 && states[i] != 5) {
				    res = true;	
				    if (vect == null) vect = new Vector(1);
				    trees[i].setUpdateStatus(states[i]);
				    vect.addElement(trees[i]);
				}
			}
			if (res) {
				if (CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(),VpmLanguage.VPMInstanceEditorRB.getString("no_sync_object"),VpmLanguage.VPMInstanceEditorRB.getString("sync_option_title"),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					myModel.ChangeInstancesStates(vect);
					try {
						XNode [] xns = ((VpmApplicationCATlet) getMasterCATlet()).getProductContextModel().refreshInstances(myView.getTreeXNode(),false);
						myView.refreshView(xns);
					}
					catch (VPMServerException ex) {
						VpmUtilities.displayVPMErrorDialog(ex);
					}
					catch (SystemException e) { 
						e.printStackTrace(); 
					}
					catch (Exception e) { 
						e.printStackTrace(); 
					}
					_trace.printlnOut();
					return false;
				} else {
				    myView.updateStateInTree(trees);
				    _trace.printlnOut();
				    return false;
				}
			}
		}
		_trace.printlnOut();
		return true;
	}
	
	/**
	 * Blanks V_instance_ID of ENOVIA_VPMItemInstance on the target node, only for part version
	 * sources.
	 */
	private void clearInstanceIDname() {

 		if (Xnode != null && Xnode.getType() != null && Xnode.getType().equals("ENOVIA_VPMPartVersion")) {        		
			VpmUtilities.setAttributeValue("V_instance_ID", "ENOVIA_VPMItemInstance", super.mySelectedXNode, "");
        }
		
	}
	
    /**
     * Handles enableButtons events. On the first one in instance-ID mode, an empty V_instance_ID
     * field is disabled. Whenever the buttons turn disabled and the field is empty, a computed ID
     * is filled in, if one was returned.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		super.propertyChange(propertyChangeEvent);
		_trace.printlnIn("PasteUEDialogCommand.propertyChange");

		if (propertyChangeEvent.getPropertyName().equals("enableButtons")) {
			trace.println("PasteUEDialogCommand.propertyChange.enableButtons = "+(Boolean)propertyChangeEvent.getNewValue());

			if (enableButtonEventFirstTime) {
				if (((VpmApplicationCATlet)this.getMasterCATlet()).getInstIDMode()) {
					String currentInstanceIDValue = this.getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID"); 
					if (currentInstanceIDValue.equals("")) {
						trace.println("The computed instance id is required - disable V_instance_ID field.");		
						myViewAttribut.setEnabledAttribut("ENOVIA_VPMItemInstance", "V_instance_ID", false);
					}
				}
				enableButtonEventFirstTime = false;
			}
			if (!((Boolean)propertyChangeEvent.getNewValue()).booleanValue()) {
				String instanceIDValue = this.getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID"); 
				
				trace.println("current instanceIDValue = "+instanceIDValue);

				if (instanceIDValue.equals("")) {
					this.computedInstanceIDValue = this.computeInstanceID();
					
					if (!computedInstanceIDValue.equals("")) {
						AttributComponent instanceIDComponent = this.getAttributComponent("ENOVIA_VPMItemInstance", "V_instance_ID");
						instanceIDComponent.setValue(computedInstanceIDValue);
						// Sends a focus-lost event from the component's input, so it runs its
						// focus-lost handling on the value just set.
						instanceIDComponent.focusLost(new FocusEvent(instanceIDComponent.getInputRep(), FocusEvent.FOCUS_LOST));
						this.instIDComputed = true;
					}
				}
			}
		}
		
		_trace.printlnOut();
	}
	
	
    /**
     * After the base class accepts, a computed ID that the user changed triggers a confirmation.
     * No puts the computed value back and returns false; Yes keeps the edit and clears the
     * computed state, so the question is not asked again.
     */
    protected boolean closeAndGetAttributs() {
    	
    	boolean result = super.closeAndGetAttributs();
    	
		_trace.printlnIn("PasteUEDialogCommand.closeAndGetAttributs");
		
    	if (result) {
    		String instanceIDValue = this.getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID");
    		
      		if ( instIDComputed && !instanceIDValue.equals(computedInstanceIDValue)) {
      			if (CATJOptionPane.showConfirmDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"), "Warning", JOptionPane.YES_NO_OPTION) 
      					== JOptionPane.NO_OPTION) {
      				AttributComponent instanceIDComponent = this.getAttributComponent("ENOVIA_VPMItemInstance", "V_instance_ID");
    				if (instanceIDComponent != null) {
    					trace.println("Put the value back to "+computedInstanceIDValue);
    					instanceIDComponent.setValue(computedInstanceIDValue, false);
    					result = false;
    				}
      			}
      			else {
      				instIDComputed = false;
      				computedInstanceIDValue = "";
      			}
      		}
    	}
    	
		trace.println("closeAndGetAttributs returns "+result);
		_trace.printlnOut();
    	
    	return result;
    }
    
    /**
     * Uses V_spec_ID from the form for a product specification source and the part master's V_ID
     * otherwise. An empty value returns "" without calling the server. The
     * VDPInstanceGetInstanceID command gets that value as VID and the target node as ParentXNode.
     * A failed execution shows its messages, and a failure or exception yields "".
     */
    private String computeInstanceID() {
    	
		_trace.printlnIn("Calling VDPInstanceGetInstanceID");

		String instanceIDValue = "";
    	
    	String V_ID_Value = "";
    	
    	// if it is a Product Specification, then we use the  Product Specification V_spec_ID, otherwise
    	// we use the Part Master V_ID
    	if (this.Xnode != null && Xnode.getType() != null && Xnode.getType().equals("ENOVIA_VPMProductSpecification")) {
    		_trace.println("It's a Product Specification, so get V_spec_ID of the Product Specification");

    		V_ID_Value = this.getAttributeStringValue("ENOVIA_VPMProductSpecification", "V_spec_ID");
    	}
    	else {
    		_trace.println("It's probably a Part Reference, so get V_ID of the Part Master");
     		V_ID_Value = this.getAttributeStringValue("ENOVIA_VPMPartMaster", "V_ID"); 
    	}
    	
    	if ("".equals(V_ID_Value))
    		return V_ID_Value;

    	try {
    			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
    			((ENOVIBaseCommand)command).setParameter("VID", V_ID_Value);
    			command.setXNodeParameter("ParentXNode", getSelectedXNode());
    			if( command.execute() ) {
    				instanceIDValue   = ((ENOVIBaseCommand)command).getStringResult("InstID");
    				trace.println("The computed instance id is "+instanceIDValue);
    			}
    			else
    				VpmUtilities.displayVPMErrorDialog(command.getMessages());
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
		_trace.printlnOut();
    	
    	return instanceIDValue;
    }
    
    /**
     * Returns the trimmed string value, or "" when the component is missing or its value is not a
     * String. Callers call equals on the result, so it must not be null.
     */
    private String getAttributeStringValue(String clazz, String attrName) {
    	
    	String attributeStringValue = "";
    	AttributComponent attr = this.getAttributComponent(clazz, attrName);
    	
    	if (attr != null && attr.getValue() instanceof String)
    		// need the trim() to remove the white spaces
    		attributeStringValue = ((String)attr.getValue()).trim();
    	else
    		trace.println("The AttributComponent, attr, is null or not a String.");
		
		return attributeStringValue;
    }
    
    /**
     * Linear search of the class's attribute descriptions for the first entry whose attribute name
     * equals attrName. Returns null when the form view is absent or no entry matches.
     */
    private AttributComponent getAttributComponent(String clazz, String attrName) {
    	AttributComponent attributComponent = null;
    	
    	if (myViewAttribut == null)
    		return null;
    	
        DescribeTable dLVect = myViewAttribut.getDescription().getListOfAttributs(clazz);
        AttributComponent at = null;

        for (int i=0, n=dLVect.size(); i<n; i++) {
            if (dLVect.elementAt(i).getAttribut() != null
            		&& dLVect.elementAt(i).getAttribut().attributename.equals(attrName)) {
            	attributComponent = dLVect.elementAt(i).getRep();
            	break;
            }
                
        }
        
        return attributComponent;
    }
	
	/**
	 * Null when no instance view was resolved.
	 */
	public Rectangle getViewDimension() {
		Rectangle viewDimension = null;
		if (myView != null)
	        viewDimension = myView.getBounds();
		return viewDimension;
	}
}

// end of PasteUEDialogCommand.java
