/*
 * Provides the creation command for a folder version under a given father node, backed by a
 * DocumentModel. getCreateRep wraps the inherited attribute view in a panel with two radio rows,
 * one for link type and one for attachment. createNewObject reads those buttons, so getCreateRep
 * must run first. checkAttribut handles attribute events: on focus loss it asks the server whether
 * the V_ID is already used by a folder master and offers to reuse that folder, possibly through a
 * query dialog that calls back into functionOKQuery or functionCancelQuery; on insert or delete it
 * detaches any pasted node. The search controller and the query dialog live in fields that those
 * callbacks share.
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
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.omg.CORBA.Any;

/**
 * Doc Aware command files using document model.
 */
public class CreateFolder extends createPSObject
{
  /**
   * Guards the one-time construction of the radio buttons and globalPanel in getCreateRep.
   */
  private boolean isFirst = true;
  /**
   * Dialog passed in through setDialogControl; it is applied to the view only if set before the
   * first getCreateRep.
   */
  private OKCancelCommandDialog myPanel = null;
  private DocumentModel docModel;
  private XNode father;
  /**
   * These four buttons exist only after the first getCreateRep; createNewObject reads
   * documentationLink and refConnected.
   */
  private JRadioButton representationLink;
  private JRadioButton documentationLink;
  private JRadioButton refConnected;
  private JRadioButton instanceConnected;
  /**
   * Component returned by every getCreateRep call and used to find the owner frame for dialogs.
   */
  private JPanel globalPanel;
  /**
   * Built on the first V_ID check and reused afterwards, including by functionOKQuery to read the
   * selection.
   */
  private SearchController qryCtrl = null;
  private OKCancelCommandDialog queryDialog;
  
  
  public CreateFolder(XNode f, DocumentModel dm)
  {
  	docModel = dm;
  	father = f;
  }
   
  public String getTypeObject()
  {
    return "ENOVIA_VPMTPFolderVersion";
  }
  
  public String getUserExitObject()
  {
    return VpmConstants.getTypeObjectCall(getTypeObject());
  }
 
  public String toString()
  {
    String returnString = "";
    
    CompoundQueryObject compoundQuery = VPMQueryUtilities.getAlias(this.getTypeObject(),environment);
    
    if (compoundQuery !=null)
      returnString = compoundQuery.alias;
    
    return returnString;
  }
  
  public boolean isPossibleToAddObject()
  {
    // Delegates to the inherited view's mandatory-attribute check; the result is false until that
    // view exists.
    if (myViewAttribut == null) return false;
    
    return myViewAttribut.checkMandatoryAttributes();
  }

    public DefaultCreatedObject createNewObject()
  {
    // The node taken from the view is built for both the folder master type and the folder version
    // type.
    String[] TypeToDisplay = new String[2];
		TypeToDisplay[0] = "ENOVIA_VPMTPFolderMaster";
    TypeToDisplay[1] = "ENOVIA_VPMTPFolderVersion";
    
    XNode xNode = myViewAttribut.getXNode(TypeToDisplay);
    XNode xNodesucces;
    
    try
    {
      if (environment != null) 
        SetEnvironment.setEnvironment(environment);
      
      // The flags come straight from the radio buttons. When the attachment row is hidden,
      // refConnected keeps its initial true, so the folder is attached to the reference.
      xNodesucces = docModel.addFolder(xNode,father,documentationLink.isSelected(),refConnected.isSelected());
     		
      // The view receives the UUID of the last entry in the created node's Nodes, then clears its
      // fields for the next folder.
      myViewAttribut.lastProcess(xNodesucces.Nodes[xNodesucces.Nodes.length-1].UUID);
      myViewAttribut.resetAllFields();
    
      return new CreatedDocObject(xNodesucces,environment,clientID,serverID,father,docModel);
    }
    catch (Error failure)
    {
      // Only java.lang.Error is caught; it is reported through sendNonAckMessage and null is
      // returned instead of a created object.
      CommonSupport.sendNonAckMessage(1, failure.getMessage());
      return null;
    }
  }    
  
