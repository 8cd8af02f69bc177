package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.DefaultCfgFiltrable;
import com.lanvebex.vpm.config.command.DefaultConfigurable;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.searchApp.object.CompoundFilter;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * <br><b>Role:</b>
 * <p>
 * Catlet controler of the ENOVIA product editor
 * </p>
 */

public class VpmApplicationCATlet extends EnovJCATlet  implements DocumentEditorListener,ProductEditorListener,InstanceEventListener,productComponentEventListener, PersistentState,ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext,BOListener,BeanAggregateInterface,ComponentListener,VpmApplicationCATletInterface,IConfig,PortalURLHandler, ENOVIReplaceObject,ENOVIPECATlet,PropertyChangeListener,ENOVIPESession,custoListener, custoSource

{
  
  private productClass PRC;
  private String CHName;
  private Node PSNode;
  /**
   * Static fields: setting either property on one catlet changes it for all instances.
   */
  private static boolean isUserActionSelection_ = false;
  private static boolean isDMUFilterSelection_ = false;
  CompoundFilter PECompoundFilter = null;
  GenericContainer PEDMUFilterContainer = null;

  protected instanceClassView  myView;
  
      private boolean alreadyOpened=false;
static final Trace VPMAppCATletTrace      = Trace.getInstance("VPMApplicationCATlet");
  
private Vector subViewVector = null;

  
    private boolean isPCoViewSettingOn=true;
    private boolean loadedFromPS =false;
    private String  shortPSName = null;
    private boolean IsCopsLoaded = false;
    private XNode PSXNode;
   

 /**
  * Resets the instance view and identification, then shows the PCO view only when the setting is
  * on and PCOs are defined.
  */
 public void helperHandlePortalURL()
  {
  
       
              instanceClassView myView = (instanceClassView)getSubView(instanceClassView.class);
              if(myView != null)
              {
                      myView.cleanInstanceClassView();
              }   
        
        
            changeIdentification();
        getProductComponentModel().setProductRootClass(PRC);
        
        productComponentView pcoView = (productComponentView)getSubView(productComponentView.class);
        
        if(isPCoViewSettingOn())
        {
            if(arePCOsDefined())
            {
                pcoView.setShowView(new Boolean(true));
            }
            else
            {
                pcoView.setShowView(new Boolean(false));
            }
        }
        else
        {
            pcoView.setShowView(new Boolean(false));
        }
  

  }


