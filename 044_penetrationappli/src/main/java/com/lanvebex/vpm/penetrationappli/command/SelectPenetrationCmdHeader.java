/*
 * Controls whether the penetration command is shown for the current selection in a search result
 * view. The constructor fixes the one accepted type to the penetration action type from
 * PenetrationActionTypeProxy. setMasterCATlet subscribes to the master view's selection events and
 * cleanup unsubscribes, so valueChanged runs only between those two calls. On each selection
 * change, valueChanged maps the selected rows to XNodes through the master model, and it shows and
 * enables the command only when every selected node is a penetration.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectPenetrationCmdHeader extends SelectClashCmdHeader implements ListSelectionListener {

  private static Trace        TRACE               = Trace.getInstance("PenetrationHeader");
 
  public SelectPenetrationCmdHeader()
  {
    TRACE.println("SelectPenetrationCmdHeader::Constructor()");

    // validTypes holds exactly one entry, which valueChanged compares both with curObject and with
    // each node's DerivedType.
    validTypes = new String[1];

    // Get the Penetration Action Type from the Penetration Model
    PenetrationActionTypeProxy penetrationProxy = PenetrationActionTypeProxy.GetInstance();
    validTypes[0] = penetrationProxy.GetString();

    if(validTypes[0].equals("")){
      TRACE.println("FATAL ERROR : Impossible to get the Penetration Action Type Properly!!");
    }
    TRACE.println("Penetration Action Type :[" + validTypes[0] + "]");
  }

  // Register as a ListSelectionListener
  public void setMasterCATlet(ICATlet catlet)
  {
    // The parent call comes first so that getMasterCATlet returns the new CATlet before its view
    // is cast and subscribed to.
    super.setMasterCATlet(catlet);

    ((SearchResultView)getMasterCATlet().getView()).addSelectionListener(this);
  }

  public void cleanup()
  {
    super.cleanup();

    ((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(this);
  }

  // Selection changed method
  public void valueChanged(ListSelectionEvent e)
  {
    TRACE.println("SelectPenetrationCmdHeader::valueChanged : Selection changed!");

    int[] objects = ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
    int nbObjects = objects.length;

    TRACE.println("Number of selected objects:"+ nbObjects);

    // An empty selection returns here and leaves the current visibility and enabled state
    // unchanged.
    if (0 == nbObjects) return;

    //Get Object's type (ENOVIA_Action or derivatives)
    TRACE.println("The current object is a " + curObject);

    if ( curObject.equals("ENOVIA_AFLAction") ||
         curObject.equals(validTypes[0]) ) 
      {
	TRACE.println("The current object is either an action or a penetration");

	XNode[]      objectsXNode       = new XNode[nbObjects];
	// The two flags record whether at least one penetration and at least one other node were seen,
	// and together they pick the branch below.
	boolean isOnlyPenetration       = false;
	boolean isOnlyNonPenetration    = false;

	for(int i=0; i < nbObjects; i++)
	  {
	    // The type test uses the last entry of the node's Nodes array, the same entry
	    // PenetrationModel reads the UUID from.
	    objectsXNode[i] = ((VPMQueryModel)getMasterCATlet().getModel()).getXNodeAt(objects[i]);
	    TRACE.println("objectsXNode[i].Nodes.length = " + objectsXNode[i].Nodes.length);
	    
	    //Get Object's DerivedType (to distinguish between penetration and other)
	    if ( objectsXNode[i].Nodes[objectsXNode[i].Nodes.length-1].DerivedType.equals(validTypes[0]) )
	      {
		TRACE.println("One penetration in the selection");
		isOnlyPenetration = true;
	      }
	    else
	      {
		TRACE.println("One non penetration in the selection");
		isOnlyNonPenetration = true;
	      }
	  }

	//if we have only actions, the command is not visible
	if (!isOnlyPenetration)
	  {
	    TRACE.println("No penetrations at all in the selection");
	    setVisible(false);
	  }
	//else we have at least one penetration
	else if (!isOnlyNonPenetration)
	  {
	    // Reached only when every selected node is a penetration. For example, two penetrations
	    // leave the flags true and false; one penetration plus one other action sets both flags
	    // and falls to the hidden branch below.
	    TRACE.println("Only penetrations in the selection");
	    setVisible(true);
	    setEnabled(true);
	  }
	else
	  {
	  TRACE.println("Not Only penetrations in the selection");
	  setVisible(false);
	  }
      }
    else
      {
	TRACE.println("The current object is not an action or a penetration");
	setVisible(false);
      }
  }
}
