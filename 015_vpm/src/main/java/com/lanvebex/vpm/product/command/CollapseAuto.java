package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.filter.ConfigFilter;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The CollapseAuto command
 */

public class CollapseAuto extends Command implements  ActionListener, InstanceSelectedEventListener {
    // MasterCATlet
    private VpmApplicationCATlet myCATlet;
    //Filter model
    protected filterTreeNode[] masterFilters;
    // PRC activated ?
    private boolean isPRC = false;    
    //the State AttributesPanel
    private boolean myShowAttributPanel;
    //The CollapseTrace
    private Trace collapseTrace;
    
    private DMUFilterPanel myMasterPanel;
    
    /**
     * Configuration filter values on the PRC, taken in initialize() and written back after OK.
     * They stay null when there is no filter model or no PRC.
     */
    private FilterValue[] origConfigFilterValues = null;
    private FilterModel filterModel = null;
    private productClass PRC =  null;
    

    private instanceClassView myView = null;
    
    public void initialize() {
    	// get the trace
        collapseTrace=Trace.getInstance("instancesExpandTrace");
		collapseTrace.println("CollapseAuto - initialize()");
        
        myCATlet = (VpmApplicationCATlet) getMasterCATlet();               
        //On se positionne en ecoute des instanceSelectionEvent
        myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);
        
        // Recuperation de la vue
        myView=(instanceClassView)myCATlet.getSubView(instanceClassView.class);
        
