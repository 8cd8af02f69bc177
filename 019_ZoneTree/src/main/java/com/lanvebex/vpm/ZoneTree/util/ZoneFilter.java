/*
 * Shows a Swing panel in which the user picks zones from a product's zone tree, and passes the
 * picked zones to the filter model or to a generic container. getFilterRep chooses between two
 * sources. With no generic container it takes the current product and configurable object from the
 * config context. Otherwise it rebuilds the current product from the stored rootID and rootType.
 * The panel is built only on the first call; later calls refresh the tree and its selection
 * through displayCurrentFilter or the filter model. setFilter and getGenericContainer read the
 * selected tree paths back out, and the two nested actions tie the check box and the tree's reset
 * button to filterActived and resetFilterView.
 */
package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.vpm.ZoneTree.model.ZoneModel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ZoneFilter extends filterTreeNode 
{
	/* model for Zone tree data */
	private ZoneModel zoneModel = null;
	/* the tree view of Zone */
 	private VTree treeView = null;
	/* implementation of this view */
 	private JPanel view = null;
    /**
     * Shows exceptions from displayCurrentFilter and the no-zone message; it exists only after
     * buildZoneView, which is why the catch blocks in getFilterRep run only once a view has been
     * built.
     */
    private JLabel warningMessage = null;
	/**
	 * Returned instead of the view when no product is chosen or no filter is stored.
	 */
	private JPanel warningPanel = null;
	/* check box to attached to activate button  of view */
 	private JCheckBox actifCheck;
    /* the VPMProductRootClass object */
	private VpmXNodeInterface PRC = null;
	/* the Activity for configurable object */
	private VpmXNodeInterface selectedCO = null;
	/**
	 * Passed to getZoneTree in the editor case; it stays empty when no configurable object is
	 * selected and is refreshed only when the view is first built.
	 */
	private String currentCOName ="";
	
	/**
	 * Localized title, also set as the default name that toString returns.
	 */
	protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("filterwindowname.WindTitle");
  /**
	 *  Sets context.
	 */
	public ZoneFilter()
	{
		super ();
		// isFilterDefined passes this type string to the filter model when no view exists.
		setFilterType("ZoneFilter");
    setDefaultName(TITLE);
	}
  	/**
   *  toString() : meant to be used for jtree of filter view.
   */
  public String toString()
  {
    return this.defaultName;
  }

 /**
	 *  get the displayed representation 
	 */
	public java.awt.Component getFilterRep ()
	{
		// PRC is fetched only while it is null, and the configurable object is read only when a
		// product exists, so selectedCO stays null otherwise.
		if (myGenericContainer == null )//case where the service is calling from the editor
		{	if (PRC == null )
			PRC = myCurrentConfigContext.getCurrentProduct();
		
			
			if (PRC != null )
				selectedCO = myCurrentConfigContext.getConfigurableObject();

			
			// Without a product no tree can be built, so the prompt panel is returned and the view
			// stays unbuilt.
			if (PRC == null)
			{
				if (warningPanel == null )
				{	warningPanel = new JPanel();
					warningPanel.add(new JLabel("Select on DMU Node a Product Root Class and a Configurable object"));
				}	
				return warningPanel;
			}
		}
		else //case where we use the neutral file
		{ if (myCurrentConfigContext != null )
			{	
				// A stored definition without kindSelection counts as no filter, because
				// displayCurrentFilter needs that value to restore the tree.
				if ((Integer)myGenericContainer.getInTheList( "kindSelection") == null )  
				{
					warningPanel = new JPanel(); 
					warningPanel.add(new JLabel("Filter Not Defined"));   
					return warningPanel; 
				}
				byte[] rootId =(byte[])myGenericContainer.getInTheList("rootID");
				String rootType  =(String)myGenericContainer.getInTheList("rootType");

			   // The stored root becomes the current product, so displayCurrentFilter and
			   // getGenericContainer work on that same root.
			   myCurrentConfigContext.setCurrentProduct(new  DefaultVpmXNode(getFilterModel().getXNode(rootId , rootType ) ));  
			}
		}
			// The returned model is not kept here; later steps read the inherited filterModel
			// field directly.
			getFilterModel();
		
			if (zoneModel == null )
			{
				// Created once from the context's client id and server host, then reused for every
				// refresh.
				zoneModel = new ZoneModel(myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
			}
			

		if (view == null )
		{
			currentCOName = "" ;
			if (selectedCO != null)
				if (selectedCO.getNode() != null )
					currentCOName = selectedCO.getNode().Name;
			
			view = buildZoneView();

				// A reset requested while no view existed is applied now that the tree exists, and
				// resetFilterView then clears the flag.
				try {	if ( !filter_reset ) {
						displayCurrentFilter ();
					}
					else // the filter was reset
					{	
						resetFilterView();	
					}
					// The box shows active only when the inherited flag is set and at least one
					// zone is selected.
					filterActived( isFilterDefined() && filter_activated );
				}
				catch (Exception e ) 
				{
					warningMessage.setText( e.getMessage() );																		
				}			
				
			// The listener is attached once, because this branch runs only when the view is first
			// built.
			this.treeView.resetSelectionButton.addActionListener( new resetFilterAction(this) ); 
		}
		else
		{		 if ( myGenericContainer == null)
			{
				Node[] zoneTree = zoneModel.getZoneTree(PRC.getNode(), currentCOName);
				// A null tree or a tree of one node leaves the tree and selection as they were.
				if ((zoneTree == null) || zoneTree.length == 1) return view;
				this.treeView.setZoneTree(Zone.createZoneTree(zoneTree, PRC.getNode().Name));
			
				// Reselects the zones that the filter model holds for the product.
				this.treeView.setSelectedItems( filterModel.getCurrentZoneFilter(PRC.getXNode() ) );
			}
			
			
			else
			{ 
			try {
				displayCurrentFilter ();
				}
			catch (Exception e ) 
			{
				warningMessage.setText( e.getMessage() );																		
			}			
			
			}
		}		
		    return view;
	}

	 /**
	 * build Zone view
	 * 
	 */
  protected  JPanel buildZoneView() {
		// This local panel is separate from the field; getFilterRep assigns the returned panel to
		// the field.
		JPanel view = new JPanel();
		
	view.setLayout( new BorderLayout()  );

		// activation check box above the zone tree, warning label below
	Container zoneList = new Box (BoxLayout.Y_AXIS);
		
		
	Container bar = new Box( BoxLayout.X_AXIS);
	actifCheck = new JCheckBox("Filter activated");
	actifCheck.addActionListener( new activateFilterAction(this));
	bar.add(actifCheck);
	bar.add( Box.createHorizontalGlue());
	treeView = new VTree ();
	zoneList.add( bar );
	zoneList.add( new JSeparator() );
	zoneList.add( treeView );

	

	view.add( zoneList, BorderLayout.CENTER );
	this.warningMessage = new JLabel("");
	view.add( warningMessage , BorderLayout.SOUTH);
	return view;
  }
  
 /**
  * The check box mirrors the flag only once the view exists, because it is created with the view.
  */
 public void filterActived(  boolean filter_activated)
  {
	if (view != null){
	  actifCheck.setSelected( filter_activated );
	}	

  super.filter_activated=filter_activated;
  }
  
   
	/**
	 * With a view, the filter counts as defined when at least one tree row is selected; without a
	 * view the model is asked, but a pending reset gives false without any call, because the &&
	 * stops early.
	 */
	public boolean isFilterDefined()  
	{	
		boolean res = false ;
		if (view != null ){
			JTree tree = this.treeView.getdataTree();
			res  = ( ( tree.getSelectionCount()  ) != 0 );
		
		}
		else
			res  = !filter_reset && getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());
		
		return res;
	}


  /*
 * reset form view as long as view is currently built,
 * otherwise only flag the filter as reset
 */
 public void resetFilterView() {

	if (view != null)
	 {	
		// The reset is carried out now, so the pending flag is cleared, and the selection and
		// activation are dropped together.
		filter_reset=false; 
		this.treeView.resetSelection();
	    filter_activated = false;
			actifCheck.setSelected( filter_activated );
	 }
	
	  else { filter_reset=true;}
  return;
 }
 
/*
 * @see VPMBaseFilter#activateFilter for  general semantic 
 */
 public void activateFilter(boolean b) 
 {
	// Without a current product this does nothing; otherwise the model switches the zone filter on
	// that product's node.
	if (myCurrentConfigContext.getCurrentProduct() != null )
	 { 
		 	getFilterModel().activateZoneFilter( myCurrentConfigContext.getCurrentProduct().getXNode(),  b);
	 }

  
 }
 
 
 /**
  * Like activateFilter, this is skipped when there is no current product.
  */
 public void  applyReset()
  {   if (myCurrentConfigContext.getCurrentProduct() != null )
	 { 
	 getFilterModel().resetZoneFilter( myCurrentConfigContext.getCurrentProduct().getXNode()  );
	  }

 }

 
 /**
  * Replaces the filter rather than merging with it: the old one is reset, then the last node of
  * each selected path is sent with the tree's kind of selection. With no selection an empty array
  * is sent, and PRC is preferred over the context's product as target.
  */
 public void  setFilter() {
	 if ( view != null ) { 
	 applyReset() ; 
	 TreePath[] treePathList =  ((JTree)this.treeView.getdataTree()).getSelectionPaths();
	 if (treePathList == null) treePathList = new TreePath[0];
	 Node[] tmp = new Node[treePathList.length];
	 for( int i=0; i<treePathList.length; i++)
		tmp[i] = ((VpmCorbaNode)treePathList[i].getLastPathComponent()).getNode();
	 
	 filterModel.setZoneFilter( (PRC != null ? PRC : myCurrentConfigContext.getCurrentProduct()).getXNode(), tmp, this.treeView.getkindOfSelection());
	 }
}
   

 
	 /*********************************************************************************
	  * displayCurrentFilter() 
	  *  this displays  the current zone filter in the zone tree view
	  */	 
	 public void displayCurrentFilter ()   throws Exception
	 {	 
		 
		// Stored-definition case: the tree and selection come from the container, not from the
		// filter model.
		if ( myGenericContainer !=null){		
				
		 VpmXNodeInterface currentContext = myCurrentConfigContext.getCurrentProduct();
				 
		 Node[] zoneTree = zoneModel.getZoneTree(currentContext.getNode(), "");
		
		 if (zoneTree == null) {
			 this.treeView.setZoneTree(null);
			 warningMessage.setText(VpmLanguage.VPMProductEditorRB.getString("infonozone.WarnMessage") );
			 return;
		 }
		 // restore the kind of selection stored with the filter
		 Integer kindOfSelec = (Integer) myGenericContainer.getInTheList ( "kindSelection");
		 treeView.setkindOfSelection( kindOfSelec);
		  
		 Vector uuidZones = (Vector) myGenericContainer.getInTheList ( "ZonesUUID");
		 
		 int nbZoneSelected = uuidZones.size();
		 
		 // The tree is rooted at the current product's name.
		 VpmCorbaNode ctxt = Zone.createZoneTree(zoneTree, currentContext.getNode().Name);
		 
		 
		 this.treeView.setZoneTree(ctxt);
			
		 TreePath[]  treePathList = new TreePath[nbZoneSelected ];
		 // find the tree path of each stored zone in the whole zone tree, at any level
		 int kick = 0; 
		 // Stored UUIDs that match no zone are skipped. kick counts only the matched ones.
		 for ( int i=0; i<nbZoneSelected; i++)
		{
			 	
			 // Each stored UUID restarts a full depth-first walk, so 3 stored zones in a tree of
			 // 50 nodes can take up to 150 comparisons.
			 for ( Enumeration zones = ctxt.depthFirstEnumeration(); zones.hasMoreElements(); )
			 {	 Zone aZone=(Zone) zones.nextElement();
				
			 	byte[] buid =  (byte[])uuidZones.elementAt(i);
				// Arrays.equals compares the byte contents; == on the arrays would compare only
				// references.
				if  (Arrays.equals(aZone.getNode().UUID, buid ) )
				{	
				 // The path runs from the root down to the matching zone, whatever rows
				 // other zones show.
				 treePathList[kick]= aZone.getTreePath() ;
				 kick++;
				 break;
				}
			 }
		}
		
		
		 // An empty stored list leaves the tree with no selection.
		 if ( treePathList.length > 0)
			
		 this.treeView.getdataTree().setSelectionPaths(treePathList);
		}	
		else
		{ Node[] zoneTree = zoneModel.getZoneTree(PRC.getNode(), currentCOName);
		//this scenario could only occur with the dialog 
		 if ((zoneTree == null) || zoneTree.length == 1) {
			 
			 
			 	// With no zones, or only one node, the tree is cleared and the no-zone message is
			 	// shown.
			 	this.treeView.setZoneTree(null);
				warningMessage.setText(VpmLanguage.VPMProductEditorRB.getString("infonozone.WarnMessage") );

			}
		else
			{this.treeView.setZoneTree(Zone.createZoneTree(zoneTree, PRC.getNode().Name));
		
			this.treeView.setSelectedItems( filterModel.getCurrentZoneFilter(PRC.getXNode() ) );
		}
		
		}
		
	
	return;
	 }
	 
 /**
   * return the filter definition into a generic container
   */
 
public GenericContainer getGenericContainer()
  { 

  	// Builds the saved form of the filter under the keys that getFilterRep, displayCurrentFilter
  	// and ZoneFilterExtended read back.
  	GenericContainer aContainer = new GenericContainer(); 
	// Names of this view class and of ZoneFilterExtended, kept as plain strings.
	aContainer.setInTheList( "ViewRep",new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilter")); 
	aContainer.setInTheList( "Extended",new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilterExtended")); 
	if (myCurrentConfigContext.getCurrentProduct() != null) 
	{
	 XNode currentXContext = myCurrentConfigContext.getCurrentProduct().getXNode(); 
	 // The root id is the UUID of the last node in the XNode's Nodes array; getFilterRep passes it
	 // with rootType to getXNode to rebuild the product.
	 aContainer.setInTheList( "rootID",currentXContext.Nodes[currentXContext.Nodes.length -1].UUID); 
	 aContainer.setInTheList( "rootType",currentXContext.Type); 
	} 
	
	// Without a tree only the class names and root are saved, so kindSelection is absent and
	// getFilterRep later shows "Filter Not Defined".
	if (treeView != null)
	 { aContainer.setInTheList( "kindSelection",new Integer( treeView.getkindOfSelection())); 
	  TreePath[] treePathList =  ((JTree)this.treeView.getdataTree()).getSelectionPaths(); 
	  if (treePathList == null) treePathList = new TreePath[0];
	  // Two parallel vectors: index i in each describes the same zone, which ZoneFilterExtended
	  // relies on.
	  Vector ZonesUUID = new Vector( treePathList.length); 
	  Vector ZonesTYPE = new Vector( treePathList.length); 
	  for ( int i=0; i<treePathList.length; i++) 
	  	{ Node aNode = ((VpmCorbaNode)treePathList[i].getLastPathComponent()).getNode(); 
	  	 ZonesUUID.addElement(aNode.UUID); 
		ZonesTYPE.addElement(aNode.Type); 
		} 
	  aContainer.setInTheList( "ZonesUUID",ZonesUUID); 
	  aContainer.setInTheList( "ZonesTYPE",ZonesTYPE); 
	  return aContainer;
	}
	
	else
		{ return aContainer;}
}


/**
 * Leaves the box checked only when a zone is selected: with none selected, ticking it calls
 * filterActived(false), which unticks the box again.
 */
static class activateFilterAction extends AbstractAction
{
private final ZoneFilter zoneFilter;

activateFilterAction(ZoneFilter f) {zoneFilter = f; }

public void actionPerformed( ActionEvent e ) {	
	zoneFilter.filterActived(zoneFilter.actifCheck.isSelected() && zoneFilter.isFilterDefined() );	
}
}

static class resetFilterAction extends AbstractAction {
private final ZoneFilter zoneFilter;

resetFilterAction(ZoneFilter f) {
	zoneFilter = f;
}

public void actionPerformed( ActionEvent e )
{
	// Runs when the tree's reset button is pressed; the view exists at that point, so the reset
	// takes effect at once.
	zoneFilter.resetFilterView();
}

}

  
}
