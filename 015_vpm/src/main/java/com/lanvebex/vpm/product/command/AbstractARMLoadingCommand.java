/*
 * Runs a server command on the currently selected item instances, then loads and highlights the
 * impacted/impacting parts of its result in the instance view. startCommand looks up the master
 * CATlet, its item instance model, its instance view and its product context model. It turns the
 * selection into keys through getSelectedElements, executes the factory-built command with those
 * keys as "Param0", and reads a count from "Result1" and nodes from "Result2". It then hands the
 * view's current tree to the product context and passes the result nodes to
 * loadARMImpacted_Impacting. Finally it selects the de-duplicated returned parts in the view.
 * Subclasses provide start(), and actionPerformed runs start() and then fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Subclasses must implement start(); the protected fields stay null until startCommand assigns
 * them.
 */
public abstract class AbstractARMLoadingCommand extends Command implements ActionListener {
    protected instanceClassView    myView           = null;
    protected ItemInstanceModel    myModel          = null;
    protected VpmApplicationCATlet myCATlet         = null;
    protected ProductContextModel  prdCtxModel      = null;
    /**
     * trace is never assigned in this class, yet startCommand dereferences it on several paths, so
     * it must be set before startCommand runs.
     */
    protected Trace                trace            = null;

    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // Command implementation
    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // ------------------------------------------------------------

    public void initialize() {
    }

