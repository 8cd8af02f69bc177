/*
 * Locks each part selected in the tree when the model offers exactly one lock transition for it.
 * start asks partModel for the transitions of each part's XNode and copies them into a Vector. It
 * applies the transition when there is exactly one, and skips parts that have none or several. The
 * display is refreshed only after the last selected part is processed, and when start finishes the
 * command fires UNSELECTED and cleans up.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

public class lockPartEditor extends defaultCommandPartEditor
{
	// user dialog
	protected OKCancelCommandDialog lockFrame = null;	
	protected LockGraphView         lockView = null;
	// list of transactions
	Vector servTransaction = null;
	// object to lock
	protected partTreeNode        object = null;

	public lockPartEditor(){
		super();
	}

	public void initialize() {
		partEditorModel.partEditorTrace.println("lockPartEditor::initialize()", 5);
		super.initialize();
	}

	public void start() {
		partEditorModel.partEditorTrace.println("lockPartEditor:start()", 5);
	        super.start();
		partTreeNode[] objects = super.partCATlet.getTreeSubModel().getSelectedNodes();

		if (objects != null) {
		for(int i=0; i<objects.length; i++) {
			object = objects[i];
			if(object != null) {
				String[] servTransactions = super.partModel.getLockTransitions(
				((VpmCorbaNode)object).getXNode());
				
				// A part with no lock transition is skipped; the parts after it are still
				// processed.
				if((servTransactions == null) || (servTransactions.length == 0)) {
		partEditorModel.partEditorTrace.println("No locks transition permitted -> lockPartEditor:start() aborted");
					continue;
				}	
	   	   		servTransaction = transfertToVector(servTransactions);
				
				if(servTransaction == null || servTransaction.size() <= 0) continue;	
				
			// if only one transaction is available -> lock and error catched by the Model
				if(servTransaction.size() == 1){
					super.partModel.applyLockTransition(object,(String)servTransaction.elementAt(0));
					// The refresh runs only when the last part in the selection is locked. With
					// three parts where the third has two transitions, parts one and two are
					// locked but no refresh runs.
					if(i == (objects.length-1)) {
					     super.partModel.refreshDisplay();
					}	
		   		}else { // otherwise the part is skipped
					// With two or more transitions the part is left unchanged and the case is only
					// traced.
					partEditorModel.partEditorTrace.println("Too many locks transitions available for a part");
				}
			}else{ 
   	   			partEditorModel.partEditorTrace.println("object to lock is null");
           		}
		}
		}
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		cleanup();
	}

	public void stop(){
		partEditorModel.partEditorTrace.println("lockPartEditor::stop()", 5);
		super.stop();
	}

	public void suspend(){
		partEditorModel.partEditorTrace.println("lockPartEditor::suspend()", 5);
		super.suspend();
	}

	public void resume(){
		partEditorModel.partEditorTrace.println("lockPartEditor::resume()", 5);
		super.resume();
	}

	private Vector transfertToVector(String[] fromArray) {
		partEditorModel.partEditorTrace.println("lockPartEditor::transfertToVector()", 5);
		int length = fromArray.length;
		// Capacity is set to the array length, and the elements keep the array's order.
		Vector toVector = new Vector(length);
		for (int i=0; i<length; i++) {
	        // Each transition is traced before it is added.
	        partEditorModel.partEditorTrace.println(new StringBuffer().append("* add ").append(fromArray[i]).toString());
			toVector.addElement (fromArray[i]);
		}
		return (toVector);
	}
	
}
