/*
 * Builds the creation form for a standard part version and sends it to the server. getCreateRep
 * wires the attribute view once per environment: an attribute change handler, paste enablement
 * from the shared clipboard, and a query button that opens a part version search whose first
 * selection fills the form. When the V_ID field of family OBJECT is edited, checkAttribut counts
 * the standard part versions that already carry that identifier, and on a match it warns and then
 * clears the field or restores the pasted values. createNewObject submits the form through
 * CreateModel, records the new node and clears the form for the next creation. A clipboard
 * listener keeps the paste command enabled only while the clipboard holds a standard part version.
 */
package com.lanvebex.vpm.Query.createObject;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedPS;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

public class createStandardPart extends createPSObject implements PropertyChangeListener  {
	
	/**
	 * Type names handed to the view's getXNode when createNewObject reads the form.
	 */
	String[] StandardPart = { "ENOVIA_VPMPartMaster",
			                  "ENOVIA_VPMPartVersion",
			                  "ENOVIA_ENOVStdPartMaster",
			                  "ENOVIA_ENOVStdPartVersion" };
	private OKCancelCommandDialog queryDialog;
	private SearchController qryCtrl = null;
	private SearchController qryStdPartCtrl = null;
	/**
	 * Stays true until getCreateRep has installed the manager and query listener; setEnvironment
	 * sets it back so the next getCreateRep installs them again.
	 */
	private boolean isFirst = true;
	/**
	 * Applied through SetEnvironment before each creation; while null, no environment is set
	 * before the command runs.
	 */
	private String CurrentEnvironment = null;
	private CreateModel LocalCreateModel = null;
	/**
	 * Dialog given through setDialogControl and passed to the view on every getCreateRep, so a
	 * dialog set after the first build still reaches it.
	 */
	private OKCancelCommandDialog myPanel = null;
    /**
     * When non-null, the form is refilled from this node after it is built and after each
     * successful creation.
     */
    private XNode base = null;
        
	
	public createStandardPart() {
		// Lets propertyChange re-check the clipboard whenever the shared clipboard fires a change.
		VPMClipboard.clipboard.addPropertyChangeListener(this);		
	}
	
	public boolean isPossibleToAddObject() {
		// Before the attribute view exists, nothing can be added.
		if (myViewAttribut == null) 
			return false;
		return (myViewAttribut.checkMandatoryAttributes());
	}
	
	public void setEnvironment(String env) {
		super.setEnvironment(env);
		CurrentEnvironment = env;
		isFirst = true;
	}	
	
	public Component getCreateRep(String parentType, String parentId) {
		Component createRep = super.getCreateRep(parentType, parentId);
		
		// Guarded so the manager and query listener are installed once per environment; each extra
		// pass would add another listener to the query button.
		if (isFirst) {
			AttributsManager myManager = new AttributsManager() {
				public void attributPerformed(attributEvent event) {
					checkAttribut( event );
				}
			};		
			myViewAttribut.setManager(myManager);
			myViewAttribut.setEnabledPasteCmd( (checkClipBoard()) );
			myViewAttribut.addQueryButton();
			myViewAttribut.getQueryButton().addActionListener(new queryAction());			
			isFirst = false;					
		}
		myViewAttribut.setControlOnDialog(myPanel);

	  // Fill fields with base object
	  
	  Vector allObjects = new Vector(0);
	  if ( base != null )
	    myViewAttribut.fillFields(base, allObjects);
		
		return createRep;
	}
	
	public void setDialogControl(OKCancelCommandDialog d) {
		myPanel = d;		
	}
	
	public String getTypeObject() {
		return "ENOVIA_ENOVStdPartVersion";
	}
	
	public String getUserExitObject() {
		return VpmConstants.getTypeObjectCall( "ENOVIA_ENOVStdPartVersion");
	}
	
	/**
	 * Shows the environment's alias for the standard part version type, or an empty string when no
	 * alias is found.
	 */
	public String toString() {
		String localType = "";
		CompoundQueryObject cObject = VPMQueryUtilities.getAlias(
				"ENOVIA_ENOVStdPartVersion", environment);
		if (cObject != null) {
			localType = cObject.alias;
		}
      	return localType;
	}
	