    /**
     * Returns the logical paths of the given tech packs under one product root class, or null.
     * Null covers these cases: no PRCs for the tech packs, the current PRC not among them, the
     * user cancelling or choosing nothing, or no paths found.
     */
    private XNode[] handleInputTechPacks(XNode[] myTechPacks){
        
        XNode[] PRCNodeArray= ItemInstanceModel.getPRCsForTechPacks(myTechPacks);
                
        if(PRCNodeArray == null || PRCNodeArray.length == 0)
        {
            String unAssocPRC=VpmLanguage.VPMProductEditorRB.getString("NoIIsForTechPack");
            CATJOptionPane.showMessageDialog(this,unAssocPRC,BaseLanguage.getWidgetsString("Messages_Information"),   JOptionPane.INFORMATION_MESSAGE);
           VPMAppCATletTrace.println ("There are no PRCs (because there are no ii\'s) associated with the input tech pack(s).");

            return null;
            
        }
        else
        {
            int j;
            XNode PRCNode = null;
            
            // A current PRC without an XNode matches none of the branches below. PRCNode then
            // stays null and the method returns null.
            if(PRC != null && PRC.getXNode() != null){
                
                // PRCs are matched by the UUID of their first node only.
                byte[] PRCuuid = PRC.getXNode().Nodes[0].UUID;
                for( j=0; j<PRCNodeArray.length; j++) {
                    if( UUIDObject.compareOctetSeq( PRCuuid, PRCNodeArray[j].Nodes[0].UUID)) {
                        VPMAppCATletTrace.println("current PRC found in list of PRC's");
                        PRCNode = PRC.getXNode(); //found one for the current PRC
                        break;
                    }
                } // End of for

                // The loop only ends with j equal to the length when no break happened, that is,
                // when the current PRC was not found.
                if(j == PRCNodeArray.length)
                {
                   VPMAppCATletTrace.println("This PRC is not in the list of PRCs associated with this techpack.");
                                // There is no PRC associated with this TechPack in this context.
                         return null;
                }    
             
            } else if( PRC == null && PRCNodeArray.length > 1) {
                
                Object PRCList[] = new Object[PRCNodeArray.length];
                for( j=0; j<PRCNodeArray.length; j++)
                    PRCList[j]=PRCNodeArray[j].Name;    // create list of PRC's associated with the tech pack(s)
                final JList jlist = new JList( PRCList);        // create display list
                // The first entry is preselected, so pressing OK without clicking picks the first
                // PRC.
                jlist.setSelectedIndex(0);
                jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Shows at most 3 rows, for example 2 rows for 2 PRCs and 3 rows for 7.
                if( PRCNodeArray.length < 3)
                    jlist.setVisibleRowCount(PRCNodeArray.length);
                else
                    jlist.setVisibleRowCount(3);

                final JScrollPane jscroll = new JScrollPane(jlist);
                jscroll.setBorder(BorderFactory.createLineBorder(Color.black));

                CATJOptionPane catpane = new CATJOptionPane( jscroll , JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, null, null);                
                catpane.setPreferredSize(new Dimension(500, 200));
                JDialog dialog = catpane.createDialog( this, VpmLanguage.VPMProductEditorRB.getString("choosePRCtitle") );  
                dialog.pack();
                dialog.show();

                int userChoice = returnCode(catpane.getValue(), catpane.getOptions());
                // Any result other than OK ends the load with null.
                if( userChoice != JOptionPane.OK_OPTION) {
                    VPMAppCATletTrace.println("User canceled out of PRC selection.");
                                // user canceled out of PRC selection
                                return null;
                }
                
                int selectedindex = jlist.getSelectedIndex();
                
                if(selectedindex < 0){
                    // user didn't select a PRC
                    VPMAppCATletTrace.println("User selected no PRC.");
                                return null;
                }
                
                
                PRCNode = PRCNodeArray[selectedindex];  // This is the PRC the user picked 
            } else if ( PRC == null && PRCNodeArray.length == 1) {
                PRCNode = PRCNodeArray[0];  // there is only one to choose
            }

        
            if(PRCNode == null) {
                return null;
            }
             
            VPMAppCATletTrace.println("The PRC to be opened is "+PRCNode.Name);
        
            Vector logicalPathsFound = new Vector();
        
          // PRCNode is the XNode corresponding to the Product Root Class we need.
          for(int i = 0; i< myTechPacks.length; i++){
              
              XNode[] PathNode = null;
              PathNode = ItemInstanceModel.getTechPackLogicalPaths(myTechPacks[i] , PRCNode);
                if(PathNode != null){
                      for(int iii=0;iii<PathNode.length;iii++) {
                          logicalPathsFound.addElement(PathNode[iii]);
                      }
            
                }
            }
            
            XNode[] InputiiPacks = null;
            // With no paths found this returns null, not an empty array.
            if(logicalPathsFound.size() > 0){
                InputiiPacks = new XNode[logicalPathsFound.size()];
                logicalPathsFound.copyInto(InputiiPacks);
            }
            
            return InputiiPacks;
            
        }
    }

                    
                    
//----------------------------------

        /**
        * Stores the DMU filter container and passes it on to the instance view.
        */
        public void setDMUFilterContainer (GenericContainer gc)
        {
            PEDMUFilterContainer = gc;
            instanceClassView myView=(instanceClassView)getSubView(instanceClassView.class);
            myView.setDMUFilterContainer (gc);
        }
//----------------------------------
        public GenericContainer getDMUFilterContainer ()
        {
            return PEDMUFilterContainer;
        }
        
 public void applyDMUFilterContainer (GenericContainer gc)
        {
                // Applies only the configuration part by default.
                applyDMUFilterContainer (gc, true);
        }

