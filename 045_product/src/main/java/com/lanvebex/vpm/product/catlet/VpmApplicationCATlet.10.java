package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.checkList;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.PEListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoEvent;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface, IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener, ENOVIPESession, custoListener, custoSource {

	/**
	 * Identification panel
	 */
    private IdentificationPanel myIdPanel_ = null;

	/**
	 * Resolved once when the class loads, so later language changes do not affect it.
	 */
	static final String TITLE  = VpmLanguage.VPMInstanceEditorRB.getString("warning_title");

    private productClass  PRC;

	/**
	 * Name of current action.
	 */
    private String actionName;
    private String displayActionName;
	
	/**
	 * XNode of the current action.
	 */
    private XNode actionXNode = null;
	
	/**
	 * Whether action selection is enabled; true by default.
	 */
    private boolean myactionSelection = true;

	/**
	 * Whether configured PartRefs are created; false by default. Editable as a property.
	 */
    private static boolean createConfiguredPartRefs_ = false;


    final static Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

    public Boolean getPropertiesConfiguredPartRefs() { 
        return new Boolean(createConfiguredPartRefs_);  
    }
  
    public void setPropertiesConfiguredPartRefs(Boolean b) {
        // The field is static, so this setting applies to all instances; a null argument throws
        // NullPointerException on unboxing.
        createConfiguredPartRefs_ = b;
    }
  
    public boolean getPropertiesActionSelection() {
        return myactionSelection;
    }
  
    public void setPropertiesActionSelection(boolean n) {
        myactionSelection= n;
    }

    // Is PCo view always ON or user defined
    private boolean isPCoViewSettingOn = true;

    /* Copy Instance IS Tree view from Tree to CtxTree for future save
     */
    public boolean setViewInCtxt()
    {
        boolean stat = true;
        // The state is captured before the context trees are set, and it is compressed only at the
        // end.
        byte[] BinaryData = saveState();
        Node[] ViewToSave = new Node[1];
        productClass dfclass = getCurrentProductRootClass();
        // Returning here happens before any context-model setter runs, so nothing in the context
        // is changed.
        if (dfclass == null) return false;
        ViewToSave[0] = dfclass.getNode();

        // set PCo view
        getProductContextModel().setPCoTree(getProductComponentModel().getListOfPCo());

        // set IS Tree
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
        CellTable viewToSave = new CellTable(0);
        int i;
        Vector table = dfv.getTree().getColumn(dfv.getTreeRep().getIndexOfCellTreeNode());
        int size = table.size();
        int ii;
        CellTree instance;

        for(i=0;i<size;i++)
        {
            // Each index is mapped through getRelativePosition before lookup, so entries are
            // collected in that mapped order rather than raw column order.
            ii = dfv.getTree().getRelativePosition(i);
            if (table.elementAt(ii) instanceof CellTree)
            {
                instance = (CellTree)table.elementAt(ii);
                if (instance != null && instance.isViewInTree()) viewToSave.addElement(instance);
            }
        }
		/*
		 * For each CellTree viewed in the tree, retrieve ctxtXNode
		 */
        XNode[] nodes = null;
        // viewToSave is built at the start and never reassigned, so this block always runs and
        // nodes is never null, though it may be empty.
        if (viewToSave != null)
        {
            int s = viewToSave.size();
            CellTree sel;
            XNode[] elemNode;
            Vector elems = new Vector(s);
            int nbElem = 0, k;
            // Flattens every context XNode of each kept instance; for example, instances holding 3
            // and 1 context nodes give a 4-entry array.
            for(i=0; i<s; i++) {
                sel = viewToSave.elementAt(i);
                elemNode = sel.getCtxtXRep();
                for (k=0; k<elemNode.length; k++) {
                    elems.addElement(elemNode[k]);
                    nbElem++;
                }
            }
            nodes = new XNode[elems.size()];
            elems.copyInto(nodes);
        }

        // The context IS tree is reset to an empty array; the tree contents go through setISXTree
        // instead.
        byte[] viewIS = new byte[0];
        getProductContextModel().setCtxtISTree(viewIS);
        if (nodes != null) getProductContextModel().setISXTree(nodes);


        if ( BinaryData != null )
        {
            try
            {
                ByteArrayOutputStream byteOut = null;
                GZIPOutputStream gzipOut      = null;
                ObjectOutputStream objOut     = null;

                // The stored binary is a GZIP stream holding one Java-serialized byte[] (the
                // saveState result), so a reader must unzip and then readObject to get the
                // original array back.
                try
                {
                    // creation des objets
                    byteOut = new ByteArrayOutputStream();
                    gzipOut = new GZIPOutputStream(byteOut);
                    objOut  = new ObjectOutputStream(gzipOut);

                    // ecriture et fermeture
                    objOut.writeObject(BinaryData);
                    // Closing the object stream here finishes the GZIP trailer before toByteArray;
                    // reading byteOut before the close would give a truncated archive.
                    objOut.close();

                    // recuperation 
                    BinaryData = byteOut.toByteArray();
                    getProductContextModel().setBinaryData(BinaryData);
                }
                finally
                {
                    // Only the outermost stream that was created is closed, which closes the
                    // streams it wraps, so a failure partway through construction still releases
                    // what exists.
                    if (objOut != null)
                        objOut.close();
                    else if (gzipOut != null)
                        gzipOut.close();
                    else if(byteOut != null)
                        byteOut.close();
                }
            }
            catch(IOException e)
            {
                // An IOException is only printed; stat stays true, so the caller sees success even
                // if no binary data was stored.
                e.printStackTrace();
            }
        }

        // stat is never set false in this method; false is returned only when there is no root
        // product class.
        return stat;
    }

	/**
	 * Commit action:
	 */
    public int saveSession() {
	    // Offer to unlock the instances locked in the session
		// get lockedInstance from model
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
		CellTree[] unlockInst= dfv.getLockedInstances(false).buildArray();
		// The returned value is this dialog choice, not the save status: 2 when nothing is locked
		// or "No" is chosen, 0 or 1 after unlocking, 3 on cancel or when the dialog is closed
		// (-1).
		int option=2;	// No by default

		if(unlockInst.length>0){
			checkList unlockChkbx = new checkList(unlockInst);
			String options[]={VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_0"),VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_1"),VpmLanguage.VPMInstanceEditorRB.getString("unlock_opt_2"),VpmLanguage.VPMInstanceEditorRB.getString("cancel_button")};
			String message= VpmLanguage.VPMInstanceEditorRB.getString("command_unlock");
			option=CATJOptionPane.showOptionDialog(this,unlockChkbx.getUI(),message,-1,1,null,options,options[2]);
            if(option==3 || option==-1){	//	cancel
				return 3;
			}else if(option==0){ // Yes, Unlock the Selected Instances
				Object[] unlockedVector=unlockChkbx.getJList().getSelectedValues();
			    // An empty selection warns and reopens the whole dialog by recursion, and the
			    // recursive result is returned as is.
			    if(unlockedVector.length==0){
					new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("no_instance_selected.ErrMessage"),this);
					unlockChkbx.removeAllElements();
					unlockChkbx.getUI().remove(unlockChkbx.getJList());
					unlockChkbx= null;
					return saveSession();
				}
				// The cast relies on the list holding the CellTree entries passed to the
				// checkList.
				CellTree[] unlockedInstances=new CellTree[unlockedVector.length];
				for(int i=0;i<unlockedVector.length;i++){
					unlockedInstances[i]=(CellTree)unlockedVector[i];
				}
				getItemInstanceModel().unlock(unlockedInstances, true);
				unlockChkbx.removeAllElements();
				unlockChkbx.getUI().remove(unlockChkbx.getJList());
				unlockChkbx= null;
			}else if(option==1){ // Unlock All of them
				getItemInstanceModel().unlock(unlockInst, true);
				unlockChkbx.removeAllElements();
				unlockChkbx.getUI().remove(unlockChkbx.getJList());
				unlockChkbx= null;
			}
		}
		
        // Set Curor to wait
        CommonSupport.showWaitingCursor();

        // save the session
        boolean stat = true;
        // The commit message is replaced only when a context is saved successfully.
        String msg   = null;
        msg = VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage");

        try {
            // Save the binary of the component associated to the context
            // => if a context is opened
            int overwrite = 0;
            byte[] curCtxt = getProductContextModel().getCurrentContextXNode();
            XNode ctxtNode = null;
            if (curCtxt != null) {
                ItemInstanceModel ItemInstModel = (ItemInstanceModel)models[3];
                ctxtNode = ItemInstanceModel.getXNode(curCtxt, "ENOVIA_VPMContext", false);
                // Context may have been deleted (or the current context seems to be null) 
                // avoid NPE
                if (ctxtNode == null) {
                    VPMAppCATletTrace.println("Current context xnode is null, probably was deleted.");
                    setCurrentContextID(null);
                    getProductContextModel().setCurrentContext(null);
                } else {
                    // The user is asked about overwriting only when the context has nodes; an
                    // empty context is saved like a plain session.
                    if ((ctxtNode != null) && (ctxtNode.Nodes.length != 0)) {
                        // Have to ask user for updating context
                        String dialogMessage = VpmLanguage.VPMInstanceEditorRB.getString("warning_updateCtxt");
                        if (CATJOvalButtonPane.showConfirmDialog((instanceClassView)getSubView(instanceClassView.class),dialogMessage, TITLE, 0 ) == 0) {
                            overwrite = 1;
                        } else {
                            overwrite = 0;
                        } 
                    }
                }
            }
            // The view has to be copied into the context model before saveContext so that the
            // saved context includes it.
            if ( overwrite == 1 ) { 
                setViewInCtxt();
            }
            if ( overwrite == 1 ) {
                // set context view in binary
                if (null == getProductContextModel().saveContext()) {
                    stat = false;
                } else // Save worked
                    msg = VpmLanguage.VPMProductEditorRB.getString("str_ctx_saved");
            } else {
                stat = getProductContextModel().saveSession();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        if ( !stat )
            CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
        else {
            displayStatusBarMessage(msg);
            getProductContextModel().firePropertyChange();
        }

        // Activate back normal cursor
        CommonSupport.hideWaitingCursor();
        return option;
    }


  //------------------------------------------------------------------------------------
  // Set Action step
  //------------------------------------------------------------------------------------
    public Vector getModifsForAction(String action) {
        // The action is looked up by name, and the configurable object by the UUID of the current
        // product's CO node, so PRC must be set.
        BaseObject del1 = new BaseObject(action, "ENOVIA_AFLAction", "", new byte[0]);
        BaseObject del2 = new BaseObject("", "ENOVIA_CFGABLE_OBJECT", "No info", PRC.getCO().getNode().UUID);

        return GetCfgModel().getGroupMod(del1, del2, true);
    }

    /**
     * Sets the current action.
     *
     * @param action node of the action
     *
     * @return boolean : true if no error occurred
     *
     */
    public boolean setCurrentAction(XNode action) {
        VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction()");

        // The previous name and XNode are kept so a failed model update can restore them.
        String  currentstrActionName = getCurrentAction();
        XNode currentActionXNode = getCurrentActionXNode();

        // The internal name is the V_name attribute of the last entry in action.Nodes, which must
        // not be empty; the display name is the node name.
        actionName = VpmUtilities.getAttributeValue("V_name", action.Nodes[action.Nodes.length-1]);
        displayActionName= action.Name;

        Vector proposal = getModifsForAction(actionName);
        if ((proposal == null) || (proposal.size() == 0)) {
            CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("SetActionCmd.NoModifsError"));
            return false;
        }

        VPMAppCATletTrace.println("VPMApplicationCATlet::setCurrentAction - ensure current context.");
        // The context is activated before the instance model switches action.
        activate();
        // Call instance Model Method for set action
        boolean stat = getItemInstanceModel().setCurrentAction(action);
        if (stat) {
            stat = getProductContextModel().setCurrentCfgModif(null);
            if ( !stat )
                actionName = currentstrActionName;
            // updating IHM
            refreshActionsName();

          changeIdentification();

            setCurrentActionXNode(action);
        } else {
            // On failure the previous action XNode is restored along with the name.
            actionName = currentstrActionName;
            displayActionName= currentstrActionName;
            setCurrentActionXNode(currentActionXNode);
        }

        // send back status
        return stat;
    }

  //------------------------------------------------------------------------------------------
    public void refreshModifications() {
        // The modification list is updated only while the action identifier is visible.
        if (myIdPanel_.getAFLId().isVisible()) {
            myIdPanel_.updateCfgMod();
        }
    }

  //------------------------------------------------------------------------------------------
    public void refreshActionsName(){
      VPMAppCATletTrace.println("=====================> refreshActionsName");
      XNode currentaction= getItemInstanceModel().getCurrentAction();
      String baseCATletName = getCATletName();
      // With no current action or an empty name, only the suffix is removed.
      if ( (currentaction != null)  && (currentaction.Name.length() != 0) ){
          XNode action;
          try{
              action = getItemInstanceModel().getActionXNode(currentaction.Name);
              actionName = currentaction.Name;
              displayActionName= action.Name;
              String curAction= action.Name;
              // Any " (" suffix is stripped before a new one is added, so repeated calls do not
              // stack suffixes; "Editor ( A1 )" becomes "Editor ( A2 )". The first " (" is used,
              // so a base name containing " (" is cut there.
              int pos = baseCATletName.indexOf(" (") ; 
              if (pos >= 0 ) {
                baseCATletName = getCATletName().substring(0, pos) ;
              }
              setCATletName( baseCATletName + " ( " + curAction + " )");
          } catch (PropertyVetoException e1){
          VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): "+baseCATletName);
        }
      } else{
        try{
          int pos = baseCATletName.indexOf(" (") ; 
          if (pos >= 0 ) {
            baseCATletName = getCATletName().substring(0, pos) ;
          }
          setCATletName( baseCATletName );
        } catch (PropertyVetoException e1){
          VPMAppCATletTrace.println("PropertyVetoException in refreshActionsName(): " +baseCATletName);
        }
      }
    }    
  
  //------------------------------------------------------------------------------------------
  // PE event management
  //------------------------------------------------------------------------------------------
    public void addPEListener(PEListener l) {
        listenerList.add(PEListener.class, l);
    }
    public void removePEListener(PEListener l) {
        listenerList.remove(PEListener.class, l);
    }
    protected void firePEEvent(PEEvent e) {
        Object[] listeners = listenerList.getListenerList();
        VPMAppCATletTrace.println(
            "+++++++++ Listeners for PEEvents. Nb=" +
            listeners.length
        );
        // The loop assumes the array alternates class and listener, and walks from the end, so the
        // most recently added listener is notified first; the traced count is the array length,
        // which is twice the number of listeners of all types.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==PEListener.class) {
                ((PEListener)listeners[i+1]).PEPerformed(e);
            }
        }
    }


  //------------------------------------------------------------------------------------------
  // New event management
  //------------------------------------------------------------------------------------------
  
    public void addcustoListener(custoListener l) {
      listenerList.add(custoListener.class, l);
    }
    public void removecustoListener(custoListener l) {
      listenerList.remove(custoListener.class, l);
    }
    public void firecustoEvent(custoEvent e) {
        Object[] listeners = listenerList.getListenerList();
        VPMAppCATletTrace.println("+++++++++ Listeners for custoEvents. Nb=" + listeners.length );
        // Same pair-wise backward walk as for PE events.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==custoListener.class) {
                ((custoListener)listeners[i+1]).custoPerformed(e);
            }
        }
    }
    private Hashtable w_colWidths;
    public void custoPerformed(custoEvent e) {
        String label = e.getObjectName();
        // Only "WriteColWidths" events are kept, and their source is taken as the column-width
        // table.
        if (label.equals("WriteColWidths")) {
            w_colWidths = (Hashtable)e.getSource();
        }
    }
  
  //--------------------------------------------------------------------------------------
  // To manage Replace command
  //--------------------------------------------------------------------------------------
    public void replaceObject(XNode[] po, XNode[] ni) {
        instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
        // Nothing happens when the instance view is absent.
        if (dfv != null) {
            dfv.replaceObject(po, ni);
        }
    }

  //-----------------------------------------------------------------------------------------------
  // View handling for application properties !!
  //-----------------------------------------------------------------------------------------------
    public Boolean getShowComponentView() {
        productComponentView pcov = (productComponentView)getSubView(productComponentView.class);
        return pcov.getShowView();
    }

    public void setShowComponentView(Boolean bb) {
        // Unboxing makes a null argument throw NullPointerException.
        isPCoViewSettingOn = bb;
        productComponentView pcov = (productComponentView)getSubView(productComponentView.class);
        pcov.setShowView(bb);
        // Hiding the component view would leave an empty instance tree, so the root product is
        // expanded to fill it.
        if (bb == false) {
            // PCo view hidden => Have to populate class tree view if empty !!
            instanceClassView dfv = (instanceClassView)getSubView(instanceClassView.class);
            if (dfv != null && (dfv.getTree().getLength() == 0)) {
                if (PRC != null) {
                    getItemInstanceModel().expand(PRC.getXNode());
                }
            }
        }
    }
}
