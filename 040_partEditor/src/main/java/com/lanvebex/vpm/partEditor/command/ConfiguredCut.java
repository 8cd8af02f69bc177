/*
 * Cuts the nodes selected in the part editor tree, splitting them into two groups when the
 * ENOVIA_R14MoveOverwritePosition parameter is set. Nodes whose indices the part model reports
 * from getUnconfiguredCutIndices go to deletePart, which runs a copy command and then a cut
 * command on them; all others go to the model's cutARs. Without the parameter every selected node
 * goes to cutARs.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

public class ConfiguredCut extends defaultCommandPartEditor
{
    private partTreeNode[] objects = null;

	public void initialize() {
        partEditorModel.partEditorTrace.println("ConfiguredCut::initialize()");
		super.initialize();
	}

	public void start() {
        partEditorModel.partEditorTrace.println( "ConfiguredCut:start()" );
		super.start();
		objects = super.partCATlet.getTreeSubModel().getSelectedNodes();
		if( objects != null && objects.length > 0 ) {
			CATIntList list = null;
			// Any non-null value of the parameter enables the split; its content is not examined.
			if( CommonSupport.getParameter( "ENOVIA_R14MoveOverwritePosition" ) != null )
				list = super.partModel.getUnconfiguredCutIndices( objects );

            partTreeNode[] configU = null;
            partTreeNode[] confU = null;
			int index = 0;

			// The assignment inside the condition stores the list size in index, which sizes
			// configU, and confU gets the rest: for five objects and a two-entry list, configU has
			// two slots and confU three. Slots are filled in order, so exactly index positions
			// must give a positive locate result to fill both arrays.
			if( list != null && (index = list.size()) > 0 ) {
				configU = new partTreeNode[ index ];
				confU = new partTreeNode[ objects.length - index ];
				int ii = -1;
				int jj = -1;

				for( int i = 0; i < objects.length; i++ ) {
					if( list.locate( i ) > 0 ) configU[ ++ii ] = objects[i];
					else confU[ ++jj ] = objects[i];
				}
			} else {
				// With no list or an empty one, the whole selection goes to cutARs.
				confU = objects;
			}
			if( confU != null && confU.length > 0 ) {
                partEditorModel.partEditorTrace.println( "Configured cut" );
                super.partModel.cutARs( confU );
			}
			if( configU != null && configU.length > 0 ) {
                partEditorModel.partEditorTrace.println("Unconfigured cut, dispatch to deletePart");
				deletePart( configU );
			}
		}
		// The UNSELECTED event fires even when nothing was selected, and cleanup follows it.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		cleanup();
	}

	public void stop() {
        partEditorModel.partEditorTrace.println("ConfiguredCut::stop()");
        super.stop();
        // After stopping, the current view is redrawn.
        super.partView.refreshCurrentView();
	}

    public void suspend() {
        partEditorModel.partEditorTrace.println("ConfiguredCut::suspend()");
		super.suspend();
	}

	public void resume() {
        partEditorModel.partEditorTrace.println("ConfiguredCut::resume()");
		super.resume();
	}

    /**
     * Each editor gets a listener that, on an UNSELECTED event, stops it, cleans it up and
     * detaches its master CATlet; the listener is added before start so an event fired during
     * start is caught. The copy command is attached to getMasterCATlet() and the cut command to
     * partCATlet.
     */
    private void deletePart( final partTreeNode[] configU )    {
        final cutPartEditor cutEditor = new cutPartEditor();
        final copyPartEditor copyEditor = new copyPartEditor();
            ((Command)copyEditor).addCommandListener(
        	new CommandSelector() {
	    	    public void commandUnselected(CommandEvent e) {
                    System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
		        if (e.getState() == CommandEvent.UNSELECTED) {
                    copyEditor.stop();
                    copyEditor.cleanup();
                    copyEditor.setMasterCATlet(null);
		        }
            }
          }
        );
            copyEditor.setMasterCATlet(getMasterCATlet());
    		copyEditor.initialize();
    		copyEditor.setObjects( configU );
	    	copyEditor.start();
            ((Command)cutEditor).addCommandListener(
        	new CommandSelector() {
	    	    public void commandUnselected(CommandEvent e) {
                    partEditorModel.partEditorTrace.println("commandUnselected()");
		        if (e.getState() == CommandEvent.UNSELECTED) {
                    partEditorModel.partEditorTrace.println("commandUnselected()::CommandEvent.UNSELECTED");
                    cutEditor.stop();
                    cutEditor.cleanup();
                    cutEditor.setMasterCATlet(null);
		        }
            }
          }
        );
            cutEditor.setMasterCATlet(super.partCATlet);
    		cutEditor.initialize();
    		cutEditor.setObjects( configU );
            cutEditor.start();
    }
}
