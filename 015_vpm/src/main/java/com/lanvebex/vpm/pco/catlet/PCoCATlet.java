/*
 * Builds the product component workbench: a horizontal split pane with a product component tree
 * view on the left and an identity card on the right. Three server-backed models (product context,
 * product component, item instance) are created only when the starting model reports a connection.
 * Node events travel from the product component model through two sub-models to this CATlet, which
 * records the selected node and refreshes the identity card. When the identity card reports an
 * update, propertyChange writes it back into the tree. The models, views and identity card must
 * exist before subscribeSubView runs, and cleanup undoes those subscriptions.
 */
package com.lanvebex.vpm.pco.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.catlet.view.templateComponentView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreePath;

/**
 * Main CATlet Class. It manages the model and the View and its subviews of the
 * VPM Product Component workbench.
 */
// PCoCATlet extends JCATlet
// implements ContextualMenuListener & productComponentEventListener 
// for the handling of the product events
// PropertyChangeListener for update from identity card
// PortalURLHandler for enovia portal URL 
// PersistentCATlet
public class PCoCATlet
    extends JCATlet
    implements ContextualMenuListener, PropertyChangeListener, productComponentEventListener, PortalURLHandler
           	   ,PersistentCATlet 
{
  private productClass                          myPRC          = null;
  /**
   * Sub-model that receives events from the product component model and relays them to this
   * CATlet; its property changes drive myView.
   */
  private ProductComponentSubModel      	    myModel        = null;
  /**
   * Node named by the most recent productComponentActionPerformed event, including unselect
   * events; it is null until the first event arrives.
   */
  private productComponent					  	selectedPCo     = null;
  private productComponentView					myView         = null;
  
  // identity card
  private IdentityCardMain2              		myIdentityCard = null;
  
  /**
   * Left side holds the tree view GUI; right side holds the identity card UI, an empty placeholder
   * panel, or nothing while the properties view is hidden.
   */
  private JSplitPane                    	mySplit = null;
  
  /**
   * Read from the starting model and passed to every server model and to the identity card.
   */
  protected String                      	markerServer = null;
  
  // PCo template 
  private templateComponentView 	templateView		= null;
  private TemplateComponentSubModel 		templateModel 		= null;
  /**
   * Set only by loadPCo, from the node it selects in the tree.
   */
  private XNode PRCroot;	//PRC top node
	/**
	 * Starts true, so the identity card is shown by default.
	 */
	private boolean                 		isPropertiesViewVisible = true;
	private int                            	mySavedDividerLocation  = -1;

	/**
	 * Identity card view index kept across re-initialisation; a value of -1 from getCurrentView is
	 * stored as 0.
	 */
	private int 							currentIDCardIndex = 0;
  
  
  /**
   * Creates a CATlet for the treeview viewer of GCo
   */  
  public PCoCATlet ()
  {
    super(false);
    // creation of the models
    
    super.models = new Model[3];
    // One sub-view slot, filled with myView further down.
    views = new ViewInterface [1];  // 1 subView


    // creation of the starting model
    // for the initialization of the environnement
    StartingModel startModel = new StartingModel(getClientID(), getServerHost());
    // The marker server is read first because every model constructor below takes it.
    markerServer             = startModel.getMarkerServer();

    // When not connected, all three model slots stay null and the model getters return null;
    // subscribeSubView, unsubscribeSubView and cleanup guard against this.
    if (startModel.isConnected())
    {
      super.models[0] = new ProductContextModel(getClientID(), getServerHost(), markerServer);
      super.models[1] = new ProductComponentModel(getClientID(), getServerHost(), markerServer);
      // The item instance model's thread is started here; cleanup later unsubscribes it and
      // removes it as a global publisher.
      super.models[2] = new ItemInstanceModel(getClientID(), getServerHost(), markerServer);
      ((ItemInstanceModel) super.models[2]).startThread();
    }

    // creation of the product component model
    myModel = new ProductComponentSubModel();
    // The view gets both its sub-model and this CATlet.
    myView = new productComponentView(myModel, this);
    
    // creation of the product component model in the template
    templateModel = new TemplateComponentSubModel();
    templateView = new templateComponentView(templateModel);
    
    myView.setBorder(null);  
    views[0] = myView;
    
    // The identity card must exist before subscribeSubView, which registers this CATlet as its
    // property listener.
    myIdentityCard = new IdentityCardMain2(markerServer, getServerHost());
    myIdentityCard.setConfigStatusToTitle(false);
    
    // Runs after the models, both sub-models, both views and the identity card exist, because it
    // attaches listeners to all of them.
    subscribeSubView();
    setBorder(new EtchedBorder());
    // Continuous layout is on. The identity card UI is the initial right component, matching the
    // default visible state.
    mySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, ((vpmApplicationSubView)myView).getGUI(), myIdentityCard.getUI());
    mySplit.setBorder(new EtchedBorder()); 
    setBorder(new EtchedBorder());
    add(mySplit);  
         
    // The workbench title comes from the product component resource bundle.
    setName(VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle"));
    
    setMenubarVisible(true);
    setStatusBarVisible(true);
  }
  
  
  public void activate()
  {
    
  }
  
  public void deactivate()
  {
    
  }

  /**
   * Cleaning before destroying 
   */
  public void cleanup()
  {
    // Removes the listeners before the item instance model is detached, in the reverse order of
    // construction.
    unsubscribeSubView();
    // The instanceof test is also false when the slot is null, which happens when the starting
    // model was not connected.
    if ( (super.models[2] != null )&( super.models[2] instanceof ItemInstanceModel))
    {
      ((ItemInstanceModel) super.models[2]).unsubscribeSubModel() ;  
      Hookup.getGlobalHookup().removePublisher(super.models[2]);
    }
  }
  
  
  /**
   * The menubar configuration filename
   * @return String Filename of the menubar configuration
   */
  public String getWorkshopFilename ()
  {
    return "VPMProductComponent.workshop";
  }
  
  public ProductContextModel getProductContextModel() {
    // Returns null when the starting model was not connected.
    return (ProductContextModel) models[0];
  }
  public ProductComponentModel getProductComponentModel() {
    return (ProductComponentModel) models[1];
  }
  public ItemInstanceModel getItemInstanceModel() {
    return (ItemInstanceModel) models[2];
  }
  
  /**
   * Subscribes the CATlet to its subviews and its models
   */
  public void subscribeSubView() {
    // Builds the chain from the product component model to both sub-models. Each sub-model then
    // forwards to this CATlet, and its property changes reach its matching view.
    if (getProductComponentModel() != null) {
      getProductComponentModel().addProductComponentEventListener(myModel);
      getProductComponentModel().addProductComponentEventListener(templateModel);
    }
    
    myModel.addProductComponentEventListener(this);
    templateModel.addProductComponentEventListener(this);
    
    myModel.addPropertyChangeListener(myView);  //  modification of property from the model
    templateModel.addPropertyChangeListener(templateView);  //  modification of property from the model
    
    // for PCo, get notification from identity card when VPM object updated
    myIdentityCard.addPropertyChangeListener(this);
  }
  
  
  /**
   * Unsubscribes the CATlet to its subviews and its models
   */
  public void unsubscribeSubView() {
    // Detaches in roughly the reverse order of subscribeSubView; the component model is guarded
    // because it may be null.
    myIdentityCard.removePropertyChangeListener(this);
    myModel.removePropertyChangeListener(myView);
    templateModel.removePropertyChangeListener(templateView);

    templateModel.removeProductComponentEventListener(this);
    myModel.removeProductComponentEventListener(this);
    if (getProductComponentModel() != null) {
      getProductComponentModel().removeProductComponentEventListener(myModel);
      getProductComponentModel().removeProductComponentEventListener(templateModel);
    }
  }

 
  public String getMarkerServer()
  {
    return markerServer;
  }

  /**
   * Sets the right component that will be display in the
   * right side of this CATlet. 
   */
  public void setRightComponent(Component comp)
  {
    // A null component is ignored and the current right side stays as it is.
    if (comp != null)
    {
      // The divider position is read before the swap so the new component can keep it.
      int location     = mySplit.getDividerLocation();
      // Leaves 500 pixels for the right side; for example, a width of 1200 gives a position of
      // 700, and this can be negative on narrow windows.
      int defaultIDpos = getWidth() - 500;    // default 500 pixel for idCard
      
      if (mySplit.getRightComponent() != null)
        mySplit.remove(mySplit.getRightComponent());
      mySplit.setRightComponent(comp);
      
      if (isPropertiesViewVisible)
      {
        int maxoffset = mySplit.getMaximumDividerLocation();
        int minoffset = mySplit.getMinimumDividerLocation();
        // Clamps the saved position. Above the maximum it uses the maximum; at or below the
        // minimum it uses the default. For example, with min 10 and max 1100 on a 1200-wide
        // CATlet, 1500 becomes 1100, 5 becomes 700, and 600 stays 600.
        int pos       = location > maxoffset ? maxoffset : location <= minoffset ? defaultIDpos : location;

        mySplit.setDividerLocation(pos);
      }
      else
        mySplit.resetToPreferredSizes();
    }
  }
  
  // get the right component 
  public Component getRightComponent()
  {
  	// Null while the properties view is hidden.
  	return mySplit.getRightComponent();
  }
 
 
  /**
   * Remove the component comp from the content pane of this CATlet
   *
   * @param comp The component to be removed.
   */
  public void removeComponent(Component comp)
  {
    // Only the remove call changes the split pane; a null pane or component does nothing.
    if ( (mySplit != null) && (comp != null) )
    {
      comp.getMinimumSize();
      mySplit.getMinimumDividerLocation();
      mySplit.getMaximumDividerLocation();
      mySplit.remove(comp);
    }
  }   
    
  
  
  /**
   * Shows or hides the identity card on the right side of the split pane
   *
   * @param flag true to show the identity card of the selected PCo
   */
  public void setPropertiesCardVisible(boolean flag)
  {
  
  	// Returns early when the state is unchanged. For that reason productComponentActionPerformed
  	// sets the flag to false first when it wants the card rebuilt.
  	if ( flag == isPropertiesViewVisible ) 
    	return;
    	
    if ( (mySplit != null) && (myIdentityCard != null) ) 
    {
      // The flag is updated before any node lookup, so it changes even when no node is selected.
      isPropertiesViewVisible = flag;
      
      // Hiding removes whatever is on the right side of the split pane.
      if ( !isPropertiesViewVisible ) 
        mySplit.remove (getRightComponent());

      else 
       {
      	// Showing with no selected node changes only the flag and leaves the right side empty.
      	if(selectedPCo!=null)
           {       	
            // Re-reads the selected node from the item instance model by UUID in "read" mode. A
            // null result shows an empty panel instead of the card.
            XNode ncomp =  getItemInstanceModel().getXNode (((VpmCorbaNode)selectedPCo).getNode().UUID, "read");
               if (ncomp == null) 
               {
                 setRightComponent(new JPanel());
              }
            else{  
            
            // The current view index is saved before re-initialisation and restored afterwards, so
            // the user stays on the same card view.
            currentIDCardIndex = myIdentityCard.getCurrentView();
            if (currentIDCardIndex == -1)
              currentIDCardIndex = 0;
            
            myIdentityCard.InitializeIdentityCard  ( ncomp,
                                                     ncomp.Type, "CATVpmVDAModify",
                                                     VpmConstants.getTypeObjectCall(ncomp.Type));
                                                     
               			 myIdentityCard.setCurrentView (currentIDCardIndex);
                         setRightComponent(myIdentityCard.getUI()); 
                    }
           }
       }
    }
    
  }

  /**
   * Returns the current expansion state of the properties view
   */
  public boolean isPropertiesViewVisible() {
    return isPropertiesViewVisible;
  }




/*************************************************/
/*** implement contextualMenuListener interface***/
/*************************************************/
  public void contextualMenuDisplayAsked(ContextualMenuEvent event)
  {
  }

  public void contextualMenuCreationAsked(ContextualMenuEvent event)
  {
    // The popup content depends on the type of the selected node's XNode.
    setContextualMenuByType(event,((VpmCorbaNode)selectedPCo).getXNode().Type);
  }

  public void contextualMenuSelected(ContextualMenuEvent event)
  {
  }
/*********************************************/
/**********END ContextualMenuListener**********/
/*********************************************/


  
//functions from productComponentEventListener
	public void productComponentActionPerformed(VpmNodeEvent event) {
		 TreePath path = null;
		// Every event type replaces selectedPCo, including unselection events.
		selectedPCo = (productComponent)event.getVpmNode();    //all become PCo, so no type judgement
		switch(event.getType()) {			
			case VpmNodeEvent.NODE_SELECTED:
				// The status bar is cleared by writing a string of blanks.
				displayStatusBarMessage
				("                                                              ");
				getProductComponentModel().changeSelection(selectedPCo,true);
				// To force a card refresh, the flag is set false and the divider saved before the
				// call. Otherwise setPropertiesCardVisible(true) would return at once.
				if(isPropertiesViewVisible)     //the right panel should be displayed
					{
					isPropertiesViewVisible = false;
                	mySavedDividerLocation = mySplit.getDividerLocation();
					setPropertiesCardVisible(true);   			
             		}
				break;
			// The GCo variants also pass the event's tree path to the model.
			case VpmNodeEvent.GCO_NODE_SELECTED:
				displayStatusBarMessage
				("                                                              ");
				path = event.getPath();
				getProductComponentModel().changeSelectionGCo(selectedPCo,path,true);					
				break;
			case VpmNodeEvent.NODE_UNSELECTED:
				getProductComponentModel().changeSelection(selectedPCo,false);					
				break;
			case VpmNodeEvent.GCO_NODE_UNSELECTED:
				path = event.getPath();
				getProductComponentModel().changeSelectionGCo(selectedPCo,path,false);					
				break;	
		}
	}
	
	private void setContextualMenuByType(ContextualMenuEvent event,String pcoType)
  	{
  		JPopupMenu popupMenu         = null;

    	// Uses the event's popup menu, or falls back to the contextual object cast to a popup
    	// menu.
    	if((popupMenu = event.getPopupMenu())==null)
          		popupMenu = (JPopupMenu) event.getContextualObject();
    	
    	// Only these two types fill the menu; any other type leaves it as it is.
    	if(pcoType.equals("ENOVIA_VPMProductRootClass"))
      	{ 
            fillContextualMenu(popupMenu, "GenericComponentPRCPopup");
  		}
  		else if(pcoType.equals("ENOVIA_V508GenericComp"))
  		{
            fillContextualMenu(popupMenu, "GenericComponentPopup");
  		}
  	}
  	
  	/**
   * load the Tree view when double click a pco
   */ 
  public void loadPCo ( byte[] comp_UUID)
  {
      CommonSupport.hideWaitingCursor();
      //get the complete tree from UUID
       ItemInstanceModel _itiModel = getItemInstanceModel();
       // The root node is fetched with an empty mode string; only its Name is used, to pick which
       // returned entry to select.
       XNode rootXNode = _itiModel.getXNode(comp_UUID,"");        
       XNode[] tmp           = null;
       
         try {  
             // Runs the open-tree server command with a key built from the UUID and an empty first
             // field.
             ENOVIAppCommand _command = ENOVAppCommandFactory.createCommand("VDPContextopenPCoTreeOn");
             _command.setBObjectKeyParameter("Param0", new BObjectKey("",comp_UUID));
             
             // A failed execute shows an error dialog, but the result is still read afterwards.
             if (!_command.execute()) {
                 VpmUtilities.displayVPMErrorDialog(_command.getMessages());
             }   
             tmp = _command.getXNodeSeqResult("result");
       }
       catch (Exception _e) {   
            // On an exception tmp stays null, and the method returns without touching the view.
            System.err.println("Exception : " + _e.getMessage() );
            _e.printStackTrace();
       }
       finally {
         CommonSupport.hideWaitingCursor();
       }
       
      if (tmp == null)
            return;           //can not open the tree correctly
      
      int index=0;
      Node[] pco;   
      pco = new Node[tmp.length];
      // Takes the last node of each returned path. index ends at the last entry whose Name equals
      // the root's; with no match it stays 0.
      for (int i =0;i<tmp.length;i++){
      pco[i] =  tmp[i].Nodes[tmp[i].Nodes.length-1];
      if (tmp[i].Name.equals(rootXNode.Name))
            index = i;
      }

        // The full list goes to the component model before the view selects the root entry.
        Model _model = getProductComponentModel();
        ((ProductComponentModel)_model).setListOfPCo(tmp);
        
         // The selected entry is wrapped with the model's product root class, selected in the
         // view, and its XNode is kept as PRCroot.
         productComponent _pco = new productComponent(getProductComponentModel().getProductRootClass(), tmp[index]);
         myView.select(_pco);
         PRCroot = ((VpmCorbaNode)_pco).getXNode();
 }

  /**
   * Same server call and index search as loadPCo, but it stores the result as the template, wraps
   * the first node of the matching path, and selects it in the template view.
   */
  public void loadTemplate ( byte[] comp_UUID)
  {
  
       CommonSupport.hideWaitingCursor();
       //get the complete tree from UUID
       ItemInstanceModel _itiModel = getItemInstanceModel();
       XNode rootXNode = _itiModel.getXNode(comp_UUID,"");        
       XNode[] tmp           = null;
     
         try {  
             ENOVIAppCommand _command = ENOVAppCommandFactory.createCommand("VDPContextopenPCoTreeOn");
             _command.setBObjectKeyParameter("Param0", new BObjectKey("",comp_UUID));
             
             if (!_command.execute()) 
                 VpmUtilities.displayVPMErrorDialog(_command.getMessages());   
             tmp = _command.getXNodeSeqResult("result");
       }
       catch (Exception _e) {
            System.err.println("Exception : " + _e.getMessage() );
            _e.printStackTrace();
       }
       finally {
         CommonSupport.hideWaitingCursor();
       }

      if (tmp != null)
      {
      int index=0;
      Node[] pco;   
      pco = new Node[tmp.length];
      for (int i =0;i<tmp.length;i++){
      pco[i] =  tmp[i].Nodes[tmp[i].Nodes.length-1];
      if (tmp[i].Name.equals(rootXNode.Name))
            index = i;
      }
      
      Model _model = getProductComponentModel();
      ((ProductComponentModel)_model).setTemplate(tmp);
         
       // Unlike loadPCo, which wraps the whole entry, this wraps the entry's first node.
       productComponent _pco = new productComponent(getProductComponentModel().getProductRootClass(), tmp[index].Nodes[0]);
       templateView.select(_pco);   
      }
       //reload template top node
       JTree _tree =(JTree)myView.getTopComponent();
       // Always runs, even when the server call returned nothing. It resets the first-level
       // product component from the tree's root path, so the tree and the template stay consistent
       // when tiled.
       TreePath template_path = new TreePath(  _tree.getModel().getRoot());
  		myView.setFirstLevelPCo(template_path);     //do this to keep up consistance of PCo and template when Tiling
  }
  	
  	
  /**
   * Only the first portal URL is used; its UUID opens the product component tree.
   */
  public void handlePortalURL ( PortalURL[] array)
  {
        if(array!= null && array.length>0)
        {
        	EnoviaURL.getUUID(array[0]);
        	loadPCo(EnoviaURL.getUUID(array[0]));
        }
        else
        {
        	System.out.println("\t ==> Nothing in handlePortalURL");
        }


  }
    

  // for PCo, 
  // updates the selected PCo after its VPM object was modified in the identity card.
  public void propertyChange(PropertyChangeEvent evt) 
  {
    // Only the identity card's "getResult" property is handled; any other property name is
    // ignored.
    if ( evt.getPropertyName().equals("getResult") )
    {
      XNode fixupNode = null;
      XNode newVPM = ((XNode)evt.getNewValue());
      if (newVPM != null)
      {
        // update the PCo Info
        fixupNode = null;
        // Sends the first node of the updated object to the component model. A null result
        // rebuilds the card from the server through resetPropertiesCardVisible.
        fixupNode = getProductComponentModel().updatePCo(newVPM.Nodes[0]);
        
        // update fails
        if (null == fixupNode) 
        {
          resetPropertiesCardVisible();
          return;
        }
      
    
      
        // keep the expanded status of the selected node
        fixupNode.Nodes[0].ExpandedStatus = ((VpmCorbaNode)selectedPCo).getNode().ExpandedStatus;        
        ((VpmCorbaNode)selectedPCo).setNode(fixupNode.Nodes[0]);

        // The tree is reloaded after the selected node is replaced, so its expanded state is kept.
        myView.reloadPCOInCurrentTree(selectedPCo);
      }
    }
  }

  /**
   * Whether the session has unsaved changes
   */
	public boolean isDirty() 
	{
	    // Unsaved changes are tracked by the product context model.
	    return getProductContextModel().isDatasChanged();
	}

  
	public void save() 
	{    
    	// message
	    String[] args = {	
	    	VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle") 
	    	}; 
			
    	// The catlet title is inserted as the first argument of the bundle's commit-message
    	// pattern.
    	String  messageLabel  = MessageFormat.format(
        					    VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), args);

    	String [] labelTab        = { BaseLanguage.getWidgetsString("Button_OK") , BaseLanguage.getWidgetsString("Button_Cancel") };
    	Image     displayableIcon = ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave") );
  
    	// The returned button index follows labelTab, so 0 means OK.
    	int button = CATJOvalButtonPane.createCATJOvalButtonPanel (this, labelTab, 
      	     						 0,
									 3, 
									 -1,
									 messageLabel, 
									 "Warning",
									 new ImageIcon(displayableIcon) );
  
    
		// Only OK commits. A failed save sends a non-acknowledged error message and leaves the
		// CATlet open; a successful save shows a status message and closes the CATlet.
		if ( button == 0 )
		{
	    	if ( !getProductContextModel().saveSession() ) 
	    	{
	      		CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
	    	}
	    	else
	    	{
				displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
				CommonSupport.closeCATlet(this,false); 
			}       		
			
		}
	}
	
	public productComponentView getProductComponentView()
	{
		return myView;
	}
	
	public templateComponentView getTemplateComponentView()
	{
		return templateView;
	}

	public XNode getPRCroot()
	{ return PRCroot;}
	
	/**
	 * Rebuilds the identity card in the same way as the showing branch of
	 * setPropertiesCardVisible, but skips the visibility flag and the null selection check.
	 */
	public void resetPropertiesCardVisible()
	{
			
    // A null lookup result puts an empty panel on the right side in place of the card.
    XNode ncomp =  getItemInstanceModel().getXNode (((VpmCorbaNode)selectedPCo).getNode().UUID, "read");
        if (ncomp == null) 
        {
        	setRightComponent(new JPanel());
        }
        else{  
        
		    	currentIDCardIndex = myIdentityCard.getCurrentView();
            	if (currentIDCardIndex == -1)
              		currentIDCardIndex = 0;

            	myIdentityCard.InitializeIdentityCard  ( ncomp,
                                                     ncomp.Type, "CATVpmVDAModify",
                                                     VpmConstants.getTypeObjectCall(ncomp.Type));
                                                     
			 myIdentityCard.setCurrentView (currentIDCardIndex);
             setRightComponent(myIdentityCard.getUI()); 
        }
	}
}
