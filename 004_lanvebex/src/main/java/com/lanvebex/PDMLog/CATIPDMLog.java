/*
 * Defines a log that records what happens to spec objects: creation, move, modification, deletion
 * and replacement. It has a working-mode flag, a header, and a list of recorded entries that
 * callers can remove one at a time or all at once.
 */
package com.lanvebex.PDMLog;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.infra.IPDMLogHeader;
import com.lanvebex.vpm.infra.IPDMLogObject;

public interface CATIPDMLog 
{

	public void setWorkingMode(boolean  iMode);

 	public boolean getWorkingMode();

	public IPDMLogHeader getLogHeader();

	public void logObjectCreation(CATISpecObject iObject);

	public void logObjectMove(CATISpecObject iObject);

	public void logObjectModification(CATISpecObject iObject, byte iStatus, String iMessage);

	public void logObjectDeletion(CATISpecObject iObject);

	public void logObjectReplace(CATIPDMObject iOldObject, CATISpecObject iNewObject);

	public Object[] getLogContent();

	public void removeLogObject(IPDMLogObject iObject);

	public void removeAllLogObject();
}