 public void applyDMUFilterContainer (GenericContainer gc, boolean setConfigFilterOnly)
        {
                applyDMUFilter (gc, setConfigFilterOnly);
        }
        

//----------------------------------
        private void applyDMUFilter (GenericContainer gc, boolean setConfigFilterOnly)
        {
                VPMAppCATletTrace.println("$$$$$applyDMUFilter() - setConfigFilterOnly = "+setConfigFilterOnly);
                                
                                if ( PRC != null )
                                {
                                        if (setConfigFilterOnly == true)
                                        {
                                                PredicatServices service = new PredicatServices (null);
                                                FilterValue is[] = service.getConfigFilterFromGC (gc);
                                                        
                                                if (is != null)
                                                {
                                                        getFilterModel().setFilterOnPRC(PRC.getXNode(), is);
                                                }
                                        }
                                        else 
                                        {
                                                applyFiltersFromGC (gc);
                                        }
                                        // Check that the filter is really defined
                                        setFilter( getFilterModel().isFilterDefined(PRC));      
                                }
        }

//----------------------------------
        public CompoundFilter getCompoundFilter ()
        {
                return PECompoundFilter;        
        }
//----------------------------------
private void loadFromSingleBO( XNode singleNode, VPMCurrentConfigContext currentContext, CompoundContainer compoundContainer, GenericContainer dMUFilterContainer)
{
  boolean buildTree = true;
   VPMAppCATletTrace.println(" loadFromSingleBO = "+singleNode.Type);


  // Dispatches on the node type. Only the CV, CH and PS or product type branches leave buildTree
  // true. Unknown types load nothing but still reach the sort below.
  if(singleNode.Type.equals("ENOVIA_VPMContext"))  
  {
           loadFromContext(singleNode);
           buildTree = false;
  }
  else if(singleNode.Type.equals("ENOVIA_VPMProductRootClass"))  
  {
           loadFromPRC(singleNode);
           buildTree = false;
  }
  else if ((singleNode.Type.equals("VPMBOPartInstance")) || 
                (singleNode.Type.equals("VPMBOProductInstance")) ||
                    (singleNode.Type.equals("ENOVIA_V509VPMClash")) ||
                    (singleNode.Type.equals("ENOVIA_AFLAction") && singleNode.Nodes[singleNode.Nodes.length-1].DerivedType.equals(VpmConstants.GetPenetrationType()))
                ) 

  {
      XNode input[] = new XNode[1]; 
      input[0] = singleNode;
      loadFromPart(input,currentContext,compoundContainer,dMUFilterContainer);
      //don't need to rebuild tree informations already : done in loadfrompart itself.
      alreadyOpened=true;
      buildTree = false;
  }
  else if(singleNode.Type.equals("ENOVIA_CFGABLE_OBJECT"))  
  {
           loadFromCV(singleNode);
  }
  else if(singleNode.Type.equals("ENOVIA_CFHANDLER"))  
  {
           loadFromCH(singleNode);
  }
    else if((singleNode.Type.equals("ENOVIA_VPMProductSpecification")) || (singleNode.Type.equals("ENOVIA_PRODUCTTYPE")))  
  {
           loadFromPS(singleNode);
  }
  else 
  {
           buildTree = false;
  }
 
    if ( buildTree && PRC != null && PRC.getXNode() != null )
    {
        // The visibility check gets a clone, not the PRC's own XNode.
        XNode TmpXNode = (XNode)PRC.getXNode().clone();
        checkPCoViewVisibility(TmpXNode);
    }
    
    // After a (*lazy*) load we need to re-sort (*sortTree()*)
    // if so desired.
    if( getSortView() ) {
        myView=(instanceClassView)getSubView(instanceClassView.class);
        myView.sortTree(true);
    }   

}

   protected void loadFromCV(XNode cvNode) {

	Node outputPRCNode = null;

	// The CV is the last node of the path. A failed lookup is only printed, and the null check
	// below then returns before any state changes.
	try {
		outputPRCNode = getConfigModel().getPRCFromCV(cvNode.Nodes[cvNode.Nodes.length - 1]);
	} catch (Exception e) {
		e.printStackTrace();
	}

	if (outputPRCNode == null) {
		VPMAppCATletTrace.println("Returned null frm getPRCFromCV().");
		return;
	}

	// When the CV resolves to something other than a PRC, a message is sent and the current
	// product is left loaded.
	if (!outputPRCNode.Type.equals("ENOVIA_VPMProductRootClass")) {
		String[] inputStr = new String[2];
		inputStr[0] = outputPRCNode.Name;
		inputStr[1] = outputPRCNode.Type;
		CommonSupport.sendNonAckMessage(1,
				MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("invalidobjectforPrE"), inputStr));
		return;
	}

	// The old product is cleared only once a valid replacement PRC is known.
	if (PRC != null)
		clearCATlet();

	PRC = new productClass(outputPRCNode);        
	PRC.setCO(new ConfigurableObject(cvNode.Nodes[cvNode.Nodes.length - 1]));
		
	getProductContextModel().setCurrentPRC(PRC.getNode());

	// Reset the filter if it's not null 
	if (getFilterModel() != null)
		getFilterModel().resetFilter(PRC.getXNode());

	// Disable the filter
	setFilter(false);
	// on applique la config sur le serveur 
	setConfigOnServer();
	getProductComponentModel().setProductRootClass(PRC);
	if (getIsCopsLoaded()) {
		setIsCopsLoaded(false);
	}