	public boolean isThereFather() {
		return false;
	}
	
	public DefaultCreatedObject createNewObject() {
		XNode mydata = myViewAttribut.getXNode(StandardPart);
		try {

			// The model is built on first creation only, and its constructor calls
			// launchVPMServer; later creations reuse it.
			if (LocalCreateModel==null)
				LocalCreateModel = new CreateModel(clientID, serverID);
			// Setting the environment before each command makes the creation use the environment
			// last passed to setEnvironment.
			if (CurrentEnvironment != null) 
			    SetEnvironment.setEnvironment( CurrentEnvironment);
			
			XNode resultNode = LocalCreateModel.createStandardPart(mydata);
			// creation failed, the error has already been reported
			if (resultNode == null)
				return null;

			// save the last use Datas
			myViewAttribut.lastProcess( resultNode.Nodes[resultNode.Nodes.length - 1].UUID);
			myViewAttribut.resetAllFields();
			 
			
		  // Fill fields with base object
		  Vector allObjects = new Vector(0);
		  if ( base != null )
		    myViewAttribut.fillFields(base, allObjects);
		  
			return new DefaultCreatedPS(resultNode, environment, clientID,  serverID);
		} catch (Error e) {
			CommonSupport.sendNonAckMessage(1, e
					.getMessage());
			return null;
		}
	}
  	
  	public void propertyChange(PropertyChangeEvent e) {
  		// The view null check covers clipboard changes that arrive before the form has been built.
  		if ((e.getPropertyName().equals("VPMUsualDesktop")) && (myViewAttribut != null)) {
  			myViewAttribut.setEnabledPasteCmd( (checkClipBoard()) );
  		}
    }
  	
