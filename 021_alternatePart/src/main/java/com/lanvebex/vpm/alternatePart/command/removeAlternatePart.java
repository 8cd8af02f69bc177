package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * removeAlternatePart provides user interface and functional part to:
 * Remove the selected alternate parts of the root part
 */
public class removeAlternatePart extends defaultCommandAlternatePart {

    protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");

    /**
     * Set in initialize(), so initialize() must run before start() uses it.
     */
    private partTreeNode root = null;
    
    /**   
     * removeAlternatePart - Constructor
     */
    public removeAlternatePart() {
        AltPartTrace.println("removeAlternatePart:: in the constructor", 5);
    }

    /**
     * Intialize
     */
    public void initialize() {
        AltPartTrace.println("removeAlternatePart::initialize()", 5);
		super.initialize();
		root = (partTreeNode)super.alternatePartView.getTree().getModel().getRoot();
    }

    /**
     * Start
     */
    public void start() {
		super.start();
        AltPartTrace.println("removeAlternatePart::start()", 5);
        // Removal comes before the re-read, so the refreshed list no longer shows the removed
        // parts.
        removeSelectedParts();

	   	partTreeNode result[] = super.alternatePartCATlet.getAlternateParts(((VpmCorbaNode)root).getXNode());
       	super.alternatePartView.resetAlternateParts(result);

       	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    /**
     * Stop
     */
    public void stop() {
        AltPartTrace.println("removeAlternatePart::stop()", 5);
        super.stop();
    }


    /**
     * Suspend
     */
    public void suspend() {
        AltPartTrace.println("removeAlternatePart::suspend()", 5);
        super.suspend();
    }

    /**
     * Resume
     */
    public void resume() {
        AltPartTrace.println("removeAlternatePart::resume()", 5);
        super.resume();
    }


	/**
	 * removeSelectedParts method :remove multiple parts
	 * remove the selected parts from the alternate parts of the root part
	 */
	protected void removeSelectedParts() {

		AltPartTrace.println("removeAlternatePart :->  removePart", 5);
			
		// Remove the selected parts from the alternate parts of the root
		partTreeNode result[] = super.alternatePartView.getSelectedNodes();
		// Each selected node is removed separately from the root's alternates, in selection order.
		int count = result.length;
		if (count > 0) {
			for (int i=0; i<count; i++)
			{
				AltPartTrace.println("Removing part :   " + ((VpmCorbaNode)result[i]).getXNode().Name);
				super.altPartModel.removeAlternatePart(((VpmCorbaNode)root).getXNode(),((VpmCorbaNode)result[i]).getXNode());
			}
		}
		else {
			// With nothing selected nothing is removed, but start() still refreshes the view and
			// fires the command event.
			AltPartTrace.println("removeAlternatePart :->  Vector received NULL");
			return;
		}
	}


	/**
	 * cleanup
	 */
	public void cleanup() {
		AltPartTrace.println("removeAlternatePart :->  cleanup", 5);
		AltPartTrace.println("removeAlternatePart::cleanup()");
		super.cleanup();
	}
}