    /**
     * command names the command built by ENOVAppCommandFactory. The waiting cursor is shown first,
     * and the early exits plus the finally block hide it again and fire UNSELECTED.
     */
    public void startCommand(String command) {
	Vector oldAndNewNighlightedPartsVector = null;
	XNode[] armIIsandImpactingIIs = null;

	    // Put up the "WAITING" cursor
	    CommonSupport.showWaitingCursor();

	    // Get handle to VPMApplicationCATlet
	    myCATlet = (VpmApplicationCATlet) getMasterCATlet();
	    // This exit sits before the try, so finally does not cover it; hence the explicit
	    // hideWaitingCursor and UNSELECTED event.
	    if (myCATlet == null) {
		trace.println(" AbstractCommandERROR: Could not retrieve the CATlet");
		String msg = "Could not retrieve the CATlet";
		JOptionPane.showMessageDialog((Component) getMasterCATlet(), msg, "", JOptionPane.ERROR_MESSAGE);
		CommonSupport.hideWaitingCursor() ;
		this.fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		return;
	    }
	    myModel = myCATlet.getItemInstanceModel();

	    // The view may be null; it is tested before selectObjectInView is called on it.
	    myView = (instanceClassView) myCATlet.getSubView(instanceClassView.class);
	    prdCtxModel = myCATlet.getProductContextModel();

	    // Get Instance selected
	    BObjectKey[] selectedElements = getSelectedElements ();
	    XNode[] xNodeSeqResult = null;
	    
	    // An empty selection yields a zero-length key array and ends here with a warning dialog,
	    // again before the try, so cleanup is done by hand. If getSelectedElements throws, the
	    // exception leaves this method without that cleanup.
	    if ( selectedElements.length <= 0 ) {
	        String msg = VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected");
	        JOptionPane.showMessageDialog((Component) getMasterCATlet(), msg, "", JOptionPane.WARNING_MESSAGE);
	        CommonSupport.hideWaitingCursor() ;
	        this.fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
	        return;
	    }

	    // From here on, any return or exception still runs the finally block, which hides the
	    // cursor and fires UNSELECTED.
	    try {
		// Create VPMCommand Object
		ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand(command);
		
		// Define Parameters
		appCmd.setBObjectKeySeqParameter("Param0",selectedElements); 

		if (trace.getActive()) {
		    trace.println(" AbstractCommand EXECUTE "+command+" SIDL command"); 
		}
		// On failure, the command's messages are shown through displayVPMErrorDialog and nothing
		// is highlighted.
		boolean success=appCmd.execute();
		if (success) {
		    // "Result1" holds the part count, and "Result2" is read only when that count is
		    // positive. Otherwise an empty array keeps xNodeSeqResult non-null for the logging and
		    // for loadARMImpacted_Impacting.
		    int numResults =((ENOVIBaseCommand)appCmd).getIntResult("Result1");
		    if (trace.getActive()) {
		        trace.println(" AbstractCommand Found "+numResults+" Parts for the "+selectedElements.length+" selected ItemInstance(s)."); 
		    }
		    if (numResults > 0) {
				xNodeSeqResult = appCmd.getXNodeSeqResult ("Result2");
		    }
		    else {
		        if (trace.getActive()) trace.println(" AbstractCommand RESULTS of "+command+" <= 0");
				xNodeSeqResult = new XNode[0];
		    }

		    if (trace.getActive()) { 
		    	// These trace loops take numResults as their bound, so they expect "Result2" to
		    	// hold at least that many nodes.
		    	for (int li = 0; li < numResults; li++) {
			 		VpmUtilities.dumpXNode(xNodeSeqResult[li]);
		        }
		        
		        trace.println(" AbstractCommand MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
		        	for (int li = 0; li < numResults; li++) {
		        		trace.println("Results from "+command+" Result["+li+"]: "+xNodeSeqResult[li].Name);
		        	}
		        trace.println(" AbstractCommand MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
		    }
		    
		    if (myCATlet != null) {
				    if (trace.getActive()) {
						trace.println(" AbstractCommand MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
						trace.println(" AbstractCommand Do loadARMImpacted_Impacting");
						trace.println(" AbstractCommand MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
				    }
					    
					    // Vector to hold all old and new highlighted parts
					    oldAndNewNighlightedPartsVector = new Vector();
					    armIIsandImpactingIIs = null;

					    ProductContextModel pcm = myCATlet.getProductContextModel();
					    // A missing product context is only logged. The load and highlight steps
					    // are then skipped, and the command ends quietly through finally.
					    if (pcm == null) {
							trace.println(" AbstractCommandERROR: ProductContextModel is NULL ");
					    }
					    else {
					        Vector highLightParts = null;					
						    //
						    // Getting the current XNodes
						    //
						    instanceClassView v = (instanceClassView) (myCATlet.getSubView(instanceClassView.class));
						    // The view is fetched again here; if it is null, the server tree is
						    // left as it was, but the filtered tree is still requested.
						    if (v != null) {
								XNode[] currentXNodes = v.getTreeXNode();
		
								if (trace.getActive() && currentXNodes != null) { 
								    trace.println(" AbstractCommand getTreeXNode() XNode[] currentXNodes.length: "+ currentXNodes.length);
			
								    for (int x=0;x<currentXNodes.length;x++) {
										trace.println(" AbstractCommand getTreeXNode()*****************************");
										trace.println(" AbstractCommand getTreeXNode()****** XNODE["+x+"]");
										trace.println(" AbstractCommand getTreeXNode()*****  Name:  "+ currentXNodes[x].Name);
										trace.println(" AbstractCommand getTreeXNode()****** Type:  "+ currentXNodes[x].Type);
										trace.println(" AbstractCommand getTreeXNode()**Environment:"+ currentXNodes[x].Environment);
								    }
								}

							    // The view's current tree reaches the product context only when it
							    // has nodes, and this happens before getIITreeFromFilters is
							    // called at the next step.
							    if (   currentXNodes != null 
							        && currentXNodes.length > 0
							        ) {
									//
									// Hand the current tree nodes to the product context
									//
									pcm.setServerISTREE(currentXNodes);
									int locateResult = 0;
									if (locateResult != 0) {
					    				trace.println(" AbstractCommandError in executing LocatePart function...");
					    				return;
									}
								}

							}								
							// The filtered tree is used here only for trace output.
							armIIsandImpactingIIs = pcm.getIITreeFromFilters ();
					          	
							// Load ARM Impacted/Impacting
		                    trace.println ("BEGIN LOADARMIMPACTED_IMPACTING BEGIN LOADARMIMPACTED_IMPACTING BEGIN LOADARMIMPACTED_IMPACTING BEGIN"); 
		                    trace.println ("BEGIN LOADARMIMPACTED_IMPACTING BEGIN LOADARMIMPACTED_IMPACTING BEGIN LOADARMIMPACTED_IMPACTING BEGIN"); 
		                    if (trace.getActive() && armIIsandImpactingIIs != null) { 
		                        trace.println(" AbstractCommand getIITreeFromFilters() XNode[] lst.length: "+ armIIsandImpactingIIs.length);
				
				    			for (int x=0;x<armIIsandImpactingIIs.length;x++) {
								    trace.println(" AbstractCommand getIITreeFromFilters() *****************************");
									trace.println(" AbstractCommand getIITreeFromFilters() ****** XNODE["+x+"]");
								    trace.println(" AbstractCommand getIITreeFromFilters() *****  Name:  "+ armIIsandImpactingIIs[x].Name);
									trace.println(" AbstractCommand getIITreeFromFilters() ****** Type:  "+ armIIsandImpactingIIs[x].Type);
									trace.println(" AbstractCommand getIITreeFromFilters() **Environment:"+ armIIsandImpactingIIs[x].Environment);
								}
		                    }
		                    if (trace.getActive()) {
		                        trace.println(" AbstractCommand BEFORE loadARMImpacted_Impacting Currently Using Context #: "+myCATlet.getProductContextModel().getContextIndex());
		                    }

		                    // Only the command's result nodes are passed, with the other three
		                    // arguments null. The returned Vector holds the parts to highlight.
		                    highLightParts = myCATlet.loadARMImpacted_Impacting(xNodeSeqResult,null,null,null);
		                    
		                    if (   highLightParts != null 
		                        && trace.getActive()
		                       ) {
		                        trace.println(" AbstractCommand QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
		                        trace.println(" AbstractCommand armIIsandImpactingIIs.length: "+xNodeSeqResult.length);
		                        trace.println(" AbstractCommand oldAndNewNighlightedPartsVector.size(): "+ highLightParts.size() );
		                        trace.println(" AbstractCommand QQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQQ");
		                    }
		                    
		                    if (trace.getActive()) {
		                        trace.println(" AbstractCommand AFTER loadARMImpacted_Impacting Currently Using Context #: "+myCATlet.getProductContextModel().getContextIndex());
		                    }
	    					// With nothing to highlight, a non-acknowledged message is sent and
	    					// the method returns; finally still restores the cursor and fires
	    					// UNSELECTED.
	    					if (   highLightParts == null 
	    					    || highLightParts.size() <= 0 
	    					   ) {
								System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXx");
								System.out.println("Our Old and New Highlights is size 0 or NULL");
								System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXx");
								CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("InvalidStructureForEI_ARMCommands"));
								return;
	    					}
	    					
	    					// The Vector is copied element by element with a cast to XNode. A
	    					// non-XNode element would raise ClassCastException, which the catch
	    					// below handles.
	    					XNode[] highLightedParts = new XNode[highLightParts.size()];
	
	    					for (int l=0;l<highLightParts.size();l++) {
								highLightedParts[l] = (XNode)highLightParts.elementAt(l);
	    					}
	
	    	                // we need to remove any duplicate XNodes
	    	                highLightedParts = VpmUtilities.removeDuplicates(highLightedParts);
	
	    					// The de-duplicated parts are selected in the view that was looked up
	    					// at the start of the method, with true as the second argument.
	    					if (myView != null) {
						        if (trace.getActive()) {
						            trace.println(" AbstractCommand myView.selectObjectInView(oldAndNewHighlightedParts");
						        }
								myView.selectObjectInView(highLightedParts, true);
					        }							
							
                            trace.println ("AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER"); 
                            trace.println ("AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER LOADARMIMPACTED_IMPACTING AFTER"); 
					    }
	    			}
	                else {
	                    trace.println (" AbstractCommandERROR: Could not retrieve VpmApplicationCATlet");
	    			}
				    
		} else {
			//	If the command failed, display error messages
			VpmUtilities.displayVPMErrorDialog ( appCmd.getMessages ()) ;

		}
			
		} 
		catch (Exception e2){
		    // Exceptions are only logged, with trace detail when active and the stack trace
		    // always; the user sees no dialog.
		    if (trace.getActive()) {
			    trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			    trace.println(" AbstractCommand2 EXCEPTION Caught: " + e2.toString());
			    trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			    trace.println(" AbstractARMLoadingCommand : Caught System Exception " + e2);
			}
		    e2.printStackTrace();
		}
	finally {
		// Remove the WAITING Cursor
		CommonSupport.hideWaitingCursor() ;
		// Tells the command dispatcher this command finished execution
		this.fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
	}
	
    }

    /**
     * Subclasses decide how start() reaches startCommand and which command name it uses.
     */
    abstract public void start();

    public void stop() {
    }

    public void resume() {
    }

    /**
     * Among the lifecycle methods here, only suspend has an effect: it tells the dispatcher the
     * command is no longer selected.
     */
    public void suspend() {
    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void cleanup() {
    }

    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // ActionListener implementation
    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // ------------------------------------------------------------

    public void actionPerformed(ActionEvent actionevent) {
    // UNSELECTED fires after start() returns, whatever start() has already fired itself.
    start();
    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // Utilities
    // ------------------------------------------------------------
    // ------------------------------------------------------------
    // ------------------------------------------------------------

    protected BObjectKey[] getSelectedElements() {
        // Builds a key from the type and the last path node of each selected XNode
        //=========================================================================
        VpmApplicationCATlet vpmcatlet = (VpmApplicationCATlet) ((Command)this).getMasterCATlet();
        // The master CATlet is cast to VpmApplicationCATlet, so any other CATlet type throws
        // ClassCastException here.
        ItemInstanceModel instanceModel = vpmcatlet.getItemInstanceModel();
        // Each selected cell yields one key, in selection order.
        CellTree[] tmpArray = instanceModel.getCurrentSelection();
        
        int arrayLength = tmpArray.length;
        BObjectKey[] roots = new BObjectKey[arrayLength];
        XNode currentNode = null;
        for (int i = 0; i < arrayLength; i++) {
            currentNode = tmpArray[i].getXNode();
            // The key uses the UUID of the last entry in Nodes; for example, with three path nodes
            // index 2 is used. A node with an empty Nodes array gives index -1 and throws.
            int ind = (currentNode.Nodes.length) - 1 ;
            roots[i] = new BObjectKey(currentNode.Type,currentNode.Nodes[ind].UUID);
        }
        return roots;
    }
    
} // end AbstractARMLoadingCommand class
