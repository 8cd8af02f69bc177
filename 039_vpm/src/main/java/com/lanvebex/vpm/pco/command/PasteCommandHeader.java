/*
 * Sets the validity of the product component Paste command from the current selection and the
 * model's clipboard. The header stays enabled, and only setValid changes with events. After
 * setMasterCATlet registers it, type 13, NODE_SELECTED and NODE_UNSELECTED events each run one
 * check. Paste is valid only with at most one selection and an updatable event node of an accepted
 * type. The clipboard must also hold GCOs, and no selection may match the clipboard. Every trace
 * line is printed only while the trace is active.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PasteCommandHeader  extends CmdHeader implements productComponentEventListener
{
	private StartingModel m_startModel = null ;
	
	Trace trace = Trace.getInstance("GCOPasteCommandHeader");
	public PasteCommandHeader() 
	{
		System.out.println("GCO Paste command header=> ");
		// Enabled from construction; whether paste can run is expressed through setValid instead.
		setEnabled(true);
	}
	
	@Override
	public void setMasterCATlet(ICATlet masterCATlet) {
		// Must run before the cast below, which reads the master CATlet stored here.
		super.setMasterCATlet(masterCATlet);
		
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
		m_startModel = new StartingModel(masterCATlet.getClientID(), masterCATlet.getServerHost());
	}
	
	public void cleanup() {
		// Skips listener removal when no master CATlet was ever set.
		if (getMasterCATlet() != null)
			((PCoCATlet)getMasterCATlet()).getProductComponentModel().removeProductComponentEventListener(this);
		super.cleanup();
	}

	public void productComponentActionPerformed(VpmNodeEvent event) {
		if(trace.getActive())
			trace.println("GCO Paste command header=> productComponentActionPerformed");
		// only the case that was entered first gets traced
		boolean traced = false;
		// Types 13, NODE_SELECTED and NODE_UNSELECTED all fall through into the same validation.
		// Other types leave validity unchanged.
		switch(event.getType())
		{
			case 13:
				if(trace.getActive() && !traced)
					trace.println("GCO Copy Header => CATLET_ACTIVATED");
				traced = true;
			case VpmNodeEvent.NODE_SELECTED:
				if(trace.getActive() && !traced)
					trace.println("GCO Copy Header => NODE_SELECTED");
				traced = true;
			case VpmNodeEvent.NODE_UNSELECTED:
				if(trace.getActive() && !traced)
					trace.println("GCO Copy Header => NODE_UNSELECTED");
				// The selection count comes from the model, not from the event, so any event type
				// sees the current selection.
				if(!hasMultipleSelections())
				{
					// The event node is cast to VpmCorbaNode, so any other node type here throws
					// ClassCastException.
					VpmCorbaNode corbaNode = (VpmCorbaNode)event.getVpmNode();
					if(trace.getActive() && (corbaNode != null) && (corbaNode.getNode() != null))
						trace.println("GCO Paste command header=> corbaNode is: " + 
						corbaNode.getNode().Type);
					// With a null event node, validity keeps whatever value it had before.
					if(corbaNode != null)
					{
						// A result of zero or below makes paste invalid without looking at the
						// type or the clipboard.
						if(StartingModel.isUpdatable(corbaNode.getXNode()) <= 0)
						{
							setValid(false);
						}
						else
						{	
							// A null underlying node counts as an unaccepted type and makes paste
							// invalid.
							if(corbaNode.getNode() != null
								&& 
								(corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp") 
								|| 
								corbaNode.getNode().Type.equals("ENOVIA_VPMProductRootClass")	
								|| 
								corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp")	)
								)
							{
								if(trace.getActive())
									trace.println("GCO Paste command header=> corbaNode valid... checking the Clipboard now");
								boolean clipboardHasGCO = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().doesClipboardContainAnyGCOs();
								boolean anySelectedSameAsInClipboard = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().doesAnyOfSelectionAndClipboardMatch();
								
								if(trace.getActive())
								{
									trace.println("GCO Paste command header=> doesClipboardContainGCOs returned: " + clipboardHasGCO);
									trace.println("GCO Paste command header=> doesAnyOfSelectionAndClipboardMatch returned: " + anySelectedSameAsInClipboard);
								}
								
								// Example: the clipboard holds a GCO and the selected component is
								// not in it, so paste is valid. If the selected component is
								// itself on the clipboard, paste is invalid.
								if(clipboardHasGCO == true && anySelectedSameAsInClipboard == false)
								{
									if(trace.getActive())
										trace.println("GCO Paste command header=> " +
										"(doesClipboardContainGCOs == true && doesAnyOfSelectionAndClipboardMatch == false) => Setting paste valid to TRUE");
									setValid(true);
								}
								else
								{
									if(trace.getActive())
										trace.println("GCO Paste command header=> NOT " +
										"((doesClipboardContainGCOs == true && doesAnyOfSelectionAndClipboardMatch == false)) (is False) => Setting paste valid to FALSE");
									setValid(false);
								}							
							}
							else
							{
								if(trace.getActive())
									trace.println("GCO Paste command header=> Not valid => setValid(false)");
																
								setValid(false);
							}
						}
					}
				}
				else
				{
					if(trace.getActive())
						trace.println("GCO Paste command header=> hasMultipleSelections is true, Paste NOT Valid setValid(false)");
					setValid(false);
				}	
			// The selection case ends here by falling into default, whose break leaves the switch.
			default:
				break;
		}
	}

	private boolean hasMultipleSelections()
	{
		if(trace.getActive())
			trace.println("GCO Paste command header=> hasMultipleSelections");
		productComponent productSelections[] = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection() ;
		// Zero or one selection counts as single, so an empty selection still goes on to the node
		// checks.
		boolean multSel = productSelections.length > 1;
		if(trace.getActive())
			trace.println("GCO Paste Command header => hasMultipleSelections returning: " + multSel);
		return multSel;
	}
}