	// The old value is always null, and the new value is the PRC.
	firePropertyChange("Product Initialisation", null, PRC);
	changeIdentification();
}
//----------------------


   /**
    * Load PRC and CV from Configuration Handler.
      */
    protected void loadFromCH(XNode handlerNode) {

        // The current product is cleared before the lookup. If the lookup fails, the method
        // returns with nothing loaded.
        if (PRC != null) {
            clearCATlet();
        }
        
        // get PRC and CV nodes associated to the CH.
        Node[] outputNodes = null;
        try{
            // Expects the PRC at index 0 and the CV at index 1. A shorter result ends in the
            // catch.
            outputNodes = getConfigModel().getPRCAndCVFromCH(handlerNode.Nodes[handlerNode.Nodes.length-1]);

            // Create PRC
            PRC = new productClass(outputNodes[0]);
        
            // Create CV
            PRC.setCO(new ConfigurableObject(outputNodes[1]));
        } catch (Exception e){
            return;
        }
        
        getProductContextModel().setCurrentPRC(PRC.getNode());

        
        CHName = handlerNode.Name;
        if(getIsCopsLoaded()){
            setIsCopsLoaded(false);
        } 

        // Without a config model the CH is not activated, but the filter is still turned on.
        if( getConfigModel() != null ){
            getConfigModel().activateCH( this.PRC.getNode(), this.PRC.getCO().getNode(), CHName);
        }
      
        setFilter( true);                
        setConfigOnServer();
        getProductComponentModel().setProductRootClass(PRC);
        
        // The flag behind this is static, so the prompt setting is shared by every catlet
        // instance.
        if (getPropertiesUserActionSelect()){
            promptForAction();        
        }
        // the event carries the PRC as new value
        firePropertyChange("Product Initialisation",null, PRC);
        changeIdentification();
    }
    //----------------------

   /**
    * Load PRC and CV from Product Specification . 
    * <br> 
    */
    protected void  loadFromPS(XNode handlerNode) 
    {
        loadedFromPS=true;
        PSXNode=handlerNode;
        
        if (PRC != null)
        {
            clearCATlet();
        }
        // get PRC and CV nodes associated to the PS.
        Node[] outputNodes=null;
        try
        {
            outputNodes = getConfigModel().getPRCAndCVFromPS(handlerNode.Nodes[handlerNode.Nodes.length-1]);
            // A single returned node is only a PRC. It is wrapped in a one-node XNode and handed
            // to loadFromPRC, and this method returns without firing its own property change.
            if (outputNodes.length == 1)
            {
                // only a PRC: load it directly
                Node[] nds = new Node[1];
                nds[0] = outputNodes[0];
                XNode xnd = new XNode(outputNodes[0].Name,outputNodes[0].Type, nds);
                loadFromPRC(xnd);
                return;
            }
            else
            {
                // Create PRC
                PRC = new productClass(outputNodes[0]);
                // Create CV
                PRC.setCO(new ConfigurableObject(outputNodes[1]));
                
                getProductContextModel().setCurrentPRC(PRC.getNode());
               
            }
        
            // A product type only enables the filter and applies the config. There is no PS
            // activation and no CH name computation.
            if (handlerNode.Type.equals("ENOVIA_PRODUCTTYPE"))
            {
                setFilter( true);                
                setConfigOnServer();
                getProductComponentModel().setProductRootClass(PRC);
            }
        
            if (handlerNode.Type.equals("ENOVIA_VPMProductSpecification"))
            {
            
                PSNode = handlerNode.Nodes[handlerNode.Nodes.length-1];

                    if( getConfigModel() != null )
                {
                    getConfigModel().activatePS( this.PRC.getNode(), this.PRC.getCO().getNode(), PSNode); 
                        }
            
                // Calcul du CH needed pour PS
                String myCHNames[] = getFilterModel().getCHNames( PRC.getXNode(), PRC.getCO().getXNode() );
                String CHnames = handlerNode.Name;
            
                if(CHnames != null )
                {  
                    shortPSName = parsePSName(handlerNode.Name);
                }
                    
                // Takes the first configuration handler name found as a substring of the handler's
                // name. A null entry ends the scan, so entries after the first null are never
                // checked.
                for (int i = 0; i < myCHNames.length; i++)
                {
                    if (myCHNames[i] == null ) break;                
                    if (null != CHnames && CHnames.indexOf(myCHNames[i]) != -1)
                    {
                        CHName=myCHNames[i];
                        break;
                    }
                }
                    // loadedFromPS is always true here because it is set at the start of
                    // loadFromPS. So whenever the handler name is non-null, the short PS name
                    // replaces any CH name matched by the loop above.
                    if (loadedFromPS && CHnames != null )CHName = shortPSName;

                // Pour les carryOver, le CH est vide
                if ( null != handlerNode && getConfigModel().isCarryOver(handlerNode) ){
                
                    setIsCopsLoaded(true);
                    CHName="";
                }
            
                setFilter( true);
                setConfigOnServer();
                getProductComponentModel().setProductRootClass(PRC);
            
                if (getPropertiesUserActionSelect())
                {
                    promptForAction();        
                }        
            }
            firePropertyChange("Product Initialisation",null, PRC);
            changeIdentification();
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }
//----------------------

    public boolean getIsCopsLoaded() {
    return IsCopsLoaded;
  }


    public void setIsCopsLoaded(boolean State) {
    IsCopsLoaded = State;
  }
  
  
  
      public Object[] getBeans()
  {
    // Returns a fresh array each call, and an empty one when no sub-view vector exists.
    if (subViewVector == null) return new Object[0];
    Object[] ret = new Object[subViewVector.size()];
    for (int i=0 ; i<subViewVector.size() ; i++){
      ret[i] = subViewVector.elementAt(i);
    }
    return ret;
  }

  /**
   * Only showing and hiding change the layout. Moves and resizes are ignored.
   */
  public void componentHidden(ComponentEvent e) {
    ((VpmApplicationView) views[0]).updateLayout();
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
  }

  public void componentShown(ComponentEvent e) {
    ((VpmApplicationView) views[0]).updateLayout();
  }

  //interface implementation for filter dialog
// <interface: CfgModelCallbacks>

        public CfgModel GetCfgModel() {
                // the config model is kept in slot 5 of the models array
                if (models[5] == null) 
                        models[5] = new CfgModel();
                // The config model is created on first request, so this never returns null.
                return (CfgModel) models[5];
        }
// </interface: CfgModelCallbacks>

// <interface: IConfig>

        public BaseObject getCurProdCtxModelModif() {
                return getProductContextModel().getCurrentCfgModif();
        }
        
        /**
         * Cette methode renvoie les objects selectionnes.
         */
        public CfgFiltrable[] GetCurrentSelection() {

            // Returns null, not an empty array, when nothing is selected.
            CfgFiltrable[] res = null;

            CellTree[] SelectedNodes = null;

            if(getItemInstanceModel().getCurrentSelection() != null){
                SelectedNodes = getItemInstanceModel().getCurrentSelection();

                int iNbOfSelectedNodes = SelectedNodes.length;

                res = new CfgFiltrable[iNbOfSelectedNodes];

                for(int i = 0; i < iNbOfSelectedNodes; i++){

CellTree currentCellTree = SelectedNodes[i];
XNode currentSelectedNode = currentCellTree.getXNode();
                    
                    // Each selected path is reduced to its last node's name and UUID.
                    Node currentSelectedLastNode = currentSelectedNode.Nodes[currentSelectedNode.Nodes.length-1];

                    // Creating vpm object
                    res[i] = new DefaultCfgFiltrable(currentSelectedLastNode.Name, currentSelectedLastNode.UUID);

            }
        }

            return res;
        }
        
        /**
         * Cette methode renvoi en general la racine de 
         * l'arbre d'instance.
         */
        public Configurable[] GetRoot() {

            Configurable res[] = null;

            productClass mPRC = getCurrentProductRootClass();

            // Returns null when the current PRC has no configurable object.
            if (mPRC.getCO() == null)
                return res;
            
            res = new Configurable[1];
            
            Node currentNode = mPRC.getCO().getNode();

            // Combines the PRC's name with the UUID and name of its configurable object node.
            res[0] = new DefaultConfigurable(mPRC.getXNode().Name, currentNode.UUID,
                    currentNode.Name);

            return res;
        }
        
        public Boolean getPropertiesUserActionSelect() 
        {
                return new Boolean(isUserActionSelection_);
        }

        public void setPropertiesUserActionSelect(Boolean propertiesAction) 
        {
                isUserActionSelection_ =propertiesAction.booleanValue();
        }
        
//---------------------------------------------
// DMU Filter Selection properties
//---------------------------------------------        
        public Boolean getPropertiesShowDMUFilter() 
        {
                return new Boolean( isDMUFilterSelection_);
        }

        public void setPropertiesShowDMUFilter(Boolean propertiesDMUFilter) 
        {
                isDMUFilterSelection_ = propertiesDMUFilter.booleanValue();

        }

// </interface: IConfig>
//----------------------

}
