/*
 * Holds one document's name with three integer check-out statuses (lock before, lock after and
 * copy after), each behind a traced getter and setter. The constructor sets only the name, so each
 * status reads 0 until its setter runs.
 */
package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCOStatus;

public class ENOVDepDocCOStatus implements ENOVIDepDocCOStatus
{

	private String nameOfDoc;
	private int COLockStatusBefore;
	private int COLockStatusAfter;
	private int COCopyStatusAfter;

	protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

	/**
	 * ENOVDepDocCOStatusBuilder fills only the lock-before status; the two after statuses keep
	 * their default of 0 unless another caller sets them.
	 */
	public ENOVDepDocCOStatus(String nameOfDoc)
	{
		ReleaseDocsTrace.println("ENOVDepDocCOStatus(" + nameOfDoc + ")");
		this.nameOfDoc = nameOfDoc;
	}

	public String getNameOfDoc() 
	{
		ReleaseDocsTrace.println("getNameOfDoc");		
		return nameOfDoc;
	}

	public void SetCOLockStatusBefore(int v)
	{
		ReleaseDocsTrace.println("SetCOLockStatusBefore(" + v + ")");
		COLockStatusBefore = v;
	}

	public int GetCOLockStatusBefore()
	{
		ReleaseDocsTrace.println("GetCOLockStatusBefore");
		return COLockStatusBefore;
	}

	public void SetCOLockStatusAfter(int v)
	{
		ReleaseDocsTrace.println("SetCOLockStatusAfter(" + v + ")");
		COLockStatusAfter = v;
	}

	public int GetCOLockStatusAfter()
	{
		ReleaseDocsTrace.println("GetCOLockStatusAfter");
		return COLockStatusAfter;
	}

	public void SetCOCopyStatusAfter(int v)
	{
		ReleaseDocsTrace.println("SetCOCopyStatusAfter(" + v + ")");
		COCopyStatusAfter = v;
	}

	public int GetCOCopyStatusAfter()
	{
		ReleaseDocsTrace.println("GetCOCopyStatusAfter");
		return COCopyStatusAfter;
	}

}
