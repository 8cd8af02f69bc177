package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.config.exceptions.CfgIntervalException;
import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Date;

/**
 * Interval whose bounds are dates, stored as spec objects under "Start" and "End".
 */
public class CfgSOIntervalDates extends CfgSOInterval {

	/** Message Tracer */
	private static Trace display = Trace.getInstance("CfgSO");

	/** Accesseurs */
	public void setValues(Object st, Object en)
			throws CfgIntervalException {
		CATISpecObject _start = null, _end = null;
		// Epoch milliseconds of each bound. They are used only for the validity check.
		long start = 0, end = 0;
		// Set Infinity, only if last Date is null !
		CfgSOManager.setBooleanValue(this, "infinite", (null == en));
		// Create the first CfgSO value and retrieve the attribute key !
		if (st instanceof Date) {
			_start = CfgSODate.createSODate((Date)st);
			// A raw Date is wrapped into a new CfgSODate before being stored.
			start = ((Date)st).getTime();
		} else {
			_start = (CATISpecObject) st;
			if (st instanceof CfgSODate) {
				start = ((CfgSODate)st).getDate().getTime();				
			}
			// The milestone value is cast to java.util.Date, so date milestones must hold a Date.
			if (st instanceof CfgSOMilestoneDate) {
				start = ((java.util.Date)((CfgSOMilestoneDate) st).getValue()).getTime();
			}
		}
		// Create the interval bounds !
		display.println("                  Init Start attribute !");
		// Written before validation, so the start stays stored even when this call later throws.
		CfgSOManager.setSOValue(this, "Start", _start);

		// Set the last date only if not null exists.
		if (null != en) {
			// Create the CfgSO End Value and retrieve the attribute key !
			if (en instanceof Date) {
				_end = CfgSODate.createSODate((Date)en);
				end = ((Date)en).getTime();
			} else {
				_end = (CATISpecObject) en;
				if (en instanceof CfgSODate) {
					end = ((CfgSODate)en).getDate().getTime();				
				}
				if (en instanceof CfgSOMilestoneDate) {
					end = ((java.util.Date)((CfgSOMilestoneDate) en).getValue()).getTime();
				}
			}
			// Create the interval bounds !
			display.println("                  Init End attrivute !");
			CfgSOManager.setSOValue(this, "End", _end);

			// Set Validity
			setValid(start <= end || end == -1);
		} else {
			// Open-ended interval: no end bound to compare against.
			setValid(true);
		}
		// Check validity and throw an exception in case of failure !
		if (!isValid || start == 0) {
			// A start of 0 also covers a start of a type not handled above, since start is then
			// never assigned.
			throw new CfgIntervalException();
		}
	}
	
	/**
	 * Return the start value of the CfgSoInterval Object
	 * 
	 * @return The start value of the CfgSoInterval Object
	 */
	public Object getStartValue() {
		Object result = null;
		// Retrieve the Start Value ......
		display.println("CfgSOIntervalDates:getStartValue  => Retrieve Start attribute !");
		// No conversion is done here. This returns the stored CfgSODate or milestone.
		result = CfgSOManager.getSOValue(this, "Start");
		return result;
	}// End getStart

	/**
	 * Return the end value of the CfgSoInterval Object
	 * 
	 * @return The end value of the CfgSoInterval Object
	 */
	public Object getEndValue() {
		Object result = null;
		// Retrive the End Value ......
		display.println("CfgSOIntervalDates:getEndValue  => Retrieve End attribute !");
		result = CfgSOManager.getSOValue(this, "End");
		return result;
	}// End getEnd

	/**
	 * Create a CfgDate interval
	 */
	public static CfgSOIntervalDates createCfgSOInterval() {
		display.println("CfgSOIntervalDates:createCfgSOInterval  => Create an empty CfgSOIntervalDates Object !");
		// The created object is then given its bounds through setValues.
		return (CfgSOIntervalDates) CfgSOInterval.create("CfgSOIntervalDates");
	}
}
