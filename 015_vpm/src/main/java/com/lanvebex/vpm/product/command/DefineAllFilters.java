/*
 * Command that lets the user define and apply a compound product filter shown beside the instance
 * tree. It needs initialize first: that method takes the master CATlet, registers listeners, and
 * builds a new DMUFilterRoot or reuses the CATlet's compound filter in masterFilters[0]. start
 * puts that filter's panel into the instance view and hooks its OK and Cancel buttons, and stop
 * undoes the view changes; suspend and resume map onto stop and start. actionPerformed applies or
 * abandons the filter, refreshes the tree and ends the command by firing UNSELECTED. cleanup
 * releases children and every listener.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.filter.ConfigFilter;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/** Command invoked to define and activate a compound set of filters,
 *  among them the Configuration Filter used to define the configuration to be applied.
 */

public class DefineAllFilters extends Command
    implements ActionListener, PropertyChangeListener, InstanceSelectedEventListener {

	/**
	 * Master CATlet, set in initialize; every other method dereferences it, so initialize must run
	 * first.
	 */
	protected VpmApplicationCATlet myCATlet = null;
    /**
     * Only slot 0 is used; it holds the root filter that start, cleanup, actionPerformed and
     * expandOptionsFilterResult all read.
     */
    protected filterTreeNode[] masterFilters;
    /**
     * Set only when initialize builds a new DMUFilterRoot; when the compound filter is reused it
     * stays null and the restore near the end of actionPerformed is skipped.
     */
    protected GenericContainer mySaveFilter;
    protected boolean flagCollapse = false;
    protected boolean isPRC = false;
    /**
     * Whether the attribute view was visible when start ran, so stop and a selection change can
     * restore it.
     */
    protected boolean myShowAttributPanel;
    protected DMUFilterPanel myMasterPanel;
    private Trace trace = Trace.getInstance("DefineAllFilters");

  public void initialize() {

		trace.println(" ==> DefineAllFilters / initialize()");
	myCATlet = (VpmApplicationCATlet)getMasterCATlet();
	// These three registrations are undone one for one in cleanup.
	myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);
    ((JComponent) ((instanceClassView)myCATlet.getSubView(instanceClassView.class)).getTree()).addPropertyChangeListener(this);
    ((JComponent) myCATlet).addPropertyChangeListener(this);


    masterFilters = new filterTreeNode[1];
    // Without a compound filter, a new root is built, bound to the CATlet's config context and
    // merged with the container stored on the CATlet by an earlier OK or Cancel, so previous
    // filter values reappear.
    if (myCATlet.getCompoundFilter() == null) {
      masterFilters[0] =
          new DMUFilterRoot(true);
      masterFilters[0].setCurrentConfigContext(myCATlet);
      if (myCATlet.getDMUFilterContainer() != null){
         ((DMUFilterRoot) masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer());
       }
       mySaveFilter=((DMUFilterRoot) masterFilters[0]).getGenericContainer();
    } else {
    	
      masterFilters[0] = myCATlet.getCompoundFilter();	  
    }

  }

  public void start() {
	
	
	    
	   // A DMUFilterRoot builds its representation through the boolean overload with false; other
	   // roots use the no-argument form.
	   if (masterFilters[0] instanceof DMUFilterRoot) {
		     ((DMUFilterRoot) masterFilters[0]).getFilterRep(false);
	   }
	   else {
		    masterFilters[0].getFilterRep();
		     
	   }
	   myMasterPanel = (DMUFilterPanel) masterFilters[0].getFilterPanel();
	   myMasterPanel.setVisibleCommands(true);
	   // These listeners are added on every start, including through resume, after dropping any
	   // earlier registration, so each is registered once until cleanup.
	   myMasterPanel.getOKButton().removeActionListener( this);
	   myMasterPanel.getCancelButton().removeActionListener( this);
	   myMasterPanel.getOKButton().addActionListener( this);
	   myMasterPanel.getCancelButton().addActionListener( this);
	  		
		// A new root gets the localized dialog title; for a reused compound filter OK is disabled,
		// so only Cancel can close the command.
		if (myCATlet.getCompoundFilter() == null) {   
            String TITLE =
                VpmLanguage.VPMInstanceEditorRB.getString(
                    "DMUDefineFilterTitle.DialogItem");
            ((CATJBanner) myMasterPanel.getBanner()).setText(
                TITLE );
        } else {
            myMasterPanel.getOKButton().setEnabled(false);
        }
		
		trace.println(" before getSubView");
	    	instanceClassView do_istv = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
	    	 
	    	  trace.println(" before isAttributViewVisible");
		        // Remembered before the view changes so that stop can pass the same flag back to
		        // showOnlyTree.
		        myShowAttributPanel = do_istv.isAttributViewVisible();
	 	        if (myShowAttributPanel) {
	 	        	do_istv.showOnlyTree(false);
	 	        }
	 	        trace.println(" before getFilterRep");
		        // The filter representation becomes the right-hand component and insert mode is
		        // switched on until stop.
		        do_istv.setRightComponent(masterFilters[0].getFilterRep());
		  
			  do_istv.setInsertMode(true);
			  do_istv.refreshFilterView();
		
			
			if (masterFilters[0] instanceof DMUFilterRoot) {
			filterTreeNode[] children = ((DMUFilterRoot) masterFilters[0]).children;
			if (children != null) {
				for (int i=0; i < children.length;i++) {
					// Children are matched by their toString text; each one reading "Configuration
					// Filter" is cast to ConfigFilter and given the PE session.
					if ((children[i].toString().equals("Configuration Filter"))) {
			 			ConfigFilter theFilter = (ConfigFilter)children[i];
			 			if (theFilter != null) {
			 	    		 trace.println("Defining a Configuration Filter -set the PE SEssion");     				  
			 				 theFilter.setCurrentPESession(myCATlet);
			 			}	
				}
			  }	
			 
			}
			}
  }

  public void stop() {
	  		 trace.println(" ==> DefineAllFilters / stop()");
		  
	 	    instanceClassView do_istv = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
	      
	         
		  // Reverses what start did to the view: insert mode off and the earlier tree or attribute
		  // layout restored.
		  do_istv.setInsertMode(false);
		  do_istv.showOnlyTree(myShowAttributPanel);
  }

  public void cleanup() {
	  
			 trace.println(" ==> DefineAllFilters / cleanup()");		 		   
		   // Only a DMUFilterRoot exposes children; each child is cleaned up before the listeners
		   // are removed.
		   if (masterFilters[0] instanceof DMUFilterRoot) {
			 	              filterTreeNode[] children = ((DMUFilterRoot) masterFilters[0]).children;
			 	              if (children != null) {
			         	          	for (int i=0; i < children.length;i++) {
			         	          		children[i].cleanup();
			         	          	}
			         	}
		    }         
	     
		 	
		 	
		   
	    // Mirrors the button registrations made in start.
	    myMasterPanel.getOKButton().removeActionListener(this);
	    myMasterPanel.getCancelButton().removeActionListener(this);
	 	    	     
        	    ((JComponent) myCATlet).removePropertyChangeListener(this);
	    myCATlet.getItemInstanceModel().removeInstanceSelectedListener(this);
	    ((JComponent) ((instanceClassView)myCATlet.getSubView(instanceClassView.class)).getTree()).removePropertyChangeListener(this);
    
  }

  /**
   * Suspending only undoes the view changes, so the listeners stay registered.
   */
  public void suspend() {
        stop();
  }

  /**
   * Resuming rebuilds the panel and view through start; the remove-then-add in start keeps the
   * button listeners from doubling.
   */
  public void resume() {
        start();
  }

  public void propertyChange(PropertyChangeEvent evt) {
	  	   
          trace.println(" ==> DefineAllFilters / propertyChange"+ evt.getPropertyName());
          // Product initialisation ends the command: UNSELECTED is fired, then listeners and view
          // state are released.
          if (evt.getPropertyName() == "Product Initialisation") {
		this.fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED));
		this.cleanup();
		this.stop();
          }

	  if (evt.getPropertyName().equals("LostSelection") || evt.getPropertyName().equals(  "Selection")) {
    CellTree[] selectedNodes = myCATlet.getItemInstanceModel().getCurrentSelection();
    try {
    // The command stays active only for a single root-level cell. Two cells, or one cell at level
    // 1, restore the view and unselect it. An empty or null selection throws inside the try, and
    // the catch ignores it.
    if ((selectedNodes.length > 1) || (0 != selectedNodes[0].getLevel())) {
		instanceClassView do_istv = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
		do_istv.setInsertMode(false);
		do_istv.showOnlyTree(myShowAttributPanel);
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                
    		}
    } catch(Exception e) {}
	  }

      
  }

  
  /**
   * Every event type falls to default, so instance selection itself triggers no action here.
   */
  public void InstanceSelected(InstanceSelectedEvent evt) {
    switch (evt.getType()) {
        default :
            break;
    }
  }

  
  public void actionPerformed(ActionEvent evt) {

    	    // OK path. The root is cast to DMUFilterRoot without a type check.
    	    if (evt.getSource() == myMasterPanel.getOKButton()) {
		
    	    	trace.println(" press OK button");
    	    	 
    	    	filterTreeNode[] children = ((DMUFilterRoot) masterFilters[0]).children;
    		      if (children != null) {
    		    	for (int i = 0; i < children.length; ++i) {
    		    		if (children[i].toString().equals("Configuration Filter")) {
    		    			ConfigFilter theFilter = (ConfigFilter)children[i];
    		    		    String chName = children[i].getCurrentCHName();
    		    			 // The configuration filter's CH name is pushed to the product context
    		    			 // model before validation. If checkValues fails, sendToCV5 runs and
    		    			 // the method returns without UNSELECTED, so the command stays open
    		    			 // for correction.
    		    			 myCATlet.getProductContextModel().setCurrentCH(chName);
    		    	 	 
    				  if (!theFilter.checkValues()) {
    					  myCATlet.sendToCV5();
    					  return;
    				  }
    			}
    		 }
    	    }
    			 
    	    // With no child filters there is nothing to apply, so the command simply ends.
    	    if( ((DMUFilterRoot) masterFilters[0]).children == null) {
		 myCATlet.sendToCV5();
		 this.fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED));
	 	 return;
    	    }
	 
    	    CellTree[] selectedNodes = myCATlet.getItemInstanceModel().getCurrentSelection();
    	instanceClassView do_istv = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
    	ItemInstanceModel do_imodel = (ItemInstanceModel) do_istv.getInstanceSubModel();

	    XNode[] refTree = null;
			  	    
	    // The reference tree is taken from the first selected cell, or from the whole tree when
	    // nothing is selected.
	    if ((selectedNodes != null) && (selectedNodes.length > 0)) 
    	    	refTree = do_istv.getTreeXNode(selectedNodes[0]);
	    else
	    	refTree = do_istv.getTreeXNode();
    	    
    	    	    
    	    
    	// The previous CATlet filter flag is kept so that it can be put back if the refresh yields
    	// no tree.
    	boolean sauvegardeFilter = myCATlet.getFilter();
    	// Read before setFilter runs, so it tells whether a filter was active before this OK.
    	boolean isFilterActivated = masterFilters[0].isFilterActivated();
	 
    	if (isFilterActivated)
	    	do_istv.setSaveTree(refTree);

		
    	
    	
    	// Applies the filter; the CATlet's flag then follows the root's activation state after
    	// applying.
    	masterFilters[0].setFilter();
    	myCATlet.setFilter(((DMUFilterRoot) masterFilters[0]).isFilterActivated());
    	String CHName = myCATlet.getProductContextModel().getCurrentCH();
    	myCATlet.setCurrentCHName(CHName);
    	myCATlet.changeIdentification();
        
    	
    	// A non-empty tree is refreshed in place. Otherwise control goes to the branch that works
    	// from the product root class or the product component selection.
    	if ( (refTree != null) && (refTree.length > 0)) {
    		
    	try {
    	XNode[] root = null;
	   if (isFilterActivated) {
	    		 root = myCATlet.getProductContextModel().refreshInstances(do_istv.getSaveTree(), false);
    	   }
    	else {
    		trace.println("Filter not activated"); 
        	root = myCATlet.getProductContextModel().refreshInstances(refTree, false);
    		// When no filter was active, the root's CH is reset and the CATlet's CH name is read
    		// again from the context model.
    		if( masterFilters[0] != null){
    			((DMUFilterRoot) masterFilters[0]).resetCH();
    	    	
    	    	String CHName2 = myCATlet.getProductContextModel().getCurrentCH();
        	myCATlet.setCurrentCHName(CHName2);
        	myCATlet.changeIdentification();
        	}
    	    	 
    	}
    	 
    	
    	
        if (myCATlet.getItemInstanceModel().getExpandSubstituteStatus())
           {
              root = myCATlet.getItemInstanceModel().showSubstituteInstances(root);
            }
   
    	// A null refresh result means nothing to show: the old filter flag is restored and the
    	// unfiltered reference tree is redisplayed.
    	if (root != null) {
    		do_istv.refreshView(root);    
    		
    	}
    	else {
        	myCATlet.setFilter(sauvegardeFilter);
    		do_istv.refreshView(refTree);    			
    		myCATlet.changeIdentification();
    		
    	}
    	} catch (Exception Exception_fatal) {
		// Refresh failures are only printed; the filter container is still stored on the CATlet
		// below.
		Exception_fatal.printStackTrace();}
    	
    	if (masterFilters[0] != null) {
    		// This stored container is what initialize merges into the next new DMUFilterRoot.
    		myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
    	}
    }
	    	
   else {
	trace.println(" selection is Null "  );
	    			 productClass prc = myCATlet.getCurrentProductRootClass();
	    			if (prc != null) {
	    				int levelAvantNouvellePage2 = 1;
	    				XNode refXNode = prc.getXNode();
	    				myCATlet.changeIdentification();
	    			}
	       	 // Runs only when exactly one product component is selected; its XNode is looked up by
	       	 // UUID and type.
	       	 if ((myCATlet.getProductComponentModel() != null) && (myCATlet.getProductComponentModel().getAllSelection().length== 1)) {
    				 Node n = ((VpmCorbaNode)myCATlet.getProductComponentModel().getAllSelection()[0]).getNode();
    				 XNode refXNode = myCATlet.getItemInstanceModel().getXNode(n.UUID, n.Type);
    				 // Nodes.length is used as the count. With 3 nodes, Nodes[2].Level becomes 0
    				 // before expansion; an empty array is left alone.
    				 int maxLevel = refXNode.Nodes.length;
    				 if (maxLevel >= 1) {
    					 refXNode.Nodes[maxLevel-1].Level=0;					
    				 }
    				 this.expandOptionsFilterResult(refXNode);
    				 
	    			}

    			    }

    	// Reached on both OK tree paths, but not after an early return.
    	do_istv.refreshConfigMatrix();
    
    
	} // end Act.OK
	    else if (evt.getSource() == myMasterPanel.getCancelButton()) {
		
    	    	 CellTree[] selectedNodes = myCATlet.getItemInstanceModel().getCurrentSelection();
	    	    	 instanceClassView do_istv = (instanceClassView)myCATlet.getSubView(instanceClassView.class);
	    	     	 ItemInstanceModel do_imodel = (ItemInstanceModel) do_istv.getInstanceSubModel();
    	    	 // Cancel path: the tree from the selection, or the whole tree, is stored as the
    	    	 // save tree.
    	    	 XNode refTree[] =  new XNode[do_istv.getTreeXNode().length];
    	    	 if( selectedNodes==null || selectedNodes.length<=0)
            	         refTree = do_istv.getTreeXNode();
                 else
                	 refTree = do_istv.getTreeXNode(selectedNodes[0]); 
    	    	 
    	    	 do_istv.setSaveTree(refTree);
		
    		 if ( (refTree != null) && (refTree.length > 0)) {
    			 trace.println(" *******cancel button pressed #1  ");
		}  
		else {
 			// With an empty tree, Cancel copies the CH name to the CATlet, stores the filter
 			// container and redisplays the product root class.
 			String CHName = myCATlet.getProductContextModel().getCurrentCH();
	    		myCATlet.setCurrentCHName(CHName);
	    		myCATlet.changeIdentification();
		    		 
		    			productClass prc = myCATlet.getCurrentProductRootClass();
		    			
		    			if (masterFilters[0] != null) {
				    		myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
				    	}
		    			trace.println(" *******cancel button pressed #2  ");
		    			if (prc != null) {
		    				trace.println("loading from PRC");
		    				int levelAvantNouvellePage2 = 1;
			    			XNode refXNode = prc.getXNode();
			    			// The filter flag is cleared before the product root class is
			    			// displayed, so the display is unfiltered.
			    			myCATlet.setFilter(false);
		    				myCATlet.changeIdentification();
		    				myCATlet.displayPRC(refXNode);
		    			}
		       	 if ((myCATlet.getProductComponentModel() != null) && (myCATlet.getProductComponentModel().getAllSelection().length== 1)) {
		       		 		trace.println("in Here");
		       				 Node n = ((VpmCorbaNode)myCATlet.getProductComponentModel().getAllSelection()[0]).getNode();
		       				 XNode refXNode = myCATlet.getItemInstanceModel().getXNode(n.UUID, n.Type);
		       				 // Same last-node level reset as in the OK path, but Cancel does not
		       				 // expand.
		       				 int maxLevel = refXNode.Nodes.length;
		       				 if (maxLevel >= 1) {
		       					 refXNode.Nodes[maxLevel-1].Level=0;					
		       				 }
		       			    }
			
		    		
	    			    }
		}else {
		// Runs for any source other than OK or Cancel: the container saved at initialize is
		// restored and the CATlet's CH name is pushed back to the context model.
		trace.println(" in else") ;
    		if( mySaveFilter != null)
    			((DMUFilterRoot) masterFilters[0]).setCurrentContainer(mySaveFilter);
    		String CHName = myCATlet.getCurrentCHName();
    		myCATlet.getProductContextModel().setCurrentCH(CHName);

    	}
	   // Every path that did not return early ends here: sendToCV5 runs and the command unselects
	   // itself.
	   myCATlet.sendToCV5();
    	this.fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED)); 
  }
  
  /**
   * Expands the given node using the depth configured on the CATlet.
   * @param refXNode
   */
  
  private void expandOptionsFilterResult (XNode refXNode) {
	    boolean isFullExpand = false;
	    boolean isPartialExpand = false;
	    int expandNumber = -1;
	    
	    // "ALL" sets the full-expand flag and a decimal code such as "3" sets expandNumber to 3 as
	    // a partial expand. "DMU" leaves both flags off, and any other text reports "Wrong expand
	    // option".
	    String expandCode = ((DMUFilterRoot) masterFilters[0]).getSelectedExpandOption();
	    if (expandCode != null) {
	    	if (expandCode.equals("ALL")) {
	    		isFullExpand = true;
	    		expandNumber = -1;
	    	} else {
	    		try {
			    	if (!expandCode.equals("DMU")) {
						expandNumber = Integer.parseInt(expandCode, 10);
						isPartialExpand = true;
			    	}
	    		}
				catch (NumberFormatException e) {
			    	CommonSupport.sendNonAckMessage(0,new String("Wrong expand option : " + e.getMessage()));
				}
	    	}
		    }

				final ItemInstanceModel itemInstanceModel = myCATlet.getItemInstanceModel();	    	
				final int expandDepth = myCATlet.getExpandDepth();
				// A CATlet expand depth of -1 is passed as false with -1; any other depth, for
				// example 2, is passed as true with 2.
				itemInstanceModel.expand(refXNode, (expandDepth == -1) ? false : true,expandDepth);

	    
	    if (masterFilters[0] != null) {
	    	// Stores the filter container on the CATlet, as at the end of the OK path.
	    	myCATlet.setDMUFilterContainer(masterFilters[0].getGenericContainer());
	    }
	    
	  }

  
}
