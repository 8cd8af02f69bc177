/*
 * Provides the creation command for a document revision placed under a given father node, backed
 * by a DocumentModel. getCreateRep builds the attribute view once and installs a
 * DocAttributManager on it. isPossibleToAddObject and createNewObject read that view, so
 * getCreateRep must run before them. When the V_ID field loses focus, checkAttribut asks the
 * server whether a revision whose master already carries that V_ID exists, and lets the user reuse
 * it, either directly or through a query dialog whose OK and Cancel actions call back into this
 * class. The search controller and the query dialog are kept in fields that those callbacks share.
 */
package com.lanvebex.vpm.doctree.catlet.object;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Query.createObject.createPSObject;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.editor.command.view.DocAttributView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

/**
 * 
 * Doc Aware command files using document model.
 */
public class CreateDocWithFather extends createPSObject
{
  private boolean isFirst = true;
  /**
   * Dialog passed in through setDialogControl; getCreateRep only hands it to the view if it was
   * set before the view was built.
   */
  private OKCancelCommandDialog myPanel = null;
  private DocumentModel docModel;
  private XNode father;
  /**
   * Built on the first V_ID check and reused by later checks and by functionOKQuery, which reads
   * its selection.
   */
  private SearchController qryCtrl = null;
  /**
   * Query dialog currently shown, or null; functionCancelQuery hides, disposes and clears it.
   */
  private OKCancelCommandDialog queryDialog;
  /**
   * The father decides the connected mode in getCreateRep and is passed to the model on creation
   * and to each CreatedDocObject.
   */
  public CreateDocWithFather(XNode f, DocumentModel dm)
  {
  	docModel = dm;
  	father = f;
  }
  public String getTypeObject()
  {
    return "ENOVIA_VPMDocumentRevision";
  }
  
   public String getUserExitObject()
  {
    return VpmConstants.getTypeObjectCall(getTypeObject());
  }
 
  public String toString()
  {
    String returnString = "";
    
    // Looks up the display alias of this type in the current environment; an empty string is
    // returned when no alias is found.
    CompoundQueryObject compoundQuery = VPMQueryUtilities.getAlias(this.getTypeObject(),environment);
    
    if (compoundQuery !=null)
      returnString = compoundQuery.alias;
    
    return returnString;
  }
  
  public boolean isPossibleToAddObject()
  {
    // No view yet means getCreateRep has not run, so nothing can be added.
    if (myRep == null) return false;
    
    return ((DocAttributView)myRep).getDocumentView().checkMandatoryAttributes();
  }
  
    public DefaultCreatedObject createNewObject()
  {
    
    // The node carrying the typed attribute values comes from the view. The model receives it
    // together with the file path, the server-file flag, the link kind and the attachment, all
    // read from the same view.
    XNode nodeToSend = ((DocAttributView)myRep).getXNode();
    XNode nodeCreated;
    
    try
    {
      // The environment is only pushed when one is set; otherwise whatever was set before stays in
      // effect.
      if (environment != null)
        SetEnvironment.setEnvironment(environment);
      
      nodeCreated = docModel.addDocument(nodeToSend,((DocAttributView)myRep).path.getText(),((DocAttributView)myRep).IsServerFile(),father,((DocAttributView)myRep).isDocumentationLink(),((DocAttributView)myRep).isReferenceConnected());
      
      ((DocAttributView)myRep).getDocumentView().lastProcess(nodeCreated.Nodes[nodeCreated.Nodes.length-1].UUID);
      ((DocAttributView)myRep).getDocumentView().resetAllFields();
    
      // Before this, the view was given the UUID of the last entry in the created node's Nodes and
      // its fields were cleared for the next entry; the result wraps the node with father and
      // model so it can later be cut.
      return new CreatedDocObject(nodeCreated,environment,clientID,serverID,father,docModel);
    }
    catch (Error failure)
    {
      // Only java.lang.Error is caught here; it is reported through sendNonAckMessage and null is
      // returned in place of a created object.
      CommonSupport.sendNonAckMessage(1, failure.getMessage());
      return null;
    }
  }    
  