  public java.awt.Component getCreateRep(String clientId ,String serverId)   
  {
    
    // The inherited view is prepared with the father on every call; the extra panel below is built
    // only on the first call.
    super.getCreateRep(clientId, serverId,father);
		
    if( isFirst)
	  {
      // Documentation starts selected, and both buttons share a ButtonGroup, so choosing one
      // deselects the other.
      documentationLink = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Documentation.DialogButton"), true);
		 
      representationLink = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Representation.DialogButton"), false);
      ButtonGroup radioGroup = new ButtonGroup();
      radioGroup.add(documentationLink);
      radioGroup.add(representationLink);
      
      JPanel panel = new JPanel();
      BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.X_AXIS);
      panel.setLayout(boxLayout);
      
      panel.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("LinkType.DialogItem")+"    "));
      panel.add(documentationLink);
      panel.add(representationLink);
      
      /*ATTACHED TO*/
      
      refConnected = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Reference.DialogButton"), true);
      // In the attachment group, Reference starts selected and Instance is the alternative.
      instanceConnected = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Instance.DialogButton"), false);
      ButtonGroup radioGroupBis  = new ButtonGroup();
      radioGroupBis.add(refConnected);
      radioGroupBis.add(instanceConnected);
      
      JPanel panelBis  = new JPanel();
      BoxLayout boxLayoutBis = new BoxLayout(panelBis, BoxLayout.X_AXIS);
      panelBis.setLayout(boxLayoutBis);
      
      panelBis.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("AttachedTo.DialogItem")+"    "));
      panelBis.add(refConnected);
      // The attachment row stays visible only for a part or product instance father. With any
      // other father the row is hidden, and the preselected Reference is what createNewObject
      // sends.
      panelBis.add(instanceConnected);
      
      // enable only if I am connected to an instance
      
      if ((father.Type.equals("VPMBOPartInstance"))||(father.Type.equals("VPMBOProductInstance")))
      {
      }
      else 
        panelBis.setVisible(false);
      
      
      /*END ATTACHED TO*/
      globalPanel = new JPanel();
      // globalPanel stacks, from top to bottom, the attribute view, a separator, the link-type row
      // and the attachment row.
      BoxLayout customlayout  = new BoxLayout(globalPanel,BoxLayout.Y_AXIS);
      globalPanel.setLayout(customlayout);      
      
      
      globalPanel.add(super.myViewAttribut);
      globalPanel.add(new JSeparator());
      globalPanel.add(panel);
      globalPanel.add(panelBis);
      
      // add a Manager
      myViewAttribut.setManager(new AWareAttributManager(this));
      
      // Cleared only after the manager is set, so later calls skip straight to returning the same
      // globalPanel.
      isFirst = false;
      
      if (this.myPanel != null)
        myViewAttribut.setControlOnDialog(this.myPanel);
      myViewAttribut.setVisibleToolBar(false);
      
    }
    
    return globalPanel;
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
   * FOCUS_LOST runs the duplicate V_ID check, and INSERT or DELETE on the V_ID attribute detaches
   * any pasted node; other event types do nothing.
   */
  final void checkAttribut(attributEvent event)
  {
    AttributComponent source = (AttributComponent)event.getSource();
    
    switch(event.getType())
    {
      case attributEvent.FOCUS_LOST :
        String str = "";
        
        if (source.getValue() instanceof String)
          str = ((String)source.getValue()).trim();

                     
          // The check runs only for a non-empty trimmed String value of V_ID in the OBJECT family.
          if  (!str.equals("") && source.getDescribe().attributename.equals("V_ID") 
              && source.getDescribe().family.equals("OBJECT"))
        {
          if (qryCtrl == null)
            qryCtrl = buildQueryControler();
          
          AttributeIDL attribIDL = buildAttributFilter( "V_ID" , 300 );
          
          Vector attribFilters = new Vector(1);// filter by type and by a specific attribut value
          // The filter matches the folder master's V_ID while the query returns folder versions,
          // so any master already using the typed value produces a hit.
          attribFilters.addElement(new QueryAttribFilter(attribIDL, "ENOVIA_VPMTPFolderMaster", str));
          
          Vector attribfiltersComposition = new Vector();
          attribfiltersComposition.addElement(attribFilters);
          
          Vector notfilters =  new Vector();
          // One filter list inside one composition inside the outer Vector, the nesting
          // QueryStorage receives here.
          notfilters.addElement(attribfiltersComposition);
          
          QueryStorage qry2find = new QueryStorage("ENOVIA_VPMTPFolderVersion", notfilters, null, null);
          
          // With zero matches the typed V_ID is kept and no prompt appears.
          if (qryCtrl.countItems(qry2find) > 0)
          {
            String message =  VpmLanguage.VPMDocumentRB.getString("warning_Folder_Unique_V_ID");
            
            // yes/no question, 0 is the "yes" answer
            int selection = CATJOptionPane.showConfirmDialog(getInternalFrame(globalPanel), message, "", JOptionPane.YES_NO_OPTION);
            
            if (selection == JOptionPane.YES_OPTION)
            {
              
              XNode[] node = qryCtrl.executeQuery("ENOVIA_VPMTPFolderVersion", qry2find);
              // With several folders found, the user picks one in the query dialog; with exactly
              // one, its values are copied straight into the form.
              if (node.length > 1)
                functionQueryCmd(qryCtrl);
              
              else
                myViewAttribut.fillFields(node[0]);
            }
            else
            {
              // On No, the field is cleared if nothing was pasted; otherwise the pasted node's
              // values are restored.
              if (myViewAttribut.getPasteXNode() == null)
                source.resetValue();
              else
                myViewAttribut.fillFields(myViewAttribut.getPasteXNode());  
            }
          }                                
        }
        break;
        
      case attributEvent.INSERT:
      case attributEvent.DELETE:
        // Reset the paste XNode when the V_ID attribute is concerned
        if (source.getDescribe().attributename.equals("V_ID") &&
        source.getDescribe().family.equals("OBJECT"))
        {
          // Typing or deleting in V_ID drops the pasted node, resets the event and removes this
          // component from the view's mandatory list.
          if (myViewAttribut.getPasteXNode() != null)
            myViewAttribut.resetPasteXNode();
          event.resetEvent();
          myViewAttribut.removeAttributInMandatoryList(event.getSource());
        }
        break;
    }
  }
  
  /**
   * Only name and vpmtype carry data; the remaining members get an empty Any or zero-length arrays
   * so none is null.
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
        
        // The owner is the outermost CATlet around globalPanel; OK and Cancel reach this class
        // through the nested action classes.
        queryDialog = new OKCancelCommandDialog(getInternalFrame(globalPanel),"Query");
        queryDialog.getContentPane().add("Center",qryCtrl.getGUI());
        queryDialog.OKButton.addActionListener(new okQueryAction(this));
        queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
        queryDialog.centerDialog();
        ((DialogBox)queryDialog).show();
    }
    
    private SearchController buildQueryControler()
    {
        // Restricted to the folder version type, so the result table lists only folder versions.
        SearchController qryCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
        
        String[] typeList = new String[1];
        typeList[0] = "ENOVIA_VPMTPFolderVersion";       
        qryCtrl.setListOfTypes(typeList);
        return qryCtrl;
    } 
    
    /**
     * Uses only the first selected row: the UUID of the last entry in its Nodes and its type
     * reload the full node, which fills the view. The dialog closes whether or not a row was
     * selected.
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
            
            XNode modelNode = myModelAttribut.getXNode(xnode.Nodes[count -1 ].UUID,xnode.Type);
            myViewAttribut.fillFields(modelNode);
        }
        
        functionCancelQuery();
    }   
    
/**
 * Static nested action that keeps its owner explicitly; being nested, it may call the owner's
 * private functionOKQuery.
 */
static class okQueryAction extends AbstractAction
    {
    
    private final CreateFolder owner;
    okQueryAction(CreateFolder owner )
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
        // With no dialog open, this only re-enables the view's query button.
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
    
    private final CreateFolder owner;
    cancelQueryAction(CreateFolder owner )
        {
      this.owner = owner;
        }
    
    public void actionPerformed(ActionEvent event)
        {
      owner .functionCancelQuery();
        }
    }
    
  /**
   * Walks every ancestor, overwriting found at each CATlet, so the outermost CATlet is returned,
   * or null if there is none.
   */
  private CATlet getInternalFrame(JComponent obj)
    {
    
    
    Component component = (Component)obj;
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
