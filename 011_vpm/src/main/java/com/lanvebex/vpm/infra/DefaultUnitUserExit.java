package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.unit.UnitListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVMagnitudesAndUnits;

/**
 * UserExit which is not a EnovUserExit. Here MAGNITUDE override the
 * DISPLAY_UNIT value.
 */
public class DefaultUnitUserExit implements UserExitInterface, UnitListener {

	private String displayunit;
    private Trace myTrace;

	public DefaultUnitUserExit() {
		super();
    this.myTrace = Trace.getInstance("Units UserExit");
	}

	/**
	 * @see com.lanvebex.catweb.base.util.UserExitInterface#executeExit(String, Object[])
	 */
	public void executeExit(String aExitName, Object aParameters[]) {
      this.myTrace.println("In DefaultUnitUserExit");
      // Only the LENGTH display unit is read, and it is then applied to the DISTANCE entity.
      String currentUnit = (new ENOVMagnitudesAndUnits()).getCurrentDisplayUnit("LENGTH");

      this.myTrace.println("Current Unit = " + currentUnit);
      
    displayunit = currentUnit;

		  // The abbreviations MM, CM and KM, in any letter case, become full unit names, and any
		  // other value is passed on unchanged. For example, "cm" becomes "CENTIMETER".
		  if (currentUnit.equalsIgnoreCase("MM"))
		  {
		    displayunit = "MILLIMETER";
		  }
		  else
		    if (currentUnit.equalsIgnoreCase("CM"))
		    {
			  displayunit = "CENTIMETER";
			}
		    else if (currentUnit.equalsIgnoreCase("KM"))
		      {
			    displayunit = "KILOMETER";
			  }
		    // Set the default distance unit and listen to its changes
		    try {
	       UnitConvertorFactory.getInstance().setDefaultUnitForEntity("DISTANCE", displayunit);
	       // From here on, any change of the default unit is undone in unitChanged.
	       UnitConvertorFactory.getInstance().addUnitListener(this);
		  	} catch (UnitException e) {
		  	  e.printStackTrace();
        }

	}

	//---------------------------------------------------------------------------
	// a listener on the default unit is required

	/**
	 * @see com.lanvebex.catweb.base.unit.UnitListener#unitChanged(UnitEvent)
	 */
	public void unitChanged(UnitEvent evt) {
      this.myTrace.println("Unit changed!!");

      // Notify the user
      CommonSupport.sendNonAckMessage(0, VpmLanguage.vpm_CommonRB.getString("DefaultDisplayUnitChanged")) ;
      
      
    // Any change is reverted to the unit kept by the last executeExit. The listener is detached
    // during the restore so that any notification it raises does not re-enter this method, then it
    // is attached again.
    try {
	    // Remove previous listener
	   	UnitConvertorFactory.getInstance().removeUnitListener(this);
	    // Restore the default unit
   	   UnitConvertorFactory.getInstance().setDefaultUnitForEntity("DISTANCE", displayunit);
	   // Don't Forget to add the Listener
	   UnitConvertorFactory.getInstance().addUnitListener(this);
	  } catch (UnitException e) {
				e.printStackTrace();
	  }
	}

}
