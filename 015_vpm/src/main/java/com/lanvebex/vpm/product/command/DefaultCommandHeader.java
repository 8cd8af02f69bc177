/*
 * Base command header that caches the logon event from its master CATlet and clears it on cleanup.
 * checkLock decides whether a cell's lock lets the current user modify it. setVisible keeps the UI
 * of every registered representation in step with the header's own visibility.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class DefaultCommandHeader extends CmdHeader 
{
    protected LogonEvent logon;

    protected Trace _trace = Trace.getInstance("DefaultCommandHeader");


	public void setMasterCATlet(ICATlet catlet) 
	{
		super.setMasterCATlet(catlet);
        this.logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();   
	}		
	
	public void cleanup()
	{
        this.logon = null;

		super.cleanup();
	}


	/**
	 * x and y select the substatus characters to test, and a non-empty substatus must be at least
	 * y characters long or substring throws. Example: substatus "10" with x=0, y=1 gives substate
	 * "1"; an empty substatus gives "0", which fails every owner test below.
	 */
	protected boolean checkLock(CellTree ct,int x,int y)
	{
        _trace.println("Calling checkLock from "+this.getClass().getName());

        boolean bool = true;

        // if the cellTree is null
        if (ct ==null)
            return false;
        
        // Without a lock status, cells of type 1 or 2 pass and every other type fails.
        if (ct.getLockStatus()!=null)
        {
            
            bool = false;
            String substatus = "";
            _trace.println("      +++++++++++ substatus = "+ct.getLockStatus().substatus);
            
            _trace.println("+++++++++++  owner"+ct.getLockStatus().owner +" x, y -> "+x+y);

            substatus = ct.getLockStatus().substatus;
            String substate = "";
            if(substatus.length()>0)
                substate = substatus.substring(x,y);
            else substate = "0";
            
            _trace.println("      +++++++++++ subState = "+substate);

            _trace.println("      +++++++++++  owner"+ct.getLockStatus().owner);
            _trace.println("      +++++++++++  logon owner"+ENOVTypesManager.getCurrentUser());

            // write lock without owner
            if((ct.getLockStatus().owner.length()==0) && substate.equals("1"))
            {
                bool = true;
            }
            else if ((x == 0) && (y == 1) && (ct.getType() != 5))
            {
                // checklock on type
                // for the type updated only the ownerRef is to compare    
                if(ct.getLockStatus().ownerRef.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) && substate.equals("1"))
                    bool = true;
                
            }else if(ct.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) && substate.equals("1"))
                    {
                        bool = true;
                    }
         }
        else 
        {
            if ((ct.getType() != 2)&&(ct.getType() != 1))
                bool = false;
       }         
       
      return bool;
    }

	public void setVisible(boolean b)
    {
		super.setVisible(b);
		// Each CmdRep in repList gets the same visibility as this header.
		for (int i=0;i<this.repList.size();i++)
			((CmdRep)this.repList.elementAt(i)).getUI().setVisible(b);
    }

}