        // Always holds exactly one root, set in both branches below.
        masterFilters=new filterTreeNode[1];
        if(myCATlet.getCompoundFilter()==null){
		    collapseTrace.println("myCATlet.getCompoundFilter() = null");
            // Without a compound filter a new DMUFilterRoot is built and given a config context
            // and, if present, the DMU filter container.
            masterFilters[0]=new DMUFilterRoot(true);
            
            // on initialise le masterFilters avec le CurrentConfigContext ( selection d'arbre )
            CellTree[] selection=myCATlet.getItemInstanceModel().getCurrentSelection();
            if(selection!=null){
				collapseTrace.println("selection != null");
                
		            // Construction du bloc Context
		            DefaultCurrentConfigContext currentConfigContext=new DefaultCurrentConfigContext(((JCATlet) myCATlet).getClientID(),((JCATlet) myCATlet).getServerHost());
		            
		            // appel a l'appli encapsulee via setCurrentConfigContext.
		            
		            currentConfigContext.setCurrentContextID(myCATlet.getCurrentContextID());
		            currentConfigContext.setCurrentProduct(myCATlet.getCurrentProduct());
		            currentConfigContext.setConfigurableObject(myCATlet.getConfigurableObject());
		            currentConfigContext.setAction(myCATlet.getAction());
		            masterFilters[0].setCurrentConfigContext(currentConfigContext);
		            if (myCATlet.getDMUFilterContainer() != null )        
		            	((DMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer());
            }
            else{
            	    // Without a tree selection the CATlet itself is handed over as the config
            	    // context.
            	    masterFilters[0].setCurrentConfigContext(myCATlet);
            		if (myCATlet.getDMUFilterContainer() != null )        
            			((DMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer());
            }
        }else{
            // Pour la recherche dans arbre VPM, on force le filtre compose passe en parametre
		    collapseTrace.println("myCATlet.getCompoundFilter() != null");
            // The compound filter is used as is; no context is set and no container is merged.
            masterFilters[0]=myCATlet.getCompoundFilter();
            
        }
        
        //On recupere le filterModel et la PRC
        filterModel = myCATlet.getFilterModel();
        PRC =  myCATlet.getCurrentProductRootClass();
        
        //Seulement si on a un filterModel et une PRC
        if ((filterModel != null) && (PRC != null)){  
            	
			// The last Node of an XNode's path is the node it denotes; its UUID and Name identify
			// the PRC here. Nodes must not be empty.
			byte[] uuid = PRC.getXNode().Nodes[PRC.getXNode().Nodes.length - 1].UUID;
			EnvironmentModel toute = new EnvironmentModel();
			String prcUUID = new String(UUIDObject.seqToString(uuid));
			toute.setSavedEnvironment("PersistentDMUProduct", PRC.getXNode().Nodes[PRC.getXNode().Nodes.length - 1].Name);
			toute.setSavedEnvironment("PersistentDMUProductUUID", prcUUID);
            
            // Only reached when both filterModel and PRC exist, so a non-null value here implies a
            // non-null PRC when it is restored.
            origConfigFilterValues = filterModel.getFilter(PRC.getXNode());
            
            	
        }
   }
    
    /**
     * Also run by resume(), so each redisplay re-adds the OK and Cancel listeners and saves the
     * attribute-panel state again.
     */
    public void start() {
        //lancement de la vue du filtre
        masterFilters[0].getFilterRep();
        myMasterPanel=(DMUFilterPanel)masterFilters[0].getFilterPanel();
        
        myMasterPanel.setVisibleCommands(true);
        myMasterPanel.getOKButton().removeActionListener(this);
        myMasterPanel.getCancelButton().removeActionListener(this);
        myMasterPanel.getOKButton().addActionListener(this);
        myMasterPanel.getCancelButton().addActionListener(this);
        
        // With a compound filter the OK button is disabled, so only the DMUFilterRoot built in
        // initialize() reaches the OK branch of actionPerformed, which casts masterFilters[0] to
        // that type.
        if(myCATlet.getCompoundFilter()==null){
            // banner du mode expand automatic
            String collapseHelp = (VpmLanguage.VPMInstanceEditorRB.getString("AutomaticCollapse.ShortHelp"));
            ((CATJBanner)myMasterPanel.getBanner()).setText(collapseHelp);
            
        }else{
            
            myMasterPanel.getOKButton().setEnabled(false);
        }
        
        // Enregistrement de l'etat de l'attribute panel puis hide
        myShowAttributPanel=myView.isAttributViewVisible();
        // Visibility is saved before hiding so stop() can restore it with
        // showOnlyTree(myShowAttributPanel).
        if(myShowAttributPanel)myView.showOnlyTree(false);
        
              
        //Le panel de droite devient l'arbre du filtre
        myView.setRightComponent(masterFilters[0].getFilterRep());
        
        // on passe en mode insertion d'enfants
        myView.setInsertMode(true);
        // The configuration filter child is found only by its display string and gets the CATlet
        // as its PE session before the user can press OK.
        if (masterFilters[0] instanceof DMUFilterRoot) {
            filterTreeNode[] allChildren=((DMUFilterRoot)masterFilters[0]).children;
            if (allChildren != null) {
                for(int i=0;i<allChildren.length;i++){
                    if(allChildren[i].toString().equals("Configuration Filter")){
                        ConfigFilter configFilter=(ConfigFilter)allChildren[i];
                        if(configFilter!=null){
                         	collapseTrace.println("Defining a Configuration Filter -set the PE SEssion");
                        	configFilter.setCurrentPESession(myCATlet);
                        }
                    }
                }
            }
        }
    }
    
    // appele lorsque la commande est masquee
    public void stop() {
        // on passe en mode edition
        myView.setInsertMode(false);
        //reaffichage des attributs a l'etat anterieur
        myView.showOnlyTree(myShowAttributPanel);
    }
    
    // appele pour detruire les ressources de la commande
    public void cleanup() {
        //Suppression des listeners (terminaison de la commande); 
        myMasterPanel.getOKButton().removeActionListener(this);
        myMasterPanel.getCancelButton().removeActionListener(this);
        
        myCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);
    }
    
    // appele lorsque la commande commence a etre cachee 
    public void suspend() {
        // Hiding the command leaves insert mode and restores the attribute panel, exactly as
        // stop() does.
        stop();
    }
    
    // appele lorsque la commande commence a etre affichee
    public void resume() {
        start();
    }
    
