/*
 * Base command that resolves its master CATlet, caches the item instance model and the instance
 * view from it in initialize, and releases them in cleanup. When ODTflag is set, the master is the
 * CATlet given to setMasterCATletForODT instead of the inherited one. isStart copies the model's
 * instance states onto the selected cells before a command runs.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

public class DefaultCommand extends Command
{
    protected  ItemInstanceModel            myModel;    /** My Model */
    protected  instanceClassView myView;
    protected  boolean                      ODTflag = false;
    protected  VpmApplicationCATlet localPECATlet = null;

    /**
    * Master CATlet returned when ODTflag is set
    */
  public void setMasterCATletForODT(VpmApplicationCATlet catlet) {localPECATlet=catlet;}
  /**
   * initialize dereferences this result, so with ODTflag set, setMasterCATletForODT must be called
   * before initialize.
   */
  public ICATlet getMasterCATlet() {return (ODTflag?localPECATlet:super.getMasterCATlet());}

    public DefaultCommand()
    {
        super();
    }

    /**
        We do not test the view is given since a command can work without a View.
    */
    public void initialize()
    {
        myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
        myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);

    }

    public void start()
    {
    }

    protected boolean isStart(CellTree[] treeSet)
    {
        Vector buffer = null;
        // A null selection skips the model call; null and non-null selections both return true.
        if (treeSet != null)
        {
            int N = treeSet.length;
            XNode[] subTree = new XNode[N];
            int i;

            for (i = 0; i < N; i++)
                subTree[i] = treeSet[i].getXNode();

            // status is read with the same index as subTree, so the model must return one state
            // per node, in the same order and at least N long.
            int status[] = myModel.InstancesStates(subTree);
            // the command is accepted
            for (i = 0; i < N; i++)
            {
                // record the update status of every instance not in state 2 or 5
                if ((status[i] != 2) && (status[i] != 5))
                {
                    if (buffer == null)
                        buffer = new Vector(1);
                    treeSet[i].setUpdateStatus(status[i]);
                    buffer.addElement(treeSet[i]);
                }
            }
        }

        return true;
    }

    public void stop()
    {
    }
    

    public void cleanup()
    {
        myView = null;
        myModel = null;
    }
    

    public void suspend()
    {
        // Suspending is handled as a stop, and resume does nothing.
        stop();
    }

    public void resume()
    {
    }


}
