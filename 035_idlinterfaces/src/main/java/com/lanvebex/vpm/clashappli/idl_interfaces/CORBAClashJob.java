/*
 * Holds one clash job record as a plain struct with public fields: an id, a status, a process id
 * and three dates. clone gives a deep copy by cloning each non-null reference field. equals
 * compares all six fields and treats two nulls as equal.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;

/**
 * One job of the clash job manager: id, status, server process id and its creation, start and end dates.
 */
public final class CORBAClashJob implements Cloneable
{
	public CORBAClashJob() {}

	/**
	 * Stores the given references directly, without copying them.
	 */
	public CORBAClashJob (
		com.lanvebex.catweb.base.util.NlsString _jobId,
		com.lanvebex.catweb.base.util.NlsString _status,
		int _processPid,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba _creationDate,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba _startDate,
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba _endDate )
	{
		jobId = _jobId;
		status = _status;
		processPid = _processPid;
		creationDate = _creationDate;
		startDate = _startDate;
		endDate = _endDate;
	}

	public com.lanvebex.catweb.base.util.NlsString jobId;

	public com.lanvebex.catweb.base.util.NlsString status;

	/**
	 * processPid is a primitive, so super.clone() copies it with no extra step.
	 */
	public int processPid;

	public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba creationDate;

	public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba startDate;

	public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba endDate;

	public Object clone()
	{
		try
		{
			CORBAClashJob new_struct;
			// super.clone() copies all fields shallowly. The checks below replace each non-null
			// NlsString and DateCorba with its own clone, so changing the copy's dates leaves the
			// original untouched; null fields stay null.
			new_struct = (CORBAClashJob) super.clone();
			if( jobId != null )
			{
				new_struct.jobId = (com.lanvebex.catweb.base.util.NlsString) jobId.clone();
			}
			if( status != null )
			{
				new_struct.status = (com.lanvebex.catweb.base.util.NlsString) status.clone();
			}
			if( creationDate != null )
			{
				new_struct.creationDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) creationDate.clone();
			}
			if( startDate != null )
			{
				new_struct.startDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) startDate.clone();
			}
			if( endDate != null )
			{
				new_struct.endDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba) endDate.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// super.clone() throws CloneNotSupportedException only for classes that do not
			// implement Cloneable, and this one does; the checked exception is rethrown as Error.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		// The class is final, so no subclass exists and instanceof acts as an exact type check.
		if( other == null || !( other instanceof CORBAClashJob ) )
			return false;
		// Each reference field counts as equal when both are null or when equals returns true; for
		// example, two jobs with null startDate and all other fields equal compare equal.
		CORBAClashJob o = (CORBAClashJob) other;

		// check that jobId is equal
		if( jobId != null && ! jobId.equals( o.jobId ) || jobId == null && o.jobId != null )
			return false;

		// check that status is equal
		if( status != null && ! status.equals( o.status ) || status == null && o.status != null )
			return false;

		// check that processPid is equal
		if( processPid != o.processPid )
			return false;

		// check that creationDate is equal
		if( creationDate != null && ! creationDate.equals( o.creationDate ) || creationDate == null && o.creationDate != null )
			return false;

		// check that startDate is equal
		if( startDate != null && ! startDate.equals( o.startDate ) || startDate == null && o.startDate != null )
			return false;

		// check that endDate is equal
		if( endDate != null && ! endDate.equals( o.endDate ) || endDate == null && o.endDate != null )
			return false;

		// Reached only when all six fields have matched.
		return true;
	}
}