  public java.awt.Component getCreateRep(String clientId ,String serverId) 
  {
    
    // createRep is an inherited flag, and clearing it below means the view is built on the first
    // call only; later calls return the same component. The clientId and serverId arguments are
    // not used.
    if (createRep)
    {
      DocAttributView aNewRep = new DocAttributView(myModelAttribut, 0)
      {};
      
      // add a Document AWare Manager
      createRep = false;
      DocAttributManager manager1 = new DocAttributManager(this);
      
      aNewRep.getDocumentView().setManager(manager1);
      aNewRep.getDocumentView().setVisibleToolBar(false);

      
      if (this.myPanel != null)
        aNewRep.getDocumentView().setControlOnDialog(this.myPanel);
      
      // Connected mode is switched on only for a part or product instance father. For example, a
      // father of type VPMBOPartInstance gets true, and any other type gets false.
      if ((father.Type.equals("VPMBOPartInstance"))||(father.Type.equals("VPMBOProductInstance")))
      {
        aNewRep.ActivateConnectedMode(true);
      }
      else
      {
        aNewRep.ActivateConnectedMode(false);
      }
      
      
      myRep  = aNewRep;
      
    }
    return myRep;
  }
  
  
  public boolean isThereFather()
  {
 		return false;
  }
  
  public void setDialogControl(OKCancelCommandDialog obj)
  {
    myPanel = obj;
  }
  
  
  /**
   * Acts only on FOCUS_LOST, and only when the trimmed String value is non-empty and the attribute
   * is V_ID in the OBJECT family; other events pass through without effect.
   */
  final void checkAttribut(attributEvent event)
  {
    AttributComponent source = (AttributComponent)event.getSource();
    
    switch(event.getType())
    {
      
      case attributEvent.FOCUS_LOST:
        String str = "";
        
        if (source.getValue() instanceof String)
          str = ((String)source.getValue()).trim();

                     
          if  (!str.equals("") && source.getDescribe().attributename.equals("V_ID") 
              && source.getDescribe().family.equals("OBJECT"))
        {
          if (qryCtrl == null)
            qryCtrl = buildQueryControler();
          
          AttributeIDL attribIDL = buildAttributFilter( "V_ID" , 300 );
          
          Vector attribFilters = new Vector(1);// filter by type and by a specific attribut value
          // The filter matches the master type's V_ID against the typed value while the query
          // returns revisions, so any existing master using that V_ID produces a hit.
          attribFilters.addElement(new QueryAttribFilter(attribIDL, "ENOVIA_VPMTPDocumentMaster", str));
          
          Vector attribfiltersComposition = new Vector();
          attribfiltersComposition.addElement(attribFilters);
          
          Vector notfilters =  new Vector();
          // The single filter is wrapped in two further Vector levels, the nesting QueryStorage
          // receives here.
          notfilters.addElement(attribfiltersComposition);
          
          QueryStorage qry2find = new QueryStorage("ENOVIA_VPMDocumentRevision", notfilters, null, null);
          
          // Only a hit triggers the prompt; with zero matches the typed V_ID is kept without any
          // message.
          if (qryCtrl.countItems(qry2find) > 0)
          {
            String message =  VpmLanguage.VPMDocumentRB.getString("warning_Document_Unique_V_ID");
            
            // yes/no question, 0 is the "yes" answer
            int selection = CATJOptionPane.showConfirmDialog(getInternalFrame(myRep), message, "", JOptionPane.YES_NO_OPTION);
            
            if (selection == JOptionPane.YES_OPTION)
            {
              
              // With several revisions found, the user picks one in the query dialog; with exactly
              // one, its values are copied straight into the form.
              XNode[] node = qryCtrl.executeQuery("ENOVIA_VPMDocumentRevision", qry2find);
              
              if (node.length > 1)
                functionQueryCmd(qryCtrl);
              else
                ((DocAttributView)myRep).getDocumentView().fillFields(node[0]);
            }
            else
            {
              // On No, the field is cleared when nothing was pasted; otherwise the pasted node's
              // values are restored.
              if (((DocAttributView)myRep).getDocumentView().getPasteXNode() == null)
                source.resetValue();
              else
                ((DocAttributView)myRep).getDocumentView().fillFields(((DocAttributView)myRep).getDocumentView().getPasteXNode());  
            }
          }                                
        }
        break;
        
        
    }
  }
  
