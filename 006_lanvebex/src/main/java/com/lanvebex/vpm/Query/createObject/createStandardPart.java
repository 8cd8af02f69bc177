/*
 * Drives a form that creates standard-part versions: the inherited attribute view collects field
 * values, and createNewObject sends them to the server through the nested CreateModel. The view is
 * set up lazily in getCreateRep and set up again after each setEnvironment call. While the user
 * types, checkAttribut counts existing standard parts with the same object V_ID and warns about
 * duplicates. A query dialog lets the user pick an existing part version whose attributes fill the
 * form. A clipboard listener enables the paste command only when the clipboard holds a
 * standard-part version.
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
import com.lanvebex.vpm.base.createForm.object.createObject;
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

/**
 * Registered as a clipboard property listener so that propertyChange can refresh the paste command
 * state.
 */
public class createStandardPart extends createPSObject implements PropertyChangeListener
{
	/**
	 * Four type names, part master and version plus standard-part master and version, handed to
	 * getXNode so the view can build the node to create from its fields.
	 */
	String[] StandardPart = {
		"ENOVIA_VPMPartMaster",
		"ENOVIA_VPMPartVersion",
		"ENOVIA_ENOVStdPartMaster",
		"ENOVIA_ENOVStdPartVersion"};

		
	private OKCancelCommandDialog queryDialog ;
	private SearchController qryCtrl = null;
	private SearchController qryStdPartCtrl = null;

	/**
	 * True until getCreateRep has installed the attribute manager and query button; setEnvironment
	 * sets it back to true so that setup runs again.
	 */
	private boolean  isFirst =true;
	private String CurrentEnvironment = null;
   
	/**
	 * Built on the first createNewObject call and reused afterwards, because building it launches
	 * a server session.
	 */
	private CreateModel LocalCreateModel = null;
	private OKCancelCommandDialog myPanel =null;
  // Paste
	private XNode base = null;
	
//-----------------
// Constructor
//-----------------
	public createStandardPart()
    {
        super();
        
            // listener de changement du clipboard permettant de renseigner le base
            VPMClipboard.clipboard.addPropertyChangeListener(this);
    }

	
	/**
	 * Returns false until the attribute view exists; after that, the result depends on whether
	 * every mandatory attribute is filled.
	 */
	public boolean isPossibleToAddObject()
	{
	    if (myViewAttribut == null) return false;
	    return myViewAttribut.checkMandatoryAttributes();
	}
	
	
	public void setEnvironment(String env)
	{
	    super.setEnvironment(env);
	    CurrentEnvironment = env;
	    isFirst =true;
	}
	/**
	 * Setup inside the isFirst block happens once per environment, while the dialog control and
	 * the base refill are applied on every call.
	 */
	public Component getCreateRep(String env, String d)
	{
	    Component pan = super.getCreateRep(env,d);
	    if (isFirst)
	    {
	        myViewAttribut.setManager(new AttributsManager()
		        {
		            public void attributPerformed(attributEvent evt)
		            {
		                checkAttribut(evt);
		            }
		    }
		    );

		    // tester le paste
		    myViewAttribut.setEnabledPasteCmd(checkClipBoard());
		    
		    myViewAttribut.addQueryButton();
		    
		    myViewAttribut.getQueryButton().addActionListener(new queryAction(this));

	    	isFirst = false;
	    }
	    // myPanel is null until setDialogControl has been called.
	    myViewAttribut.setControlOnDialog(myPanel);
	    
	    Vector M_optional = new Vector(0);
	    if (base !=null) myViewAttribut.fillFields(base, M_optional);
	    
	    return pan;
	    
	}
	
	public void setDialogControl(OKCancelCommandDialog dialog)
	{
	    myPanel = dialog;
	}
	
	public String getTypeObject()
	{ return "ENOVIA_ENOVStdPartVersion";}
	public String getUserExitObject()
	{ return VpmConstants.getTypeObjectCall("ENOVIA_ENOVStdPartVersion");}
	      
	public String toString()
	{
        String aliasName ="";
        // Returns the environment's alias for the standard-part version type, or an empty string
        // when no alias is found.
        CompoundQueryObject type = VPMQueryUtilities.getAlias("ENOVIA_ENOVStdPartVersion",environment);
        if (type !=null) aliasName = type.alias;
        return aliasName;
	}
          
