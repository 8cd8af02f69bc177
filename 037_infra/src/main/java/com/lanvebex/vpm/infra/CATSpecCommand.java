/*
 * Runs a command object's initialisation and termination requests through a tube. Before either
 * request runs, initCommand stores a CommandUUID attribute built from the object's name, and it
 * does this once per object. init binds the tube, which it accepts only once, and executes the
 * request held in the _Init attribute. terminate executes the _Terminate request through the same
 * tube, so init is expected to come first.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecCommand extends CATSpecObject implements CATICommand
{
    /**
     * Tube bound by init; null before init, and once set it makes any later init fail.
     */
    protected CATITube _tube = null;
    protected boolean initdone = false;

    protected void initCommand() throws CATSpecException {
        CATConnector.traceimpl.println("init command");
        // The UUID is the object name plus ".1", stored at index 0; a command named Open gets
        // Open.1.
        this.setString(this.getAttrKey("CommandUUID"),this.getName() + ".1",0);
        CATConnector.traceimpl.println("init command end");
        this.initdone=true;
    }

    public CATISpecObject instanciateCommand(String name, CATIContainer container) throws CATSpecException {
        // The copy gets its own UUID from its own name rather than sharing this object's UUID.
        CATSpecCommand copy = (CATSpecCommand)this.instanciate(name,container);
        copy.initCommand();
        return copy;
    }
    
    public CATISpecObject init(CATITube tube) throws CATRequestExecutionFailedException
    {
        if(_tube!=null) throw new CATRequestExecutionFailedException("init request already done");
        // The tube is kept even if the steps below fail, so a retried init is rejected.
        _tube=tube;
        try
        {
            if(this.initdone==false)
            {
                this.initCommand();
            }
            
            // The value at index 0 of the _Init attribute must be a CATSpecRequest, and it runs
            // with a null node.
            CATSpecRequest initrequest = (CATSpecRequest)this.getSpecObject(this.getAttrKey("_Init"),0);

            return initrequest.execute(_tube, null);

        }
        catch(CATSpecException e)
        {
            // The spec exception is dropped, and the caller gets a failure with no message.
            throw new CATRequestExecutionFailedException();
        }
    }
    public void terminate() throws CATRequestExecutionFailedException  {
        try
        {
            if(this.initdone==false)
            {
                this.initCommand();
            }
            CATSpecRequest termrequest = (CATSpecRequest)this.getSpecObject(this.getAttrKey("_Terminate"),0);
            // Runs with whatever _tube holds, which is null if init was never called.
            termrequest.execute(_tube, null);
            return;
        }
        catch(CATSpecException e)
        {
            throw new CATRequestExecutionFailedException();
        }



    }

}
