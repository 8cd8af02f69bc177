/*
 * Opens the latest version of each selected part as a one-shot command. start reads the tree's
 * selected nodes, and openLatestVersion looks in each node's XNode for an ENOVIA_VPMPartMaster
 * node. It asks the part model for that master's last version and adds the version to the model's
 * object list as a new partTreeNode. An UNSELECTED event then ends the command. Selections without
 * a part master, or whose last version is null, are reported on standard output and skipped.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class OpenLatest extends defaultCommandPartEditor
{

    public OpenLatest()
    {
        partEditorModel.partEditorTrace.println("OpenLatest:: in the constructor", 5);
    }

    public void initialize()
    {
        partEditorModel.partEditorTrace.println("OpenLatest::initialize()", 5);
        super.initialize();
    }

    public void start()
    {
        super.start();
        partEditorModel.partEditorTrace.println("OpenLatest::start()", 5);

        partTreeNode pNodes[] = super.partCATlet.getTreeSubModel().getSelectedNodes();
        openLatestVersion(pNodes);

        // Fired right after the work, so the command never stays active waiting for input.
        this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    public void stop()
    {
        partEditorModel.partEditorTrace.println("OpenLatest::stop()", 5);
        super.stop();
    }//stop

    public void suspend()
    {
        partEditorModel.partEditorTrace.println("OpenLatest::suspend()", 5);
        super.suspend();
    }//suspend

    public void resume()
    {
        partEditorModel.partEditorTrace.println("OpenLatest::resume()", 5);
        super.resume();
    }//resume

    /**
     * pArray must not be null, since its length is read first; each element is cast to
     * VpmCorbaNode.
     */
    public void openLatestVersion(partTreeNode[] pArray)
    {
        partEditorModel.partEditorTrace.println("OpenLatest::openLatestVersion()", 5);
        int nbObj = pArray.length;
        XNode realParent = null;
        Node pMaster = null;

        if (nbObj > 0)
        {
            for (int i = 0; i < nbObj; i++)
            {
                // Reset for each element, so a master found for an earlier selection is not reused
                // for one that has none.
                pMaster = null;

                // Takes the first node of the master type; for Nodes typed [ENOVIA_VPMPartVersion,
                // ENOVIA_VPMPartMaster] the loop stops at index 1.
                for (int j = 0; j < ((VpmCorbaNode) pArray[i]).getXNode().Nodes.length; j++)
                {
                    if (((VpmCorbaNode) pArray[i]).getXNode().Nodes[j].Type.equals("ENOVIA_VPMPartMaster"))
                    {
                        pMaster = ((VpmCorbaNode) pArray[i]).getXNode().Nodes[j];
                        break;
                    }
                }

                if (pMaster != null)
                {
                    realParent = super.partModel.getLastVersion(pMaster);

                    // The XNode dump runs only while the editor trace is active.
                    if (partEditorModel.partEditorTrace.getActive()) {VpmUtilities.dumpXNode(realParent);}

                    if (realParent != null)
                    {
                        partTreeNode part = new partTreeNode(realParent);
                        super.partModel.addObjectInList(part);
                    }
                    else
                    {
                        System.out.println("OpenLatest - Latest Version is null");
                    }

                }
                else
                {
                    System.out.println("OpenLatest :->  There isn't a Part Master in the objects selected");
                }

            }
        }
        else
        {
            System.out.println("OpenLatest :->  no objects were selected");
        }
    }//openLatestVersion

    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("OpenLatest :->  cleanup", 5);
        partEditorModel.partEditorTrace.println("OpenLatest::cleanup()");
        super.cleanup();
    }//cleanup
}//OpenLatest