    public boolean isThereFather()
	{	return false;}
	
	
	/**
	 * Returns null when the server returns no node or when an Error is thrown; otherwise the form
	 * is reset for the next entry and the new node is wrapped.
	 */
	public DefaultCreatedObject createNewObject()
	{
	    DefaultCreatedObject defaultObj = null;
	    XNode newObj = null;
		XNode pNode = null;
		pNode = myViewAttribut.getXNode(StandardPart);
			
		// Creation de l'objet  sur la base
		try
		{
			if (LocalCreateModel == null) LocalCreateModel= new CreateModel (this, clientID, serverID);
			if (CurrentEnvironment !=null) 
			{
			    // Sets the server environment before each creation, so an environment changed
			    // through setEnvironment reaches the command.
			    SetEnvironment.setEnvironment(CurrentEnvironment);
			}
			newObj = LocalCreateModel.createStandardPart(pNode);
			if (newObj == null) return null;

			// The last entry of Nodes is taken as the newly created object, and its UUID is passed
			// to the view's post-processing.
			myViewAttribut.lastProcess(newObj.Nodes[newObj.Nodes.length-1].UUID);

			myViewAttribut.resetAllFields();
			
			Vector M_optional = new Vector(0);
			if (base !=null) myViewAttribut.fillFields(base, M_optional);
			
			//	Creation du defaultObject
			defaultObj = new DefaultCreatedPS(newObj, environment, clientID, serverID);	
			
		}
		 catch (Error ex_error)
        {
            CommonSupport.sendNonAckMessage(1, ex_error.getMessage());
			return null;
        }
			
	    return defaultObj;
	}
	

	public void propertyChange (PropertyChangeEvent evt)
	{
	    // Only the "VPMUsualDesktop" property triggers a recheck, and only once the view exists.
	    if (evt.getPropertyName().equals("VPMUsualDesktop"))
	    {
	        if (myViewAttribut != null)
	            myViewAttribut.setEnabledPasteCmd(checkClipBoard());
	    }
	}

	// regarde si le presse papier peut etre dupliquable
	protected boolean checkClipBoard()
	{
	    // Both flavors are tested in turn. A single node sets the result to true or false by its
	    // type; a node sequence can only raise it to true, judged by its first element alone. A
	    // failed transfer, including an empty sequence, leaves the result unchanged.
	    boolean tst = false;
	    Transferable content = VPMClipboard.clipboard.getContents(this);
	    if (content == null) return tst;
	    
	    if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) == true)
	    {
	        Object res = null;
	        try
	        {
	            XNodeFlavor old = (XNodeFlavor) content.getTransferData(VPMDatasFlavor.XnodeFlavor);
	            if (old.getType().equals("ENOVIA_ENOVStdPartVersion"))
	                tst = true;
	            else
	                tst = false;
	        }
	        catch (java.lang.Exception exp1)
	        {
	            exp1.printStackTrace();
	        }
	    }

	    if (content.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor) == true)
	    {
	        Object res = null;
	        try
	        {
	            XNodeFlavor old[] = (XNodeFlavor[]) content.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
	            if (old[0].getType().equals("ENOVIA_ENOVStdPartVersion"))
	                tst = true;
	        }
	        catch (java.lang.Exception exp1)
	        {
	            exp1.printStackTrace();
	        }
	    }
	    
	    return tst;
	}
	
	// query
	private SearchController buildStdPartQueryControler()
    {
		// Counts only standard-part versions; checkAttribut uses this controller for its duplicate
		// V_ID check.
		SearchController searchController = new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());
        String [] str = new String[1];
		str[0] = "ENOVIA_ENOVStdPartVersion";
		searchController.setListOfTypes(str);
        return searchController;
    }
	
	private SearchController buildQueryControler()
    {
		// Searches plain part versions; this controller feeds the query dialog that fills the
		// form.
		SearchController searchController = new SearchController(CommonSupport.getClientId(),CommonSupport.getServerHost());
        String [] str = new String[1];
		str[0] = "ENOVIA_VPMPartVersion";
		searchController.setListOfTypes(str);
        return searchController;
    }
	

