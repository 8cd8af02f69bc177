package com.lanvebex.vpm.log;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;

/**
 * Log of the old XML communication: one applicative container of doc_log, named after the
 * identifier, that the server fills with the logged objects.
 */
public class VpmOldLog
{
	private CATIContainer log;
	private String identifier;

	public VpmOldLog(String identifier, CATDocument doc_log)
	{
		this.identifier = identifier;
		this.log = doc_log.createApplicativeContainer("OldLog_" + identifier, "CATSpecContainer");//$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getIdentifier()
	{
		return this.identifier;
	}

	public CATIContainer[] getContainers()
	{
		return new CATIContainer[] { this.log };
	}

	public void flushLog()
	{
		if (this.log != null)
		{
			((CATSpecContainer)this.log).remove();
		}
	}
}
