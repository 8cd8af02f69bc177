package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

import java.util.Properties;

/**
 * Command header for the IXF export. It enables the command only on Windows, and only when exactly
 * one cell is selected and the first cell's type is not one of the excluded codes.
 */
public class ExportIXFCommandHeader extends DefaultCommandHeader
implements InstanceSelectedEventListener
{
  // current cell selected
  private CellTree selections [];
  
  // Constructor
  // -----------
  public ExportIXFCommandHeader () 
  {
    // initial state of the command is set to disabled
    setValid (false);
  }


  /**
   * Sets the master catlet associated to a CATlet.
   * This method is invoked by the CATlet contained in the command.<br>
   * It adds the command header into its listener list.
   * @param masterCATlet  master CATlet.
   */
  //--------------
  public void setMasterCATlet (ICATlet masterCATlet)
  {
    // The parent call must come first, because the listener registration below reads the master
    // back through getMasterCATlet().
    super.setMasterCATlet (masterCATlet);
    // if some selection occured on the window the model is updated
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null ) 
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener (this);   
  }


  /**
   * Removes selection listener and cleans command header.
   */
  //--------------
  public void cleanup () 
  {
    // remove selection listener (from instance cell tree)
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null ) 
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener (this);
        
    // and does as usual...
    super.cleanup();
  }
  
  /**
   * The state is recomputed on every selection. It is first enabled, then each failing rule
   * disables it, so one failed rule is enough to keep it disabled.
   */
  public void InstanceSelected(InstanceSelectedEvent evt) 
  {
    // The check below compares the first 7 characters of os.name with "windows", ignoring case.
    // "Windows 10" matches and "Linux" does not.
    Properties props = System.getProperties();
    String oper_sys = props.getProperty("os.name");
        
    // Windows support only!!!	
    if (System.getProperty("os.name").regionMatches(true, 0, "windows", 0, 7))
    {
            	// set command state to enabled
            	setValid (true);
            
            	// get selected cells...
            	selections = evt.getCellsSelected();
            	// A null selection disables the command.
            	if (selections == null)
            		setValid (false);
            	if (selections != null)
            	{
                	// Only the first selected cell's type is tested against the excluded codes.
                	int t = selections[0].getType();
                	if (t == 7
                    	||  t == 10
                    	||	t == 11
                   		||	t == 7771)
                	{
		    		setValid (false);
                	}
            		// only one selected device is allowed... 
            		if (selections.length != 1)
            		{
                		setValid (false);
            		}
        	}
	}
      	else
        {
	    	setValid (false);
        }
  }
}