  	/**
  	 * Checks the single node flavor first, then the sequence flavor, where only the first
  	 * element's type counts. The sequence branch can only set true, so contents offering both
  	 * flavors pass when either one holds a standard part version. A failed read prints its trace
  	 * and leaves the result unchanged.
  	 */
  	protected boolean checkClipBoard() {
  	    boolean returnValue = false;
  		Transferable datas = VPMClipboard.clipboard.getContents(this);
  		if (datas != null) {

			if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				XNodeFlavor xnode = null;
				try {
					xnode = (XNodeFlavor) datas.getTransferData(VPMDatasFlavor.XnodeFlavor);
					if (xnode.getType().equals( "ENOVIA_ENOVStdPartVersion"))
						returnValue = true;
					else
						returnValue = false;
				}
				catch (Exception e) {e.printStackTrace();}

			}	
			if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				XNodeFlavor [] xnodes = null;
				try {
					xnodes = (XNodeFlavor []) datas.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					if (xnodes[0].getType().equals( "ENOVIA_ENOVStdPartVersion"))
						returnValue = true;								
				}
				catch (Exception e) {e.printStackTrace();}

			}
		}
  		return (returnValue);
  	}
	
	/**
	 * Searches standard part versions; checkAttribut uses it only to count V_ID matches.
	 */
	private SearchController buildStdPartQueryControler() {
		SearchController newCtrl = new SearchController(
				CommonSupport.getClientId(), CommonSupport.getServerHost());
		String[] listOfTypes = new String[] { "ENOVIA_ENOVStdPartVersion"  };
		newCtrl.setListOfTypes(listOfTypes);

		return (newCtrl);

	}	
	
	/**
	 * Searches part versions; it backs the query button.
	 */
	private SearchController buildQueryControler() {
		SearchController newCtrl = new SearchController(
				CommonSupport.getClientId(), CommonSupport.getServerHost());
		String[] listOfTypes = new String[] { "ENOVIA_VPMPartVersion" };		
		newCtrl.setListOfTypes(listOfTypes);

		return (newCtrl);
	}
	
	
	class queryAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {

			// Built once and reused; functionOKQuery reads its selection from this field.
			if (qryCtrl == null)
				qryCtrl = buildQueryControler();
			functionQueryCmd(qryCtrl);
		}
	}
	
	protected void functionQueryCmd(SearchController qCtrl) {

		if (qCtrl == null)
			qCtrl = buildQueryControler();

		// Sets the search panel's preferred size to 800 by 400 before it is placed in the center
		// of the dialog.
		qCtrl.setPreferredSize(new Dimension(800, 400));

		queryDialog = new OKCancelCommandDialog(getInternalFrame(myViewAttribut), "Query");
		queryDialog.getContentPane().add("Center", qCtrl.getGUI());
		queryDialog.OKButton.addActionListener(new okQueryAction());
		queryDialog.cancelButton.addActionListener(new cancelQueryAction());
		queryDialog.centerDialog();
		queryDialog.show();
		
		// The button stays disabled until OK or Cancel runs functionCancelQuery, so only one query
		// dialog is open at a time.
		myViewAttribut.getQueryButton().setEnabled(false);
	}	

	private void functionCancelQuery() {
		
		myViewAttribut.getQueryButton().setEnabled(true);
			
		if (queryDialog != null) {
			queryDialog.setVisible(false);
			queryDialog.dispose();
		}
		// Clearing the reference makes the next query build a new dialog.
		queryDialog = null;

	}	

	private void functionOKQuery() {

		// Only the first selected node is used. For example, with three rows selected and the
		// first having three nodes, Nodes[2].UUID and that node's Type are used to fetch the full
		// object for the form.
		Vector result = qryCtrl.getSelection();
		if (result.size() > 0) {
			XNode nodeResult = (XNode) result.elementAt(0);
			int size = nodeResult.Nodes.length;
			String when_id = nodeResult.Nodes[size-1].UUID;
			XNode myObjectXNode = myModelAttribut.getXNode( when_id, nodeResult.Type);
			myViewAttribut.fillFields( myObjectXNode );			
		}
		// OK closes the dialog the same way Cancel does, which also re-enables the query button.
		functionCancelQuery();
	}	

	class okQueryAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			functionOKQuery();
		}
	}

	class cancelQueryAction extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
			functionCancelQuery();
		}
	}
 	
  	/**
  	 * Walks every ancestor and keeps the last CATlet met, which is the outermost one; returns null
  	 * when none encloses the component.
  	 */
  	private CATlet getInternalFrame(JComponent myComponenet) {
		Container myParent = myComponenet.getParent();
		CATlet myIFrame = null;
		while (myParent != null) {
			if (myParent instanceof CATlet)
				myIFrame = (CATlet) myParent;
			myParent = myParent.getParent();
		}
		return (myIFrame);
	}
	
    private void checkAttribut(attributEvent event) {
    	AttributComponent myComp = ((AttributComponent) event.getSource());
    	switch (event.getType()) {	
	        case 20 : 
	        case 30 :
		    	// When the V_ID field of family OBJECT gets event type 20 or 30, any pasted node
		    	// is dropped, the event is reset, and the component leaves the mandatory list.
		    	if (myComp.getDescribe().attributename.equals("V_ID") && myComp.getDescribe().family.equals("OBJECT")) {
		    		if (myViewAttribut.getPasteXNode() != null) {
		    			myViewAttribut.resetPasteXNode();
		    		}
		    		event.resetEvent();
		    		myViewAttribut.removeAttributInMandatoryList(event.getSource());		    		
		    	}
	        	break;
	        case 40 :                        
	        	
	        	String tempValue = "";
	        	AttributComponent source = (AttributComponent) event.getSource();	        			
	        	
	        	// A non-String value leaves tempValue empty, so the uniqueness check is skipped,
	        	// as it is for blank or whitespace-only text.
	        	if (source.getValue() instanceof String)
        			tempValue = ((String) source.getValue()).trim();
    			

	        	if (!tempValue.equals("")) {
		    		if (myComp.getDescribe().attributename.equals("V_ID") && myComp.getDescribe().family.equals("OBJECT")) {	        		
	
		    			// The field's objectindex supplies the type name for the filter.
		    			String searchType = myComp.getDescribe().objectindex;
	
		    			if (qryStdPartCtrl == null) 
		    				qryStdPartCtrl = buildStdPartQueryControler();	
	
		    			AttributeIDL filterAttr = buildAttributFilter("V_ID",300);
	
		    			Vector filters = new Vector(1);
		    			QueryAttribFilter qAFilter = new QueryAttribFilter(filterAttr,
		    					searchType, tempValue);
	
		    			filters.addElement(qAFilter);
		    			// One group that holds one filter, matching V_ID against the trimmed text.
		    			Vector qFiltersGroup = new Vector();
		    			qFiltersGroup.addElement(filters);           
	
		    			// No attributes and no ordering are requested, because only the count is
		    			// read.
		    			Vector qAttributsList = null;
	
		    			Vector qOrderBy = null;
	
		    			QueryStorage queryStorage = new QueryStorage(
		    					"ENOVIA_ENOVStdPartVersion", qFiltersGroup,
		    					qAttributsList, qOrderBy);
	
		    			// The count runs on the server on each qualifying edit.
		    			int newCount = qryStdPartCtrl.countItems(queryStorage);
	
		    			// the identifier is already used by an existing standard part
		    			if (newCount  > 0 ) {
		    				String message = VpmLanguage.VPMInstanceEditorRB.getString("error_PartMaster_V_ID");
		    				JOptionPane.showMessageDialog(getInternalFrame(myViewAttribut), message ,
		    						"", JOptionPane.WARNING_MESSAGE);
		    				// A form without a paste just loses the duplicate value; a pasted form
		    				// gets all of its pasted values back.
		    				if (myViewAttribut.getPasteXNode() == null) {
		    					source.resetValue();
		    				}
		    				else {
		    		    		myViewAttribut.fillFields(myViewAttribut.getPasteXNode());
		    				}	
		    			}
		    		}
	        	}
	        	break;
	        default :
	        	break;
        }
    	
    	
   }
    
	/**
	 * Fills every member of the attribute, with an empty Any and empty arrays, so the structure
	 * has no null members when sent over CORBA. It calls ORB.init on each use.
	 */
	private AttributeIDL buildAttributFilter(String attributeName, int vpmType) {
		AttributeIDL filterAttr = new AttributeIDL();
		filterAttr.attributename = attributeName;
		filterAttr.vpmtype = (short) vpmType;
		filterAttr.type = AttributeIDLHelper.type();

		org.omg.CORBA.ORB myORB = ORB.init();
		org.omg.CORBA.Any anyTmp = myORB.create_any();

		filterAttr.value = anyTmp;
		filterAttr.values = new Any[0];
		filterAttr.authorizedvalues = new String[0];
		filterAttr.helpvalues = new String[0];

		return filterAttr;
	}	
  
   protected class CreateModel extends VpmModel {
 		 /**
 		  * Holds whatever launchVPMServer returned when the model was built; getMarkerServer
 		  * exposes it.
 		  */
 		 String marker = null;
 		 
 		 public CreateModel(String Mclient, String MServer) {
 			super(Mclient, MServer);
 			marker = this.launchVPMServer();
 		 }
 		 
 		 public String getMarkerServer() {
 			 return marker;
 		 }
  		
  		
		/**
		 * Returns null when the command fails, after showing its messages. It also returns null
		 * when an exception is thrown, after reporting its message. The waiting cursor is hidden
		 * on both paths.
		 */
		public XNode createStandardPart(XNode MyXNode) { 
			ENOVIAppCommand myCommand = null;
			XNode myXNodeResult = null;
		
			CommonSupport.showWaitingCursor();	
			try {
				// The form node travels as "Param0", and on success the created node is read back
				// from "Result".
				myCommand = ENOVAppCommandFactory.createCommand("VDPCreate");
				myCommand.setXNodeParameter("Param0", MyXNode);
				if (!myCommand.execute()) {
					Vector myVectorMessage = myCommand.getMessages(); 
					VpmUtilities.displayVPMErrorDialog(myVectorMessage);
				}
				else
					myXNodeResult = myCommand.getXNodeResult("Result");
				CommonSupport.hideWaitingCursor();
			} catch (Exception e) {
				CommonSupport.hideWaitingCursor();
				CommonSupport.sendNonAckMessage(1, e.getMessage());
			}
			return myXNodeResult;
		}	  		
  	}
}// end createStandardPart