  /**
   * Builds an attribute descriptor carrying only name and vpmtype. Every other member gets an
   * empty Any from a freshly initialised ORB or a zero-length array, so none is left null.
   */
  private AttributeIDL buildAttributFilter(String name , int type)
  {
    AttributeIDL attribIDL = new AttributeIDL();
    attribIDL.attributename = name;
    attribIDL.vpmtype = (short)type;
    attribIDL.type   = AttributeIDLHelper.type();
    attribIDL.value = ORB.init().create_any();
    attribIDL.values = new Any[0];
    attribIDL.authorizedvalues = new String[0];
    attribIDL.helpvalues = new String[0];
    return attribIDL;
  }
  
  
  
    /*
     * function call in order to query with specials parameters
     */
    protected void functionQueryCmd(SearchController qryCtrl)
    {
        ((JComponent)qryCtrl).setPreferredSize(new Dimension(800, 400));
        
        // The dialog is owned by the outermost CATlet around the view; its OK and Cancel buttons
        // reach functionOKQuery and functionCancelQuery through the nested action classes.
        queryDialog = new OKCancelCommandDialog(getInternalFrame(myRep),"Query");
        queryDialog.getContentPane().add("Center",qryCtrl.getGUI());
        queryDialog.OKButton.addActionListener(new okQueryAction(this));
        queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
        queryDialog.centerDialog();
        ((DialogBox)queryDialog).show();
    }
    
    private SearchController buildQueryControler()
    {
        // Restricted to the revision type so the result table lists only revisions.
        SearchController qryCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
        
        String[] typeList = new String[1];
        typeList[0] = "ENOVIA_VPMDocumentRevision";       
        qryCtrl.setListOfTypes(typeList);
        return qryCtrl;
    } 
    
    /**
     * Only the first selected row is used: the UUID of the last entry in its Nodes, together with
     * its type, reloads the full node from the attribute model, which then fills the attribute
     * view. The dialog is closed whether or not a row was selected.
     */
    private void functionOKQuery()
    {
        // get the selection from the Query Result Table
        Vector vec = qryCtrl.getSelection();
        int size = vec.size();
        if (size > 0)
        {
            XNode xnode = (XNode)vec.elementAt(0);
            
            int count = xnode.Nodes.length;
            
            XNode modelNode = this.myModelAttribut.getXNode(xnode.Nodes[count -1 ].UUID,xnode.Type);
            this.myViewAttribut.fillFields(modelNode);
        }
        
        functionCancelQuery();
    }   
    
/**
 * Static nested action that keeps its owner explicitly; being nested, it may call the owner's
 * private functionOKQuery.
 */
static class okQueryAction extends AbstractAction
    {
    
    private final CreateDocWithFather owner;
    okQueryAction(CreateDocWithFather owner )
        {
      this.owner = owner;
        }
    
    public void actionPerformed(ActionEvent event)
        {
      owner .functionOKQuery();
        }
    }
    
    private void functionCancelQuery()
    {
        // Calling this with no dialog open only re-enables the view's query button.
        myViewAttribut.getQueryButton().setEnabled(true);
        if (queryDialog != null)
        {
            queryDialog.setVisible(false);
            queryDialog.dispose();
        }
        queryDialog = null;
    }
    
static class cancelQueryAction extends AbstractAction
    {
    
    private final CreateDocWithFather owner;
    cancelQueryAction(CreateDocWithFather owner )
        {
      this.owner = owner;
        }
    
    public void actionPerformed(ActionEvent event)
        {
      owner .functionCancelQuery();
        }
    }
  
    /**
     * Walks every ancestor of obj, overwriting found at each CATlet, so the outermost CATlet is
     * returned, or null if there is none.
     */
    private CATlet getInternalFrame(Component obj)
  {

    
    Component component = obj;
    CATlet found = null;
    
    Component father =  component.getParent();
    
    while (father != null)
    {
      if (father instanceof CATlet)
      {
        found = (CATlet)father;
      }
      
      father = father.getParent();
    }
    
    return found;
  }
    
}
