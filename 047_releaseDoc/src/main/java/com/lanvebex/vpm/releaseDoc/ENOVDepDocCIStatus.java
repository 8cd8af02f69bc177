/*
 * Holds one document's name together with a check-in status before and after an operation and a
 * flag marking the document as new; every getter and setter also writes a line to the shared
 * ReleaseDocs trace.
 */
package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCIStatus;

public class ENOVDepDocCIStatus implements ENOVIDepDocCIStatus
{

	private String 	nameOfDoc;
	private int 	CIStatusBefore;
	private int 	CIStatusAfter;
	boolean 		bIsNew;

	protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

	/**
	 * Only the name comes from the caller. The after status starts at 1 and the new flag at false.
	 * The before status stays 0 until SetCIStatusBefore is called.
	 */
	public ENOVDepDocCIStatus(String nameOfDoc)
	{
		ReleaseDocsTrace.println("ENOVDepDocCIStatus(" + nameOfDoc + ")");
		this.nameOfDoc = nameOfDoc;
		CIStatusAfter = 1; // status apres par defaut
		bIsNew = false; // par defaut le doc n'est pas nouveau
	}

	public String getNameOfDoc()
	{
		ReleaseDocsTrace.println("getNameOfDoc");
		return nameOfDoc;
	}

	public void SetCIStatusBefore(int v)
	{
		ReleaseDocsTrace.println("SetCIStatusBefore(" + v + ")");
		CIStatusBefore = v;
	}

    public int GetCIStatusBefore()
	{
    	ReleaseDocsTrace.println("GetCIStatusBefore");
		return CIStatusBefore;
	}

	public void SetCIStatusAfter(int v)
	{
		ReleaseDocsTrace.println("SetCIStatusAfter(" + v + ")");
		CIStatusAfter = v;
	}

    public int GetCIStatusAfter()
	{
    	ReleaseDocsTrace.println("GetCIStatusAfter");
		return CIStatusAfter;
	}

	public void SetNew()
	{
		ReleaseDocsTrace.println("SetNew");
		bIsNew = true;
	}

	public boolean IsNew()
	{
		ReleaseDocsTrace.println("IsNew");
		return bIsNew;
	}

}
