/*
 * Inserts documents under the selected node (getXNode()), either ones newly created in a
 * DocumentInsertPanel or existing ones picked through its search. start builds the panel, puts it
 * in the right side of myView and listens to it. Each result then comes back through
 * propertyChange. Before every attach, setLinkTypes copies the chosen options into the fields
 * isDocumentationLink, isRefConnected, docRoleType and defineAsGeometry, which
 * myModel.attachDocument receives. stop and closeInsertView end the interaction, and an UNSELECTED
 * CommandEvent tells listeners the command is done.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class InsertDocumentsCommand extends InsertDefaultCommand implements
  PropertyChangeListener {

  private DocumentInsertPanel mView = null;
  private boolean newTab = true;
  private boolean isDocumentationLink = false;
  private boolean isRefConnected = true;
  private boolean defineAsGeometry = false;
  private int docRoleType = 0;
  /**
   * Options table from the last search event; once set it stays and replaces the panel's own table
   * in every later setLinkTypes call.
   */
  private Hashtable mytable = null;
  
  private CellTree mySelection=null;

protected XNode newDoc = null;

  /**
   * Loaded once from the resource bundle at class initialisation and shown after documents have
   * been attached.
   */
  static final String pastedDocWarning = 
  VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");

  public InsertDocumentsCommand() { }

  public void start() {
  checkInsertMethod();
  myView.setInsertMode(true);
  GenericContainer resultfilter= ((VpmApplicationCATlet)getMasterCATlet()).getDMUFilterContainer();	
// True only when the target is a part instance; it is passed as the panel's second constructor
// argument.
boolean flag = getXNode().Type != null && getXNode().Type.equals("VPMBOPartInstance");
    mView = new DocumentInsertPanel(getXNode(),flag,false );
	 mView.setNewTab(newTab);
  mView.addPropertyChangeListener( this );
	 // Keeps the panel's preferred width but fixes its height at 550.
	 mView.setPreferredSize(new Dimension(mView.getPreferredSize().width,550)); 

  // Both branches install the panel; when _showPanel is set, the tree-only layout is switched off
  // first so the right component becomes visible.
  if (!super._showPanel)
  {
    myView.setRightComponent( mView );
    
  }
  else
  {

    myView.showOnlyTree(false);
    myView.setRightComponent( mView );
    
  }

  // The filter container is read before the view is rearranged and applied again afterwards, only
  // if one existed.
  if(resultfilter!=null )
  {
	 ((VpmApplicationCATlet)getMasterCATlet()).applyDMUFilterContainer(resultfilter);
		}		
  }
  
  /**
   * Leaves every flag untouched when there is no panel or the panel returns no table, even if
   * mytable is set.
   */
  private void setLinkTypes() { 
    
    
    if ( mView == null ) return;
    
    Hashtable newtab = mView.getMiscDocInfo();
	if(newtab ==null)
		return;

    if (mytable != null) {
      newtab = mytable;
    }

    String tempLinkType = (String) newtab.get(DocumentData.LINK_TYPE); 
    
    // A DOCUMENTATION link type selects a documentation link; any other or missing value selects a
    // plain link.
    if ((tempLinkType != null) && (tempLinkType.equals(DocumentData.DOCUMENTATION)))
      isDocumentationLink = true;
    else
      isDocumentationLink = false;
    
    System.out.println("isDocumentationLink is "+ isDocumentationLink);
      
    
    
    String tempParentType = (String) newtab.get(DocumentData.PARENT_TYPE); 
    
    // A parent type of INSTANCE attaches to the instance rather than the reference; a missing
    // value defaults to reference.
    if ((tempParentType != null) && (tempParentType.equals(DocumentData.INSTANCE)))
      isRefConnected = false;
    else
      isRefConnected = true;
      
    System.out.println("isRefConnected is "+ isRefConnected);
   
    String tempRoleType = (String) newtab.get(DocumentData.DOCUMENT_ROLE);
    
    // Role mapping: PRIMARY gives 1, SECONDARY gives 2, anything else or missing gives 0; a value
    // of 2 makes isVersionUpdatable check the node as secondary.
    if ( (tempRoleType != null) && (tempRoleType.equals(DocumentData.PRIMARY)) )
      docRoleType = 1;
    else if ( (tempRoleType != null) && (tempRoleType.equals(DocumentData.SECONDARY)) )
      docRoleType = 2;
    else
      docRoleType = 0;
    System.out.println("docRoleType is "+ docRoleType);
      
    
    Boolean bool = (Boolean) newtab.get(DocumentData.DEFINE_AS_GEOMETRY);
    
    // Only updated when the key is present, so an absent key keeps the previous value, including
    // one cleared in propertyChange.
    if ( bool != null )
      defineAsGeometry = bool.booleanValue();
      
    System.out.println("defineAsGeometry is "+ defineAsGeometry);    
  } 
  
  public void stop() {
  
    // Dropping the reference makes a later setLinkTypes call return early.
    if ( mView != null) { 
      mView.cleanView();
      mView = null;
    }
    
  if (myView != null) myView.setInsertMode(false);

  }

  public void cleanup() {
  VPMClipboard.clipboard.removePropertyChangeListener( this );
  
  super.cleanup();
  }

  public void suspend() {
  }
  
  /**
   * Announces deselection before tearing the panel down through stop.
   */
  public void suspendOnRequest() {
  fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
  stop();
  }

  public void resume() {
  }

  public void propertyChange(PropertyChangeEvent e) { 
         
    // Single-document result from the panel's create flow.
    if ( e.getPropertyName().equals("getResult") ) {

      boolean docIsNewlyAttached = false;
      XNode newNode = null;
        
      // May be null when nothing was created; the attach is then skipped and docIsNewlyAttached
      // stays false.
      newNode = mView.getCreatedXNode();
      VpmUtilities.dumpXNode(newNode);
      setLinkTypes();
      
      // Only reference-level attaches are version-checked; an instance-level link skips this check
      // and is never blocked here.
      if ( (isRefConnected) && (!(isVersionUpdatable())) ) {
        
        // Display error and abort attach 
        String messageTx = VpmLanguage.VPMPartEditorRB.getString("unupdatable");
        
        WarningMessage dialog = new WarningMessage(messageTx,CommonSupport.getMainFrame());
        
        closeInsertView();
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
        return;
        }
     
     if ( defineAsGeometry ) {       
       // If the target already exposes geometry, the user is warned and the document is still
       // attached, but without the geometry flag.
       if ( myModel.isExposedAsGeometry(getXNode()) ) {     
         String messageTx = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
         
         WarningMessage dialog = new WarningMessage(messageTx,CommonSupport.getMainFrame());
         defineAsGeometry = false;
        }
    }
      
      if (newNode != null) {
        // Product-instance targets are always attached at instance level, overriding the parent
        // type chosen in the panel.
        if ( getXNode().Type != null && getXNode().Type.equals("VPMBOProductInstance") ) {         
          isRefConnected = false;
        }
        
      docIsNewlyAttached = myModel.attachDocument(newNode, getXNode(), isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry);
      }
      
      // Only a newly attached document revision or doc file updates the view sequence and shows
      // the pasted-document warning.
      if ((docIsNewlyAttached) && (( newNode.Type.equals("ENOVIA_VPMDocumentRevision")) || (newNode.Type.equals("ENOVIA_VPMDocFile"))) && (newNode != null)){
        XNode [] parents = {newNode};
        XNode part  = getXNode();

        myModel.updateViewSeq(part, parents);
        WarningMessage dialog = new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
      }
      
      // Close once the panel reports completion, otherwise only disable OK/Add
		 if ( mView.getInsertPanelDone() ) {
        closeInsertView();
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));        
	 } else { 
		 // Prevents submitting the same result twice while the panel stays open.
		 mView.setOkAddEnabled( false );
	 }
     }
     
     else if ( e.getPropertyName().equals("searchOperationOk") ) {
      
	System.out.println("Inserting Existing Docs");
      // The new value carries the selected documents and the old value carries the options table;
      // storing the table in mytable makes setLinkTypes read it.
      XNode[] selDocs = (XNode[]) e.getNewValue();  
      Hashtable oldTab = (Hashtable) e.getOldValue(); 
      mytable = oldTab;
      int x = selDocs.length;
      XNode[] origDocList = selDocs;
	System.out.println("Numner of selected Docs = "+x);
      // Keyed by name so each document is attached only once
      Hashtable selDocHash = new Hashtable();
      
      for (int t=0; t<x; t++) {
        // With duplicate names the later node wins, e.g. selections named A, B, A give two
        // attaches, and A uses the third node.
        selDocHash.put(origDocList[t].Name,origDocList[t]);
      }

      boolean docIsNewlyAttached = false;
      Enumeration enumeration = selDocHash.elements();
      XNode mySelection = null;
      while (enumeration.hasMoreElements()) {       
        XNode myObject = (XNode)enumeration.nextElement();
       mySelection = myObject;
      
        // Runs for each document, so the table's values are restored each time and the geometry
        // check and product-instance override below are applied again.
        setLinkTypes();
        
        if ( defineAsGeometry ) {
          if ( myModel.isExposedAsGeometry(getXNode()) ) {
            String messageTx = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
            WarningMessage dialog = new WarningMessage(messageTx,CommonSupport.getMainFrame());
            defineAsGeometry = false;
          }
	
        }
        if ( getXNode().Type != null && getXNode().Type.equals("VPMBOProductInstance") ) {
          isRefConnected = false;
        }
        
        docIsNewlyAttached = myModel.attachDocument(myObject, getXNode(), isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry);
       	
        if ((docIsNewlyAttached) && (( mySelection.Type.equals("ENOVIA_VPMDocumentRevision")) || (mySelection.Type.equals("ENOVIA_VPMDocFile"))) && (mySelection != null)){	
        XNode [] parents = {mySelection};
        XNode part  = getXNode();

        myModel.updateViewSeq(part, parents);           
      
      	
      	} 
    }
      // Shown once after the loop, whether or not anything was newly attached; the panel then
      // closes.
      WarningMessage dialog = new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
      closeInsertView();
      fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));         
     }
     else if ( e.getPropertyName().equals("searchOperationAdd") ) {
      
	System.out.println("Inserting Existing Docs");
      // Same flow as searchOperationOk but without the already-exposed geometry check, and the
      // panel stays open for further additions.
      XNode[] selDocs = (XNode[]) e.getNewValue();  
      Hashtable oldTab = (Hashtable) e.getOldValue(); 
      mytable = oldTab;
      int x = selDocs.length;
      XNode[] origDocList = selDocs;
	System.out.println("Numner of selected Docs = "+x);
      // Keyed by name so each document is attached only once
      Hashtable selDocHash = new Hashtable();
      
      for (int t=0; t<x; t++) {
        selDocHash.put(origDocList[t].Name,origDocList[t]);
      }

      boolean docIsNewlyAttached = false;
      Enumeration enumeration = selDocHash.elements();
      XNode mySelection = null;
      while (enumeration.hasMoreElements()) {       
	  
        XNode myObject = (XNode)enumeration.nextElement();
	  mySelection = myObject;
        setLinkTypes();
        if ( getXNode().Type != null && getXNode().Type.equals("VPMBOProductInstance") ) {
          isRefConnected = false;
        }
        
        
        docIsNewlyAttached = myModel.attachDocument(myObject, getXNode(), isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry);
        	
        if ((docIsNewlyAttached) && (( mySelection.Type.equals("ENOVIA_VPMDocumentRevision")) || (mySelection.Type.equals("ENOVIA_VPMDocFile"))) && (mySelection != null)){	
        XNode [] parents = {mySelection};
        XNode part  = getXNode();

        myModel.updateViewSeq(part, parents);           
      
      	
      	} 
    }
    
      // No close or UNSELECTED event here, so the command stays active.
      WarningMessage dialog = new WarningMessage(pastedDocWarning,CommonSupport.getMainFrame());
     }
     else if ( e.getPropertyName().equals("cancelOperation") ) {
      closeInsertView();
      fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));   
     }
     
  }
 
  
    /**
     * Only part-instance targets are checked; every other type counts as updatable. The probe node
     * is built from the first two entries of Nodes, so at least two are required, and it is named
     * and typed after the second. A result of zero or above means updatable.
     */
    public boolean isVersionUpdatable() {
    XNode newXNode;
    XNode parent = getXNode();
    if (("VPMBOPartInstance".equals(parent.Type))){
    Node[] newNodes = new Node[2];
    for(int j=0;j<2;j++)
      newNodes[j] = (Node)getXNode().Nodes[j].clone();
    newXNode = new XNode(newNodes[1].Name, newNodes[1].Type, newNodes);
    boolean secondary=false;
    if (docRoleType==2)
      secondary=true;    
    int result =VpmModel.isUpdatable(newXNode,secondary);
    if (result >= 0) {//OK of upd
     return true;
    }else {//error
    return false;
    }
    }    
    return true;
  }
      
}
