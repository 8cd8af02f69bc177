/*
 * Builds and manages a change log inside a document as two applicative containers. The first,
 * startupLog, holds the PDMLogObject and PDMLogHeader startups and is driven by a CATPDMLog in
 * working mode. The second, objectsLog, holds startups from which link, EBOM and document features
 * are instantiated. Link operations instantiate a VPMLink into objectsLog, fill in father, child
 * and matrix, then record a create, move, delete or replace entry through the CATPDMLog. Query
 * methods list container members and can filter them by their CATResult error code. Export saves
 * just the two containers as an XML byte stream.
 */
package com.lanvebex.vpm.log;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATIPDMLogContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.PDMLog.CATIPDMLog;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.PDMLog.CATPDMLog;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.infra.VPMLink;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class VpmLog
{
	private static Trace trace = Trace.getInstance("VpmLog");//$NON-NLS-1$

	/**
	 * Container of logged features (links, EBOM features, documents); its name is "objectsLog_"
	 * plus the identifier.
	 */
	private CATIContainer objectsLog;

	/**
	 * PDM log container named "PDMLog_" plus the identifier; it holds the log entries and is the
	 * container Log writes to.
	 */
	private CATIContainer startupLog;

	/**
	 * Set once by initializeContainer, so the null guards in the link methods only matter if
	 * construction did not finish.
	 */
	private CATIPDMLog Log = null;

	/**
	 * Startup templates kept so that later calls can instantiate new features of each kind into
	 * objectsLog.
	 */
	private CATISpecObject startup_linkFeature;
	private CATISpecObject startup_EBOMFeature;
	private CATISpecObject startup_vpmDoc;

	/**
	 * Mode codes understood by addLinkInLog's switch; a value without a case there logs nothing.
	 */
	private static final int VpmLogCreate  = 1;
	private static final int VpmLogDelete  = 2;
	private static final int VpmLogModify  = 3;
	private static final int VpmLogReplace = 4;
	private static final int VpmLogMove    = 5;

	private CATDocument doc_log;
	private String identifier;


	/**
	 * Both containers and the log are built here, so the document must be usable as soon as the
	 * object is constructed.
	 */
	public VpmLog(String identifier, CATDocument doc_log)
	{
		this.identifier = identifier;
		this.doc_log    = doc_log;

		// The identifier is folded into both container names.
		this.initializeContainer();
	}

	public String getIdentifier()
	{
		return this.identifier;
	}

	/**
	 * The order matters: each container must exist before its startups are defined on it. Log is
	 * built last, and the cast relies on startupLog having been created with the
	 * CATPDMLogContainer type.
	 */
	private final void initializeContainer()
	{
		this.startupLog = doc_log.createApplicativeContainer("PDMLog_" + this.identifier, "CATPDMLogContainer");//$NON-NLS-1$ //$NON-NLS-2$
		this.initializeStartUp();
		this.objectsLog = doc_log.createApplicativeContainer("objectsLog_" +  this.identifier, "CATSpecContainer");//$NON-NLS-1$ //$NON-NLS-2$
		this.initializeLogObjects();

		Log = new CATPDMLog((CATIPDMLogContainer)this.startupLog);
		// The log is put into working mode before any entry is written.
		Log.setWorkingMode(true);
	}

	private void initializeStartUp()
	{
		// All attribute definitions share one try block, so an exception stops at that attribute
		// and skips the rest, including the whole PDMLogHeader startup if it hits PDMLogObject.
		// Stack traces print whether or not tracing is on.
		try
		{
			// PDMLogObject
			CATISpecObject logObject = CATSpecObject.createStartUp("PDMLogObject","PDMLogObject", this.startupLog, null); //$NON-NLS-1$ //$NON-NLS-2$

			((CATSpecObject)logObject).addAttribute("CATIAUuid", (byte)23, (byte)0,  (byte)4, (byte)16);
			((CATSpecObject)logObject).addAttribute("PDMUuid",   (byte)10, (byte)64, (byte)4, (byte)16);
			((CATSpecObject)logObject).addAttribute("PDMType",   (byte)18, (byte)0,  (byte)4, (byte)16);
			((CATSpecObject)logObject).addAttribute("Status",    (byte)28, (byte)0,  (byte)4, (byte)16);
			((CATSpecObject)logObject).addAttribute("UserAttributes", (byte)18, (byte)64, (byte)4, (byte)16);

			// PDMLogHeader
			CATISpecObject headerObject = CATSpecObject.createStartUp("PDMLogHeader","PDMLogHeader", this.startupLog, null); //$NON-NLS-1$ //$NON-NLS-2$
			((CATSpecObject)headerObject).addAttribute("Env",        (byte)18, (byte)0,  (byte)4, (byte)16);
			((CATSpecObject)headerObject).addAttribute("serverName", (byte)18, (byte)0,  (byte)4, (byte)16);
			((CATSpecObject)headerObject).addAttribute("Context",    (byte)10, (byte)64, (byte)4, (byte)16);
			((CATSpecObject)headerObject).addAttribute("DocPDMUuid", (byte)10, (byte)64, (byte)4, (byte)16);
			((CATSpecObject)headerObject).addAttribute("InfoNames",  (byte)18, (byte)64, (byte)4, (byte)16);
			((CATSpecObject)headerObject).addAttribute("InfoValues", (byte)18, (byte)64, (byte)4, (byte)16);
		}
		catch( CATSpecAttributeAlreadyDefinedException e1 )
		{
			e1.printStackTrace();
		}
		catch(CATSpecBadTypeException e1)
		{
			e1.printStackTrace();
		}
	}

	private void initializeLogObjects()
	{
		// These attribute names are the keys VPMLink reads and writes. An exception skips the
		// remaining definitions, and any startup field not yet assigned stays null.
		try
		{
			// Link Feature
			startup_linkFeature = CATSpecObject.createStartUp("LINK.SU", "VPMLink", this.objectsLog, null);  			 //$NON-NLS-1$ //$NON-NLS-2$
			((CATSpecObject) startup_linkFeature).addAttribute("_alias",		(byte)18, (byte)0,  (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_linkFeature).addAttribute("_fatherUUID",	(byte)18, (byte)0,  (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_linkFeature).addAttribute("_childUUID",	(byte)18, (byte)0,  (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_linkFeature).addAttribute("_newChildUUID",	(byte)18, (byte)0,  (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_linkFeature).addAttribute("_matrix",		(byte)18, (byte)64, (byte)4, (byte)16);   //$NON-NLS-1$

			// EBOMFeature startup
			startup_EBOMFeature = CATSpecObject.createStartUp("EBOMFEATURE.SU","EBOMFeature", this.objectsLog, null);  			  //$NON-NLS-1$ //$NON-NLS-2$
			((CATSpecObject) startup_EBOMFeature).addAttribute("_alias",			(byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_EBOMFeature).addAttribute("documentName",		(byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_EBOMFeature).addAttribute("applicationType",	(byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_EBOMFeature).addAttribute("applicationName",	(byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_EBOMFeature).addAttribute("_XMLFeatureData",	(byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$

			// VPMDoc startup
			startup_vpmDoc = CATSpecObject.createStartUp("VPMDOC.SU","VPMDoc", this.objectsLog, null);  			  //$NON-NLS-1$ //$NON-NLS-2$
			((CATSpecObject) startup_vpmDoc).addAttribute("documentName",  	    (byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_vpmDoc).addAttribute("_documentUUID",	    (byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
			((CATSpecObject) startup_vpmDoc).addAttribute("_documentPath",	    (byte)18, (byte)0, (byte)4, (byte)16);  //$NON-NLS-1$
		}
		catch( CATSpecAttributeAlreadyDefinedException e1 )
		{
			e1.printStackTrace();
		}
		catch(CATSpecBadTypeException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * The pointed object is read before the log feature is removed, while the feature is still
	 * intact; then both are removed. An unknown uuid changes nothing.
	 */
	public void removeObjectInLog(String uuid)
	{
		CATISpecObject feature = ((CATSpecContainer)this.startupLog).findFeature(uuid);
		if (feature != null)
		{
			CATISpecObject pointedObject = ((IPDMLogObject)feature).getPointedObject();
			feature.remove();
			if (pointedObject != null)
			{
				pointedObject.remove();
			}
		}

	}

	public IPDMLogObject getPDMLogObjects(String uuid)
	{
		// Searches startupLog only; a null from findFeature passes through the cast as null.
		return (IPDMLogObject)((CATSpecContainer)this.startupLog).findFeature(uuid);
	}

	public VPMLink getLink(String uuid)
	{
		// Searches objectsLog; a feature found there that is not a VPMLink, such as an
		// EBOMFeature, fails the cast with ClassCastException.
		return (VPMLink)((CATSpecContainer)this.objectsLog).findFeature(uuid);
	}

	public IPDMLogObject[] getAllPDMLogObjects()
	{
		if (trace.getActive())
		{
			((CATSpecContainer)this.startupLog).dump();
		}

		// A null member list gives an empty array. Every member is cast, so any member that is not
		// an IPDMLogObject throws ClassCastException.
		Object[] list = ((CATSpecContainer)this.startupLog).listMembers();
		int size = 0;
		if (list != null)
		{
			size = list.length;
		}
		trace.println("objectsLog.listMembers() size= " + size);//$NON-NLS-1$

		IPDMLogObject[] listObjects = new IPDMLogObject[size];
		for (int loop = 0; loop < size; loop++)
		{
			listObjects[loop] = (IPDMLogObject)list[loop];
		}

		return listObjects;
	}

	public ObjectLogIF[] getAllObjectsInLog()
	{
		if (trace.getActive())
		{
			((CATSpecContainer)this.objectsLog).dump();
		}

		// Same handling as above: a null list gives a zero-length array, and each member must be
		// an ObjectLogIF.
		Object[] list = this.objectsLog.listMembers();
		int size = 0;
		if (list != null)
		{
			size = list.length;
		}
		trace.println("objectsLog.listMembers() size= " + size);//$NON-NLS-1$

		ObjectLogIF[] listObjects = new ObjectLogIF[size];
		for (int loop = 0; loop < size; loop++)
		{
			listObjects[loop] = (ObjectLogIF)list[loop];
		}

		return listObjects;
	}


	/**
	 * KO means status 0 (result in error) and OK means status 1 (no error).
	 */
	public ObjectLogIF[] getListOfKOObjects()
	{
		return getListOfObjects(0);
	}

	public ObjectLogIF[] getListOfOKObjects()
	{
		return getListOfObjects(1);
	}

	// status 0 selects objects whose result is in error, status 1 those without error
	private final ObjectLogIF[] getListOfObjects(int status)
	{
		// Members that are not ObjectLogIF, or whose result is null, are never returned. Any
		// status other than 0 or 1 matches nothing. Example: for members with error codes 0 and 5
		// plus one with no result, status 0 yields [second], status 1 yields [first], and the
		// third appears in neither.
		if (trace.getActive())
		{
			((CATSpecContainer)this.objectsLog).dump();
		}

		Object[] list = objectsLog.listMembers();
		int size      = list.length;
		Vector vector = null;
		ObjectLogIF[] listKO = null;

		trace.println("objectsLog.listMembers() size=" + size + " status=" + status);//$NON-NLS-1$ //$NON-NLS-2$

		for (int loop = 0; loop < size; loop++)
		{
			if (list[loop] instanceof ObjectLogIF)
			{
				CATResult myResult = ((ObjectLogIF)list[loop]).getResult();
				if (myResult != null)
				{					
					if ( status == 0 && myResult.getError() != 0)
					{
						if (vector == null)
						{
							// The Vector is created only on the first match, so when nothing
							// matches the method returns null, not an empty array.
							vector = new Vector(2);
						}
						vector.addElement(list[loop]);
					}
					else if ( status == 1 && myResult.getError() == 0)
					{
						if (vector == null)
						{
							vector = new Vector(2);
						}
						vector.addElement(list[loop]);
					}
				}
			}
		}

		if (vector != null)
		{
			int sizeV  = vector.size();
			listKO = new ObjectLogIF[sizeV];
			for(int loop=0; loop<sizeV; loop++)
			{
				listKO[loop] = (ObjectLogIF)vector.elementAt(loop);
			}
		}

		// Callers must check for null before using the array.
		return listKO;
	}


	public VPMLink[] getListOfKOLinks()
	{
		return getListOfLinks(0);
	}

	public VPMLink[] getListOfOKLinks()
	{
		return getListOfLinks(1);
	}

	// status 0 selects links whose result is in error, status 1 those without error
	private final VPMLink[] getListOfLinks(int status)
	{
		// Same filtering as getListOfObjects, but only VPMLink members are considered; an
		// EBOMFeature never appears even when it has a result.
		if (trace.getActive())
		{
			((CATSpecContainer)this.objectsLog).dump();
		}

		Object[] list  = objectsLog.listMembers();
		int size       = list.length;
		Vector vector  = null;
		VPMLink[] listKO = null;

		System.out.println("OK objectsLog.listMembers() size" + size);//$NON-NLS-1$

		for (int loop = 0; loop < size; loop++)
		{
			if (list[loop] instanceof VPMLink)
			{
				CATResult myResult = ((VPMLink)list[loop]).getResult();
				if (myResult != null)
				{
					if (status == 0 && myResult.getError() != 0)
					{
						if (vector == null)
						{
							vector = new Vector(2);
						}
						vector.addElement(list[loop]);
					}
					else if (status == 1 && myResult.getError() == 0)
					{
						if (vector == null)
						{
							vector = new Vector(2);
						}
						vector.addElement(list[loop]);
					}
				}
			}
		}

		if (vector != null)
		{
			int sizeV  = vector.size();
			listKO = new VPMLink[sizeV];
			for(int loop=0; loop<sizeV; loop++)
			{
				listKO[loop] = (VPMLink)vector.elementAt(loop);
			}
		}

		return listKO;
	}

	/**
	 * The fields keep their references after removal, and nothing here rebuilds the containers.
	 */
	public void flushLog()
	{
		if (this.startupLog != null )
		{
			((CATSpecContainer)this.startupLog).remove();
		}

		if (this.objectsLog != null)
		{
			((CATSpecContainer)this.objectsLog).remove();
		}
	}

	public CATIContainer[] getContainers()
	{
		// The order is fixed: index 0 is the PDM log container and index 1 the objects container.
		CATIContainer[] containers = new CATIContainer[2];
		containers[0] = this.startupLog;
		containers[1] = this.objectsLog;

		return containers;
	}

	public byte[] getXMLStream2()
	{
		// The selector limits the save to the two log containers instead of the whole document;
		// the stream is written to memory and returned as bytes.
		DocPersistencySelector selector = new DocPersistencySelector(this.doc_log);
		CATIContainer[] containers = new CATIContainer[2];
		containers[0] = this.startupLog;
		containers[1] = this.objectsLog;
		selector.setContainer(containers);
		ByteArrayOutputStream str = new ByteArrayOutputStream();
		this.doc_log.save(str, "CATSpecXMLOutputStreamHandler", selector, false); //$NON-NLS-1$

		return str.toByteArray();
	}

	public String getXMLStream()
	{
		// Decodes the bytes with the platform default charset.
		return new String(this.getXMLStream2());
	}

	public EBOMFeature getEBOMFeature()
	{
		// Each call instantiates a fresh feature named "_EBOMFeature" into objectsLog; nothing is
		// logged until addEBOMEltInLog is called.
		return (EBOMFeature)this.startup_EBOMFeature.instanciate("_EBOMFeature", this.objectsLog);//$NON-NLS-1$
	}

	public void addEBOMEltInLog(String action, EBOMFeature feature)
	{
		// The action match is exact and case-sensitive, any other string logs nothing, and a null
		// action throws NullPointerException. Log is used without the null guard the link methods
		// have.
		if (action.equals("Create"))//$NON-NLS-1$
		{
			Log.logObjectCreation(feature);
		}
		else if (action.equals("Modify"))//$NON-NLS-1$
		{
			Log.logObjectModification(feature, (byte)0, null);
		}
		else if (action.equals("Delete"))//$NON-NLS-1$
		{
			Log.logObjectDeletion(feature);
		}
	}

	public VPMLink moveLink(String father, String child, String[] matrix)
	{
		// Only the child is traced.
		trace.println("move link between " + child);//$NON-NLS-1$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		// A new link is instantiated from the link startup on every call. The two-argument
		// setParameters leaves _newChildUUID unset, and a null matrix leaves _matrix unset.
		VPMLink link = (VPMLink)startup_linkFeature.instanciate("_moveLink",this.objectsLog);//$NON-NLS-1$

		link.setParameters(father, child);
		link.setMatrix(matrix);

		this.addLinkInLog(link,null,VpmLogMove);

		return link;
	}

	public VPMLink createLink(String father, String child, String[] matrix)
	{
		trace.println("create link between " + father + " and " + child);//$NON-NLS-1$ //$NON-NLS-2$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		VPMLink link = (VPMLink)startup_linkFeature.instanciate("_createLink",this.objectsLog);//$NON-NLS-1$

		link.setParameters(father, child);
		link.setMatrix(matrix);

		this.addLinkInLog(link,null,VpmLogCreate);

		return link;
	}

	public String createLink(String father, String child)
	{
		// Returns the UUID of the new link rather than the link itself; no matrix is set.
		return this.createLink(father, child, null).getUUID();
	}

	public VPMLink removeLink(String father, String child)
	{
		trace.println("cut link between " + father + " and " + child);//$NON-NLS-1$ //$NON-NLS-2$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		// Same feature and log entry as cutLink; this variant returns the link itself, and no
		// matrix is stored for a deletion.
		VPMLink link = (VPMLink)startup_linkFeature.instanciate("_cutLink",this.objectsLog);//$NON-NLS-1$

		link.setParameters(father, child);
		this.addLinkInLog(link,null,VpmLogDelete);

		return link;
	}

	public String cutLink(String father, String child)
	{
		trace.println("cut link between " + father + " and " + child);//$NON-NLS-1$ //$NON-NLS-2$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		VPMLink link = (VPMLink)startup_linkFeature.instanciate("_cutLink",this.objectsLog);//$NON-NLS-1$

		link.setParameters(father, child);
		this.addLinkInLog(link,null,VpmLogDelete);

		// Returns only the UUID of the deletion link.
		return link.getUUID();
	}

	public String replace(String father, String oldChild, String newChild)
	{
		trace.println("replace " + oldChild + " by " + newChild + " on " + father);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		// A replacement is two links: the first names the old child and the second the new one,
		// and both share the same father.
		VPMLink link1 = (VPMLink)startup_linkFeature.instanciate("_replaceLink",this.objectsLog);//$NON-NLS-1$
		link1.setParameters(father, oldChild);

		VPMLink link2 = (VPMLink)startup_linkFeature.instanciate("_replaceByLink",this.objectsLog);//$NON-NLS-1$
		link2.setParameters(father, newChild);

		// The old link is passed as the object being replaced and the new link as its replacement;
		// the caller gets back only the UUID of the new link.
		this.addLinkInLog(link1,link2,VpmLogReplace);

		return link2.getUUID();

	}

	public String replace(String father, String oldChild, String newChild, String[] matrix)
	{
		trace.println("replace " + oldChild + " by " + newChild + " on " + father);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		VPMLink link1 = (VPMLink)startup_linkFeature.instanciate("_replaceLink",this.objectsLog);//$NON-NLS-1$
		link1.setParameters(father, oldChild);

		VPMLink link2 = (VPMLink)startup_linkFeature.instanciate("_replaceByLink",this.objectsLog);//$NON-NLS-1$
		link2.setParameters(father, newChild);
		// Only the replacing link receives the matrix; the replaced link has none.
		link2.setMatrix(matrix);

		this.addLinkInLog(link1,link2,VpmLogReplace);

		return link2.getUUID();

	}

	public VPMLink[] replaceLink(String father, String oldChild, String newChild, String[] matrix)
	{
		trace.println("replace " + oldChild + " by " + newChild + " on " + father);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		if (Log == null)
		{
			System.out.println("log is null");//$NON-NLS-1$
			return null;
		}

		VPMLink link1 = (VPMLink)startup_linkFeature.instanciate("_replaceLink",this.objectsLog);//$NON-NLS-1$
		link1.setParameters(father, oldChild);

		VPMLink link2 = (VPMLink)startup_linkFeature.instanciate("_replaceByLink",this.objectsLog);//$NON-NLS-1$
		link2.setParameters(father, newChild);
		link2.setMatrix(matrix);

		this.addLinkInLog(link1,link2,VpmLogReplace);

		// Index 0 is the replaced link and index 1 the replacing one.
		return new VPMLink[]{link1, link2};
	}

	/**
	 * The replace argument is read only in the replace mode, where child is cast to CATIPDMObject;
	 * VPMLink implements that interface. Log is not null-checked here, so callers check it first.
	 */
	protected void addLinkInLog(CATISpecObject child, CATISpecObject replace, int mode)
	{
		switch ( mode )
		{
			case VpmLogCreate :
			{
				Log.logObjectCreation(child);
				break;
			}
			case VpmLogMove :
			{
				Log.logObjectMove(child);
				break;
			}
			case VpmLogReplace :
			{
				Log.logObjectReplace((CATIPDMObject)child, replace);
				break;
			}
			case VpmLogDelete :
			{
				Log.logObjectDeletion(child);
				break;
			}
		}
	}

}
