package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Date;

/**
 * Base for range and date intervals. Subclasses store the bounds through setValues and flag an
 * open end through the "infinite" attribute.
 */
public abstract class CfgSOInterval extends CATSpecObject {

	/** Message Tracer */
	private static Trace display = Trace.getInstance("CfgSO");

	/** Validity flag */
	protected boolean isValid = false;

	/** Accesseurs */
	public abstract void setValues(Object st, Object en) throws CfgIntervalException;

	public abstract Object getStartValue();

	public abstract Object getEndValue();

	/**
	 * Return if the interval is infinite or not
	 * 
	 * @return true if the interval is infinite, false otherwise
	 */
	public boolean isInfinite() {
		// Every interval built by create starts with this set to false. setValues sets it to true
		// when the end is null.
		return CfgSOManager.getBooleanValue(this, "infinite");
	}

	/**
	 * Set validity to the CfgSOinterval object
	 * 
	 * @param isValid
	 *            Boolean endicating if it is valid or not
	 */
	protected void setValid(boolean isValid) {
		// Set the validity !
		this.isValid = isValid;
	}

	/**
	 * Create a CfgSOinterval from an interval value
	 * 
	 * @param it
	 *            The interval value
	 */
	public static CfgSOInterval createCfgSOInterval(NormalValue it) throws CfgIntervalException {
		// Each bound is a bare value (an Integer or a date), or a milestone wrapping that value
		// when a milestone name is given.
		Object _first = null;
		Object _second = null;

		CfgSOInterval result = null;

		if (null != it) {
			// Only a range array of exactly one element is used. Any other length skips the range
			// case.
			if (it.optionalRange.length == 1) {
				display.println("CfgSOInterval:createCfgSOInterval Range case !");
				result = CfgSOIntervalRanges.createCfgSOInterval();
				// Create range !
				Integer _f = new Integer(it.optionalRange[0].fromRank);
				// An empty milestone name means a plain numeric bound.
				if (it.StartMileStoneName.equals("")) {
					_first = _f;
				} else {
					_first = CfgSOMilestoneRange.createCfgSOMilestone();
					((CfgSOMilestoneRange) _first).setLongName(it.StartMileStoneName);
					((CfgSOMilestoneRange) _first).setValue(_f);
				}
				_f = new Integer(it.optionalRange[0].toRank);
				if (it.EndMileStoneName.equals("")) {
					_second = _f;
				} else {
					_second = CfgSOMilestoneRange.createCfgSOMilestone();
					((CfgSOMilestoneRange) _second).setLongName(it.EndMileStoneName);
					((CfgSOMilestoneRange) _second).setValue(_f);
				}
			}

			// This block runs after the range case, so when both arrays hold one element, the date
			// interval and date bounds replace the range ones.
			if (it.optionalDate.length == 1) {
				display.println("CfgSOInterval:createCfgSOInterval Date case !");
				result = CfgSOIntervalDates.createCfgSOInterval();
				// Set the dates !!!
				CfgSODate date = CfgSODate.createSODate();
				// java.util.Date takes years counted from 1900 and months from 0. A month of 1
				// becomes 0, and a year Y becomes Y - 1900.
				date.setDate(new Date(it.optionalDate[0].fromDate.year - 1900, it.optionalDate[0].fromDate.month - 1, it.optionalDate[0].fromDate.day));
				if (!it.StartMileStoneName.equals("")) {
					_first = CfgSOMilestoneDate.createCfgSOMilestone();
					((CfgSOMilestoneDate) _first).setLongName(it.StartMileStoneName);
					((CfgSOMilestoneDate) _first).setValue(date);
				} else {
					_first = date;
				}

				date = CfgSODate.createSODate();
				date.setDate(new Date(it.optionalDate[0].toDate.year - 1900, it.optionalDate[0].toDate.month - 1, it.optionalDate[0].toDate.day));
				if (!it.EndMileStoneName.equals("")) {
					_second = CfgSOMilestoneDate.createCfgSOMilestone();
					((CfgSOMilestoneDate) _second).setLongName(it.EndMileStoneName);
					((CfgSOMilestoneDate) _second).setValue(date);
				} else {
					_second = date;
				}

			}
			// Valuate !
			if (null != result) {
				result.setValues(_first, _second);
			}
		}
		return result;
	}// End createCfgSOInterval

	/**
	 * Create an interval given a class name.
	 * 
	 * @param _class
	 *            The interval Class name (nickname)
	 */
	protected static CfgSOInterval create(String _class) {
		// Stays null when the startup lookup fails.
		CfgSOInterval interval = null;

		// Retrieve the matrix container !
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			// The nickname is used for both startup name arguments. Every subclass instance is
			// named "Interval".
			interval = (CfgSOInterval) ((CATISessionManagment) container).getSession().findStartUp(_class, _class, container)
					.instanciate("Interval", container);
		} catch (CATSpecStartUpNotFoundException e) {
			System.err.println("Startup " + _class + " not found !!!!");
			e.printStackTrace();
		}
		// Mark this object as a finite one !
		display.println("CfgSOInterval:create  => Create an empty CfgSOInterval !");
		// New intervals start as finite. setValues changes this when it receives a null end.
		CfgSOManager.setBooleanValue(interval, "infinite", false);
		return interval;
	}// End create

	/**
	 * Return the string representation of the Interval object
	 * 
	 * @return the Interval string representation
	 */
	public String toString() {
		// Returned until setValues has marked this instance valid.
		String result = "\n Interval  =  Undefined";
		if (isValid) {
			Object first = this.getStartValue();
			// Set the Object ...
			Object second = "oo";
			// Set the first !, the second, if any !
			boolean bool = isInfinite();
			if (null != first && !bool) {
				second = this.getEndValue();
			}
			result = "[" + first + "," + second + "]";
		}
		return result;
	}
}