// Query
    static class queryAction extends AbstractAction
    {

        private final createStandardPart owner;

        queryAction(createStandardPart createstandardpart)
        {
            super();
            owner = createstandardpart;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Builds the controller once and stores it on the owner, since functionOKQuery reads
            // the selection from that same field.
            if (owner.qryCtrl == null)
                owner.qryCtrl = owner.buildQueryControler();
            owner.functionQueryCmd(owner.qryCtrl);
        }

    }


	/**
	 * The parameter hides the field; when null is passed, a new controller is built but not
	 * stored.
	 */
	protected void functionQueryCmd(SearchController qryCtrl)
	{
	    if ( qryCtrl == null ) qryCtrl = buildQueryControler();
	    ((JComponent)qryCtrl).setPreferredSize(new Dimension(800,400));
	    
	    // The dialog is parented to the outermost CATlet above the view, or to null when there is
	    // none.
	    this.queryDialog = new OKCancelCommandDialog(getInternalFrame(this.myViewAttribut),"Query");
	    this.queryDialog.getContentPane().add("Center",qryCtrl.getGUI());
		
	    this.queryDialog.OKButton.addActionListener(new okQueryAction(this));
		this.queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
	    
	    this.queryDialog.centerDialog();
    
		this.queryDialog.show();
		
	    // The query button stays disabled while the dialog is open, so only one query dialog
	    // exists at a time; functionCancelQuery enables it again.
	    this.myViewAttribut.getQueryButton().setEnabled(false);
	}
	
	
	private void functionCancelQuery( )
	{
		this.myViewAttribut.getQueryButton().setEnabled(true);
		
		if (queryDialog != null)
		{
			queryDialog.setVisible(false);
			queryDialog.dispose();
	    }
	    queryDialog = null;
	}
	
	/**
	 * Uses only the first selected row. Its last node's UUID and its type are used to fetch the
	 * full node from the model, whose values then fill the form. The dialog is closed whether or
	 * not anything was selected.
	 */
	private void functionOKQuery( )
	{
	    	Vector v = qryCtrl.getSelection();
		    if ( v.size() > 0)
		    {
		        XNode query = (XNode) v.elementAt(0);
		        
		        int k = query.Nodes.length;
		        XNode obj = myModelAttribut.getXNode(query.Nodes[k-1].UUID,query.Type);
			    myViewAttribut.fillFields(obj);
		    }
		functionCancelQuery();
	}

    static class okQueryAction extends AbstractAction 
    {

        private final createStandardPart owner;

        okQueryAction(createStandardPart createstandardpart)
        {
            super();
            owner = createstandardpart;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.functionOKQuery();
        }

    }


    static class cancelQueryAction extends AbstractAction
    {

        private final createStandardPart owner;

        cancelQueryAction(createStandardPart createstandardpart)
        {
            super();
            owner = createstandardpart;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.functionCancelQuery();
        }

    }


    /**
     * The loop keeps going after a match, so with nested CATlets the outermost one is returned.
     */
    private CATlet getInternalFrame(JComponent comp)
	{
		CATlet internalFrame = null;
		for (java.awt.Component parent = comp.getParent() ; parent != null ; parent = parent.getParent())
		{
			if (parent instanceof CATlet)
				internalFrame = (CATlet) parent;
		}
		return internalFrame;
	}
	
    final void checkAttribut(attributEvent evt)
	{
	    AttributComponent att = (AttributComponent) evt.getSource();
	    switch (evt.getType())
	    {
            // For INSERT and DELETE events, an edit of the OBJECT V_ID drops the pasted node, resets
            // the event and takes the field off the mandatory list.
            case attributEvent.INSERT:
            case attributEvent.DELETE:
	            // si le V_ID change, efface le base
	            if (att.getDescribe().attributename.equals("V_ID")
	            && att.getDescribe().family.equals("OBJECT"))
	            {
	                if ( super.myViewAttribut.getPasteXNode() !=null)
	                    super.myViewAttribut.resetPasteXNode();
	                    
		            evt.resetEvent();
	                myViewAttribut.removeAttributInMandatoryList(evt.getSource());
	            }
	            break;
	            
	       // On focus loss, a non-empty trimmed object V_ID is checked for uniqueness; values that
	       // are not strings count as empty and are skipped.
	       case attributEvent.FOCUS_LOST:
	            String sValue ="";
	            if (att.getValue() instanceof String)
	                sValue = ((String)att.getValue()).trim();
	            
	            if ( !sValue.equals("")
	            && att.getDescribe().attributename.equals("V_ID")
	            && att.getDescribe().family.equals("OBJECT"))
	            {
		            // verifier que l'objet n'existe pas..
		            String sFamily = att.getDescribe().objectindex;


		            if (qryStdPartCtrl == null)
		                qryStdPartCtrl = buildStdPartQueryControler();
		            
		            // One filter on V_ID, placed alone in one group inside the outer filter list,
		            // is matched against the family index and the typed value.
		            AttributeIDL vpmatt = buildAttributFilter("V_ID", 300);
		            
		            Vector atrlist = new Vector(1);
		            atrlist.addElement(new QueryAttribFilter(vpmatt,sFamily,sValue));
		            
		            Vector orGroup = new Vector();
		            orGroup.addElement(atrlist);
		            
		            Vector aFilter = new Vector();
		            aFilter.addElement(orGroup);
		            
		            QueryStorage qs = new QueryStorage("ENOVIA_ENOVStdPartVersion",aFilter, null,null);
		            
		            // A count above zero means a standard-part version with this V_ID already
		            // exists.
		            int l = qryStdPartCtrl.countItems(qs);
		        
	    	      if ( l > 0)
	    	      {
		            //Erreur...
	    	          sValue = VpmLanguage.VPMInstanceEditorRB.getString("error_PartMaster_V_ID");
    	            // pop up d'avertissement
    	            JOptionPane.showMessageDialog(getInternalFrame(super.myViewAttribut), sValue, "", JOptionPane.WARNING_MESSAGE);
    	            
		            // After the warning, the field is cleared when nothing was pasted; otherwise
		            // every field is refilled from the pasted node.
		            if ( super.myViewAttribut.getPasteXNode() ==null)
		                att.resetValue();
		            else
		                super.myViewAttribut.fillFields(super.myViewAttribut.getPasteXNode());
		      

		        }
	            }
	        break;
	    }
	}
	
    /**
     * Every array and Any member is given a value, so no member of the struct is null when it is
     * marshalled.
     */
    private AttributeIDL buildAttributFilter(String attrName,int attrType)
    {
    	AttributeIDL newAttr = new AttributeIDL();
		newAttr.attributename= attrName;
		newAttr.vpmtype= (short)attrType;
		newAttr.type = AttributeIDLHelper.type();
		newAttr.value= ORB.init().create_any();
		newAttr.values = new Any[0];
		newAttr.authorizedvalues = new String[0];
		newAttr.helpvalues = new String[0];
		return newAttr;
    }


//----------------    
// Creation d'un objet on VPM
//----------------  
	protected static class CreateModel extends VpmModel
    {
		String marker;
		/**
		 * The client argument is not stored; the marker comes back from launchVPMServer and can be
		 * read through getMarkerServer.
		 */
		public CreateModel(createStandardPart client,String clientId,String serverId)
		{
			super(clientId,serverId);
			marker = launchVPMServer();
		}
		
		public String  getMarkerServer()
		{
			return marker;
		}
		
        /**
         * Runs the "VDPCreate" command with the node as "Param0". On failure, the command's
         * messages are shown and null is returned. On an exception, the cursor is restored, the
         * error is reported and null is returned.
         */
        public XNode createStandardPart(XNode pnode)
		{

		XNode result = null;
		CommonSupport.showWaitingCursor();
		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCreate");
			command.setXNodeParameter("Param0",pnode);
            if (!command.execute())
            {
        		VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
				result =command.getXNodeResult("Result");
															
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception eval)
		{
			CommonSupport.hideWaitingCursor();
			eval.printStackTrace();
			CommonSupport.sendNonAckMessage(1, eval.toString());
		}	
		return result;
	}  
      
	
	}   
}