    // comportement de la commande sur un InstanceSelected : aucun traitement
    public void InstanceSelected(InstanceSelectedEvent event) {
        switch (event.getType()) {
            default :
                break;
        }
    }
    
    // Comportement lorsqu'un Action est perfome
    public void actionPerformed(ActionEvent event) {
        
        if(event.getSource()==myMasterPanel.getOKButton()){
            
			collapseTrace.println("################OK button in actionPerformed()");
            // A configuration filter whose checkValues() fails ends the handler without firing the
            // command event, so the panel stays open for correction.
            filterTreeNode[] allChildren=((DMUFilterRoot)masterFilters[0]).children;
            if (allChildren != null) {
				collapseTrace.println("################allChildren != null");
                for(int i=0;i<allChildren.length;i++){
                    if(allChildren[i].toString().equals("Configuration Filter")){
                        ConfigFilter configFilter=(ConfigFilter)allChildren[i];
						collapseTrace.println("################About to call checkValues() on the configfilter");
                        if(!configFilter.checkValues()){
                            return;
                        }
                    }
                }
                
            }
        
            
            // 1. cas ou le panel est vide
            // -------------------------
            if(((DMUFilterRoot)masterFilters[0]).children==null){
                ( this).fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                // An empty filter tree ends the command with no collapse and no filter restore.
                return;
            }
            // 2. cas ou le panel ne l'est pas
            // -------------------------------
            
            
            //sinon 
            // 1- recuperation de l'instance courante dans l'arbre
            CellTree[] selection=myCATlet.getItemInstanceModel().getCurrentSelection();
            // Only the first selected cell is collapsed. With no selection the steps below still
            // restore the filters and end the command.
            if(selection!=null){
				collapseTrace.println("################selection != null");
                // 2- Passer au filtre ce qu'il faut (currentConfigContext receiver synchro dans le masterCATlet)
                masterFilters[0].setFilter();
                expandOptionsFilterResult(selection[0]);
            }
            
            // rétablissement du filtre par défaut
            if (myCATlet.getDMUFilterContainer() != null) {
                collapseTrace.println(" ==> CollapseAuto : restore l'ancien filtre");
                collapseTrace.println(myCATlet.getDMUFilterContainer().toString());
                myCATlet.applyDMUFilterContainer(myCATlet.getDMUFilterContainer(),false);
            }
            
            //On repositionne le filtre initial
            if ((origConfigFilterValues != null) && (origConfigFilterValues.length > 0)){
                // PRC is non-null here because origConfigFilterValues is only filled when PRC
                // exists.
                filterModel.setFilterOnPRC(PRC.getXNode(),origConfigFilterValues);
            }
            
            // 5- selection du node dans le panel client
             if(PRC!=null)myView.selectObjectInView(PRC.getXNode());

        

        }else{
            // Any source other than OK, i.e. Cancel, only resets the current CH to the CATlet's
            // own name before ending the command.
            String currentCHName = myCATlet.getCurrentCHName();
            myCATlet.getProductContextModel().setCurrentCH(currentCHName);
                        
        }
        
        // return to previous command
        ( this).fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
        
    }

