/*
 * Stores a rank interval as attributes of a spec object. The setValues overloads box int bounds
 * and call setStartValue, then setEndValue. Each bound is written as an integer
 * "StartRange"/"EndRange" attribute or, for a CfgSOMilestoneRange bound, as a "Start"/"End" object
 * with its integer attribute set to 0. The getters read the integer back and fall back to the
 * stored object when it is 0. tmpStart and tmpEnd carry the bound ranks between calls, so the
 * start must be set before the end.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOIntervalRanges extends CfgSOInterval {

	/** Message Tracer */
	private static Trace display = Trace.getInstance("CfgSO");

	/**
	 * Rank of the latest start bound, taken from the Integer or from the milestone's value;
	 * setEndValue compares against it, so it is null until setStartValue has run.
	 */
	protected Integer tmpStart;
	protected Integer tmpEnd;

	/** Accesseurs */
	public void setValues(int st, Object en) throws CfgIntervalException {
		// Set the values !
		setStartValue(new Integer(st));
		setEndValue(en);
	}

	public void setValues(Object st, int en) throws CfgIntervalException {
		// Set the values !
		setStartValue(st);
		setEndValue(new Integer(en));
	}

	public void setValues(int st, int en) throws CfgIntervalException {
		// Set the values !
		setStartValue(new Integer(st));
		setEndValue(new Integer(en));
	}

	public void setValues(Object st, Object en) throws CfgIntervalException {
		// Set the values !
		setStartValue(st);
		setEndValue(en);
	}

	/**
	 * Attributes are written before the check, so a start rank of 0 or below still leaves its
	 * values stored when CfgIntervalException is thrown.
	 */
	protected void setStartValue(Object val) throws CfgIntervalException {
		display.println("CfgSOIntervalRanges:setStartValue  => ");
		if (val instanceof Integer) {
			tmpStart = (Integer) val;
			display.println("                    Init StartRange to " + tmpStart.intValue() + " !");
			CfgSOManager.setIntegerValue(this, "StartRange", tmpStart);
		}
		if (val instanceof CfgSOMilestoneRange) {
			// Retrive the milestone in the MatCog
			display.println("                    Init Start !");
			CfgSOManager.setSOValue(this, "Start", (CATISpecObject) val);
			// Set the start range at its initial value !
			display.println("                    Init StartRange to 0 !");
			// A StartRange of 0 marks the start as a milestone, which getStartValue uses to return
			// the "Start" object instead of a number.
			CfgSOManager.setIntegerValue(this, "StartRange", 0);
			tmpStart = (Integer) ((CfgSOMilestoneRange) val).getValue();
		}
		// Compute validity !
		setValid((tmpStart.intValue() > 0));
		// Check validity !
		if (!isValid) {
			throw new CfgIntervalException();
		}
	}

	protected void setEndValue(Object val) throws CfgIntervalException {
		display.println("CfgSOIntervalRanges:setEndValue  => ");
		display.println("                    Init infinite !");
		// A null end gives an open interval: "infinite" becomes true, EndRange is -1, and validity
		// keeps the result of the start check.
		CfgSOManager.setBooleanValue(this, "infinite", (val == null));
		// Check if infinite or not !
		if (val == null) {
			CfgSOManager.setIntegerValue(this, "EndRange", -1);
			display.println("                    Init EndRange to -1 !");

		} else {
			if (val instanceof Integer) {
				tmpEnd = (Integer) val;
				display.println("                    Init EndRange to " + tmpEnd.intValue() + " !");
				CfgSOManager.setIntegerValue(this, "EndRange", tmpEnd);
			}
			if (val instanceof CfgSOMilestoneRange) {
				display.println("                    Init End !");
				CfgSOManager.setSOValue(this, "End", (CATISpecObject) val);
				// Set the End range at its initial value !
				display.println("                    Init EndRange to 0 !");
				CfgSOManager.setIntegerValue(this, "EndRange", 0);
				// The end rank is checked against tmpStart: start 3 and end 5 is valid, start 5
				// and end 3 throws, and an end of -1 is accepted as open.
				tmpEnd = (Integer) ((CfgSOMilestoneRange) val).getValue();
			}
			// Compute validity !
			setValid((tmpStart.intValue() <= tmpEnd.intValue() || tmpEnd.intValue() == -1));
		}
		// Check validity !
		if (!isValid) {
			throw new CfgIntervalException();
		}
	}

	public Object getStartValue() {
		display.println("CfgSOIntervalRanges:getEndValue  => ");
		// Get the temporary
		Object result = null;
		int tmp = CfgSOManager.getIntegerValue(this, "StartRange");
		// A nonzero StartRange is a plain rank and is returned boxed; 0 means setStartValue stored
		// a milestone.
		if (0 != tmp) {
			display.println("                    Retrieve StartRange to " + tmp + " !");
			result = new Integer(tmp);
		} else {
			display.println("                    Retrieve Start !");
			result = CfgSOManager.getSOValue(this, "Start");
		}
		return result;
	}

	public Object getEndValue() {
		display.println("CfgSOIntervalRanges:getEndValue  => ");
		// Get the temporary
		Object result = null;
		int tmp = CfgSOManager.getIntegerValue(this, "EndRange");
		// An open end's -1 is nonzero, so it comes back as Integer -1 rather than as the "End"
		// object.
		if (0 != tmp) {
			display.println("                    Retrieve EndRange to " + tmp + " !");
			result = new Integer(tmp);
		} else {
			display.println("                    Retrieve End !");
			result = CfgSOManager.getSOValue(this, "End");
		}
		return result;
	}

	/**
	 * Create a CfgSOIntervalRanges interval
	 */
	public static CfgSOIntervalRanges createCfgSOInterval() {
		display.println("CfgSOIntervalRanges:createCfgSOInterval  => Create an empty CfgSOIntervalRanges Object !");
		return (CfgSOIntervalRanges) CfgSOInterval.create("CfgSOIntervalRanges");
	}
}