    /**
     * Refreshes the selected branch, compares old and new nodes by UUID and gives every old node a
     * signed level: positive if still present, negative if collapsed. The branch is then replaced
     * in the view by the old nodes with those levels.
     */
    private void expandOptionsFilterResult(CellTree selection) {
        int levelV =0 ; //si l'utilisateur veut tout developper
        int levelValue= -1 ; //si l'utilisateur choisi un niveau de filtre
        
        String maxLevel = ((DMUFilterRoot)masterFilters[0]).getSelectedExpandOption();
        
        if(maxLevel!= null  ){
            if( maxLevel.equals("ALL")){
            //developpement de tout les noeuds de temp1 ...
                levelV = 0;
            }else{
                try {
                    if(!maxLevel.equals("DMU")){
        
                        levelV = Integer.parseInt(maxLevel, 10);
                        levelValue = 1; // le noeud courant + les filles au niveau s+curique  
                    }
                } catch (NumberFormatException e ) {
        
                  // Montre le type de l'erreur
                  CommonSupport.sendNonAckMessage(0, new String("Wrong expand option : " + e.getMessage()));
                }
            }
        }


        // Init bidon pour eviter un uninitialized variable warning
        XNode[] newXNode = {};

        // Look for instanceClassView
    	instanceClassView myView = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
    	
		XNode[] oldXNodeSeq = myView.getTreeXNode(selection);
		
		try {
			newXNode = myCATlet.getProductContextModel().refreshInstances(oldXNodeSeq, false);
    	
    		// Sorting works on separate arrays, so oldXNodeSeq keeps its tree order for setTreeIS.
    		// Levels are still written into oldXNodeSeq, found there by UUID.
    		XNode[] oldXNodeSeq_copy = new XNode[oldXNodeSeq.length] ;
    		for( int i = 0; i < oldXNodeSeq.length; i++ ){
				oldXNodeSeq_copy[i] = (XNode)oldXNodeSeq[i].clone();
			}
			XNode[] newXNode_copy = new XNode[newXNode.length] ;
			for( int i = 0; i < newXNode.length; i++ ){
				newXNode_copy[i] = (XNode)newXNode[i].clone();
			}
	    	sortXNode oldEntryNodes = new sortXNode(oldXNodeSeq_copy), newEntryNodes = new sortXNode(newXNode_copy);
	    	// Both sides are sorted by the same UUID-string key so the loop below can walk them in
	    	// step.
	    	QSortGeneric qs_expansion_new = new QSortGeneric(newEntryNodes);
	    	QSortGeneric qs_expansion_old = new QSortGeneric(oldEntryNodes);
	    	qs_expansion_old.startSort();
	    	qs_expansion_new.startSort();
	    	int cpt1 = 0, cpt2 = 0, size1 = oldEntryNodes.baseSeq.length ;
	    	int size2 = newEntryNodes.baseSeq.length ;
	        
	    	if (collapseTrace.getActive())
	    	{
	    		collapseTrace.println("\n\n oldXnodeSeq : size = "+oldXNodeSeq.length);
				for(int i=0; i<oldXNodeSeq.length;i++)
				{
					Node currnode = oldXNodeSeq[i].Nodes[oldXNodeSeq[i].Nodes.length-1];
					collapseTrace.println("    oldXNodeSeq["+i+"] : "+currnode.Name+"   level : "+currnode.Level);
				}
				collapseTrace.println("\n newXnodeSeq : size = "+newXNode.length);
				for(int i=0; i<newXNode.length;i++)
				{
					Node currnode = newXNode[i].Nodes[newXNode[i].Nodes.length-1];
					collapseTrace.println("    newXNodeSeq["+i+"] : "+currnode.Name+"   level : "+currnode.Level);
				}     
			}       
	   
	    	// If the refresh returned more nodes than before, no level is changed and the branch
	    	// is re-set as it was.
	    	if(size2<=size1) //collapse should occurs
	    	{
	    	    // The walk treats the new set as a subset of the old one: on a mismatch only the
	    	    // old index moves. Example: old A,B,C,D and new A,C give A kept, B collapsed, C
	    	    // kept; D is handled by the trailing loop.
	    	    while ((cpt1!=size1) && (cpt2!=size2))
	    	    {
	    	    	collapseTrace.println(" Comparaison de l'arbre cpt1 : "+cpt1+"  cpt2 : "+cpt2);
	    	    	if (UUIDObject.compareOctetSeq(oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1].UUID, newEntryNodes.baseSeq[cpt2].Nodes[newEntryNodes.baseSeq[cpt2].Nodes.length-1].UUID)) 
	    	    	{ 
	    	    		// Nodes are the sames
					    collapseTrace.println("  Nodes are the sames -> oldX : "+oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1].Name);
					    collapseTrace.println("                      -> newX : "+newEntryNodes.baseSeq[cpt2].Nodes[newEntryNodes.baseSeq[cpt2].Nodes.length-1].Name);
					    updateLevel(oldXNodeSeq, oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1], 1);
					    cpt1++;
					    cpt2++;
					 }
					 else // Collapse has occured
					   {
					  	collapseTrace.println(" collapse oldX -> oldX : "+oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1].Name);
					  	collapseTrace.println("               -> newX : "+newEntryNodes.baseSeq[cpt2].Nodes[newEntryNodes.baseSeq[cpt2].Nodes.length-1].Name);
					  	updateLevel(oldXNodeSeq, oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1], -1);
					   cpt1++;
					   }
					}
					// Old nodes left after the new set is exhausted are all collapsed.
					for (; cpt1!=size1; cpt1++)
	                {
					    	updateLevel(oldXNodeSeq, oldEntryNodes.baseSeq[cpt1].Nodes[oldEntryNodes.baseSeq[cpt1].Nodes.length-1], -1);
					}
	    	}
		    }catch(Exception e){
		     	// On any failure the wait cursor is hidden, the filter is reset, the error is
		     	// shown and the branch is left as it was.
		     	CommonSupport.hideWaitingCursor();
		     	e.printStackTrace();
		     	masterFilters[0].applyReset();
		     	CommonSupport.sendNonAckMessage(0, "Collapse failed : " + e.getMessage());
		     	return;
		    }
		    
			// Reached only when the refresh succeeded.
			masterFilters[0].applyReset();		
			if (collapseTrace.getActive())
			{
				collapseTrace.println("\n\n Final XNodeSeq :");
				for(int i=0; i< oldXNodeSeq.length;i++)
				{
					Node currnode = oldXNodeSeq[i].Nodes[oldXNodeSeq[i].Nodes.length-1];
					collapseTrace.println(" XNodeSeq["+i+"] : "+currnode.Name+"   level : "+currnode.Level);
				}
			}
								
    		// get the father node
    		CellTree selectedNode = selection.getFather();
    		
			// cut the child  
			myView.cutChild(selection); 
			
			// add the nodes with their updated levels
			myView.setTreeIS( selectedNode ,  oldXNodeSeq);
    }

   /**
    * Finds the first entry with aNode's UUID and a non-negative level, then sets its level to
    * |level| * sense. Example: level 3 with sense -1 becomes -3; depth is kept and only the sign
    * changes.
    */
   void updateLevel(XNode[] Seq, Node aNode, int sense )
   {
    	int pos=0;
    	short newLevel;
    	for(int i=0; i<Seq.length; i++){
			if(UUIDObject.compareOctetSeq(Seq[i].Nodes[Seq[i].Nodes.length-1].UUID, aNode.UUID)){
				if(Seq[i].Nodes[Seq[i].Nodes.length-1].Level >= 0){
					pos=i;
					break;
				}
			}
		}
		// Should only be -1 or 1
		newLevel=(short)(( Math.abs(Seq[pos].Nodes[Seq[pos].Nodes.length-1].Level)) * sense);
		Seq[pos].Nodes[Seq[pos].Nodes.length-1].Level=newLevel;
		
		return;
	}
    
     /**
      * Adapter letting QSortGeneric reorder baseSeq in place. The container argument is ignored,
      * and the sort key is the UUID string of each XNode's last Node.
      */
     class sortXNode implements SortableObjectsInterface {

		public XNode[] baseSeq;

		public sortXNode(XNode[] theSeq)
		{
			baseSeq = theSeq;
		}
		/**
		 * returns for container T the object at index
		**/
		public Object getObjectChildAt(Object containerT, int index) {
			return UUIDObject.seqToString( baseSeq[index].Nodes[baseSeq[index].Nodes.length-1].UUID);
		}

		/**
		 * swap two objects in container T
		**/
		public void swapObjects(Object object, int i, int j)
		{
			XNode tmpObj = baseSeq[i];
			baseSeq[i] = baseSeq[j];
			baseSeq[j] = tmpObj;
		}
    
    	public int getObjectSize(Object object)
		{
			return baseSeq.length;
		}
	}
}
