/*
 * Builds the attribute lists shown for a product object and passes them through user exits.
 * internalGetAttributeList asks the attribute filter model for descriptions and removes duplicates
 * by object index and attribute name. It then copies values from a fetched XNode tree, lets an
 * optional in-process hook edit the list, and hands the list to the server-side "Init" user exit
 * through the VDPGenCusto command. The Init, Check, LastProcess and Close entry points all go
 * through triggerUE, which keeps a static table of the user exits that returned nothing.
 * getAttributeIDL keeps a separate static cache of attribute descriptions, shared by every
 * instance.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.AttributeIDLSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ENOVIAttributsCustoModel;

import java.util.Enumeration;
import java.util.Hashtable;

public class AttributsCustoModel implements ENOVIAttributsCustoModel
{
	/**
	 * Cache of attribute descriptions keyed "objectindex.attributename", filled by getAttributeIDL
	 * and shared by all instances; no code here removes entries.
	 */
	private static Hashtable attridl = new Hashtable();
	/**
	 * Keyed by user exit name followed directly by object name. A false value means that exit last
	 * reported result2 as 0, so triggerUE answers later calls with an empty list and does not run
	 * the command.
	 */
	private static Hashtable UserExits = new Hashtable();

	private String[] documentComponents;
	/**
	 * Attributes from the last init call; null until init runs or after it fails.
	 */
	private AttributeIDL[] initAttributes = null;
	/**
	 * When true, values are loaded from the XNode even for a "create" operation; only the boolean
	 * constructor sets it.
	 */
	private boolean hasToOverwrite = false;
	private Trace myTrace = Trace.getInstance("IdentityCardTrace");

	private Trace perfoTrace = Trace.getInstance("Performance");
	private ENOVTrace perfo = ENOVTrace.getInstance("Performance");

	public AttributsCustoModel()
	{
		super();
	}

	public AttributsCustoModel(int context, String dataName, String objectType)
	{
		super();
	}

	public AttributsCustoModel(String objectName, String objectType)
	{
		super();
	}

	public AttributsCustoModel(boolean overwrite)
	{
		super();
		hasToOverwrite = overwrite;
	}

	/**
	 * Looks up an optional in-process hook by class name, e.g. UserExitName "VPMBOProduct" gives
	 * "com.lanvebex.vpm.UEView.ENOVUEAttrVPMBOProduct". UserExitName must be non-null
	 * because it is trimmed.
	 */
	private void checkInternalUE(String UserExitName, String operation, int level, AttributeIDL[] attrIDL)
	{

		// Call an internal User Exit
		// before : the package
		String userExitName = "com.lanvebex.vpm.UEView".trim();
		// amended with the name of the XPDocument
		// VPMBOProduct
		userExitName = userExitName + "." + "ENOVUEAttr".trim() + UserExitName.trim();
		// If there is one, process it
		myTrace.println("looking for class name " + userExitName);
		// When the lookup yields null no hook runs; otherwise the hook may change attrIDL in place
		// before the list goes to the Init user exit.
		Object attrprocess = ClassFactory.createNewInstanceForClassName(userExitName);
		if (attrprocess != null)
			try
			{
				((ENOVIUEAttrProcess) attrprocess).processAttributeList(operation, level, attrIDL);
			} catch (ClassCastException e)
			{
				// The class exists but is not a hook, so it is only logged and the list goes on
				// unchanged.
				myTrace.println("The class " + userExitName + " does not implement ENOVIUEAttrProcess.");
			}

	}

	/**
	 * Returns the userExit from init, or null when the filter model has no list or the Init exit
	 * fails. As a side effect, internalUserExit receives every description through putComponent,
	 * duplicates included.
	 */
	private userExit internalGetAttributeList(XNode root, String operation, String objectType, byte[] keyValues, String objectName, String userExitName,
			CompoundQueryObject entries, objectDescription internalUserExit)
	{
		perfo.printlnIn("AttributsCustoModel.internalGetAttributeList");

		byte[] myKeyValues = keyValues;
		if (myKeyValues == null)
			myKeyValues = new byte[0];
		// entries must be non-null, since its NameOfModeler is later passed to init as the NLS
		// parameter.
		DescriptionIDL[] listOfAttrIdl = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(entries, operation);
		if (listOfAttrIdl == null)
		{
			perfo.printlnOut();
			return null;
		}
		// Remove duplicate
		Hashtable hashtable = new Hashtable(20);
		// The first occurrence of each "objectindex.attributename" wins; for example, two
		// descriptions of Part.Weight leave one entry, the first one.
		for (int i = 0; i < listOfAttrIdl.length; i++)
		{
			for (int j = 0; j < listOfAttrIdl[i].description.length; j++)
			{
				internalUserExit.putComponent(listOfAttrIdl[i].description[j].objectindex, listOfAttrIdl[i].description[j]);

				String key = listOfAttrIdl[i].description[j].objectindex + "." + listOfAttrIdl[i].description[j].attributename;
				if (!hashtable.containsKey(key))
				{
					hashtable.put(key, listOfAttrIdl[i].description[j]);
				}
			}
		}
		// devient une concatenation de l ensemble des attributs
		AttributeIDL[] attrIdl = new AttributeIDL[hashtable.size()];
		// The array follows Hashtable enumeration order, not the order of the filter model.
		Enumeration keys = hashtable.keys();
		int k = 0;
		while (keys.hasMoreElements())
		{
			Object o = keys.nextElement();
			attrIdl[k] = (AttributeIDL) hashtable.get(o);
			k++;
		}
		// For a "create" there are no stored values to copy unless overwrite mode was chosen.
		if (operation.equals("create") && !hasToOverwrite)
		{
			// doesn't load the values here
		} else
		{
			populateSeqAttributes(attrIdl, root);
		}

		short maxlevel = 0;
		if (objectType.equals("VPMBOProductInstance") || objectType.equals("VPMBOPartInstance"))
		{
			if (root != null)
			{
				VpmUtilities.dumpXNode(root);
				// Nodes must be non-empty here, because the level is taken from the last node of
				// the tree.
				maxlevel = root.Nodes[root.Nodes.length - 1].Level;
				perfo.println("II's level: " + maxlevel);
			}
		}
		// Runs after values are loaded so the hook sees them; maxlevel stays 0 for other object
		// types or a null root.
		checkInternalUE(objectType, operation, maxlevel, attrIdl);
		perfo.printlnOut();
		// myKeyValues replaces a null key with an empty array before it reaches the command.
		return init(userExitName, objectName, myKeyValues, attrIdl, entries.NameOfModeler);
	}

	/**
	 * Takes the same path as getAttributeList, but drops the objectDescription built on the way
	 * and returns only the user exit result.
	 */
	public userExit getAttributeListForRefresh(XNode root, String operation, String objectType, byte[] keyValues, String objectName, String userExitName,
			CompoundQueryObject entries)
	{
		return internalGetAttributeList(root, operation, objectType, keyValues, objectName, userExitName, entries, new objectDescription(
				entries.simpleObjects.length));
	}

	public objectDescription getAttributeList(XNode root, String operation, String objectType, byte[] keyValues, String objectName, String userExitName,
			CompoundQueryObject entries)
	{
		perfo.printlnIn("AttributsCustoModel.getAttributeList");
		// Sized by the number of simple objects. It is filled with the raw descriptions first,
		// then overwritten below with what the Init exit returned.
		objectDescription internalUserExit = new objectDescription(entries.simpleObjects.length);
		userExit xusrexit = this.internalGetAttributeList(root, operation, objectType, keyValues, objectName, userExitName, entries, internalUserExit);
		if (xusrexit == null)
			return null;
		AttributeIDL[] listOfAttrIdl = xusrexit.getAttributes();
		if (listOfAttrIdl == null)
			return null;
		int nbAttr = 0;

		nbAttr = listOfAttrIdl.length;
		for (int i = 0; i < nbAttr; i++)
		{
			// Each returned attribute replaces the component stored under its own object index.
			internalUserExit.replaceComponent(listOfAttrIdl[i].objectindex, listOfAttrIdl[i]);
		}
		perfo.printlnOut();
		return internalUserExit;
	}

	/**
	 * Looks up objectName.attributeName in the static cache. On a miss it loads the whole
	 * attribute list of that object and caches each key it has not seen yet. Keys use each
	 * description's objectindex, so a hit needs objectindex to equal objectName; otherwise null is
	 * returned and the load repeats on the next call.
	 */
	public AttributeIDL getAttributeIDL(String attributeName, String objectName, String objectType)
	{
		AttributeIDL vn = null;
		if (!attridl.containsKey(objectName + "." + attributeName))
		{
			DescriptionIDL[] listOfAttrIdl = getListOfAttributes(objectType, objectName);
			if (listOfAttrIdl == null)
				return null;
			int cnt1 = listOfAttrIdl.length;
			for (int i = 0; i < cnt1; i++)
			{
				int cnt2 = listOfAttrIdl[i].description.length;
				for (int j = 0; j < cnt2; j++)
				{
					String key = listOfAttrIdl[i].description[j].objectindex + "." + listOfAttrIdl[i].description[j].attributename;
					if (!attridl.containsKey(key))
					{
						attridl.put(key, listOfAttrIdl[i].description[j]);
					}
				}
			}
		}
		if (attridl.containsKey(objectName + "." + attributeName))
		{
			vn = (AttributeIDL) attridl.get(objectName + "." + attributeName);
		}
		return vn;
	}

	public String[] getDerivedCompoundObject()
	{
		return this.documentComponents;
	}

	// copy the values from root to the input idl
	public static void populateSeqAttributes(AttributeIDL[] attrIdl, XNode root)
	{
		// A null tree or a null list leaves every value untouched.
		if ((root == null) || (attrIdl == null))
			return;
		int _nbn = root.Nodes.length;
		for (int i = 0; i < _nbn; i++)
		{
			int _nba = root.Nodes[i].AttributeList.length;
			for (int j = 0; j < _nba; j++)
			{
				int cnt1 = attrIdl.length;
				boolean exit1 = false;
				// Only the first entry whose objectindex equals the node Type and whose
				// attributename equals the attribute Name gets the value. A later node of the same
				// type overwrites it: two nodes of type Part that both hold Mass leave the second
				// node's Mass.
				for (int j1 = 0; (j1 < cnt1) && (exit1 == false); j1++)
				{
					if (root.Nodes[i].Type.equals(attrIdl[j1].objectindex) && root.Nodes[i].AttributeList[j].Name.equals(attrIdl[j1].attributename))
					{
						exit1 = true;
						// we put the value without checking the type
						attrIdl[j1].value = root.Nodes[i].AttributeList[j].Value;
					}
				}

			}
		}
	}

	/**
	 *
	 * get the list of attributs according to the objectName from the AttributeFilterModel
	 *
	 */
	private DescriptionIDL[] getListOfAttributes(String operation, String objectName)
	{
		// return value
		DescriptionIDL[] listOfAttrIdl = null;
		// call to get the list of attributes
		CompoundQueryObject entry = new CompoundQueryObject();
		// Builds a one-object query in which the name, the alias and the single simple object are
		// all objectName, with "--" as the modeler name.
		entry.name = objectName;
		entry.alias = objectName;
		entry.NameOfModeler = "--";
		entry.simpleObjects = new String[1];
		entry.simpleObjects[0] = objectName;

		listOfAttrIdl = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(entry, operation);
		return listOfAttrIdl;

	}

	/**
	 * Runs one user exit action on the server through VDPGenCusto and wraps the returned
	 * attributes and message. Returns null when a parameter is already defined, when execution
	 * fails (after an error dialog), or when a result is missing; in those cases the cache is not
	 * updated. currentValues must be non-null.
	 */
	private userExit triggerUE(String action, String userExitName, String objectName, byte[] keyValues, AttributeIDL[] currentValues, String NLS)
	{
		perfoTrace.println("triggerUE " + action + " - " + userExitName + " - " + objectName);
		String messageToDisplay = null;
		boolean allAttributes = true;
		String mtkey = userExitName + objectName;
		AttributeIDL[] returnedValues = null;
		// Every incoming attribute is marked disabled first, including when the cached early
		// return below is taken.
		int cnt1 = currentValues.length;
		for (int i = 0; i < cnt1; i++)
		{
			currentValues[i].enabled = false;
		}
		if (UserExits.containsKey(mtkey))
		{
			// if this has been already done
			if (!((Boolean) UserExits.get(mtkey)).booleanValue())
			{
				// the user exit is known to return nothing: return an empty list
				returnedValues = new AttributeIDL[0];
				return new userExit(returnedValues, messageToDisplay);

			}
		}

		byte[] arraykeyvalues = keyValues;
		if (arraykeyvalues == null)
			arraykeyvalues = new byte[0];
		ENOVIAppCommand enovCmd = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPGenCusto");

		int nbvalues = 1;

		try
		{
			((ENOVIBaseCommand) enovCmd).setParameter("Param0", action);
			((ENOVIBaseCommand) enovCmd).setParameter("Param1", userExitName);
			((ENOVIBaseCommand) enovCmd).setParameter("Param2", objectName);
			((ENOVIBaseCommand) enovCmd).setParameter("Param3", new CATOctetList(arraykeyvalues));
			((ENOVIBaseCommand) enovCmd).setParameter("Param4", nbvalues);
			((ENOVIBaseCommand) enovCmd).setParameter("Param5", new AttributeIDLSeqStreamerLT(currentValues));
			// A null NLS is sent as an empty string.
			if (NLS == null)
				NLS = "";
			((ENOVIBaseCommand) enovCmd).setParameter("Param6", NLS);
		} catch (ENOVDefinitionAlreadyExistsException err)
		{
			return null;
		}

		if (!enovCmd.execute())
		{
			// a message should be displayed...
			VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
			return null;
		} else
		{
			returnedValues = null;
			try
			{
				// "result" holds the attributes, "result1" a message for the caller, and "result2"
				// a flag whose value 0 is remembered in UserExits.
				returnedValues = (AttributeIDL[]) ((AttributeIDLSeqStreamerLT) ((ENOVIBaseCommand) enovCmd).getStreamableResult("result")).getObject();
				messageToDisplay = ((ENOVIBaseCommand) enovCmd).getStringResult("result1");
				int allvalues = ((ENOVIBaseCommand) enovCmd).getIntResult("result2");
				if (allvalues == 0)
					allAttributes = false;
			} catch (ENOVNoSuchDefinitionException err)
			{
				return null;
			}

		}
		// Stored only after a successful run. Only a false entry skips later calls; a true entry
		// does not.
		UserExits.put(mtkey, new Boolean(allAttributes));
		return new userExit(returnedValues, messageToDisplay);
	}

	public userExit close(String userExitName, String objectName, byte[] keyValues, AttributeIDL[] currentValues, String NLS)
	{
		return triggerUE("Close", userExitName, objectName, keyValues, currentValues, NLS);
	}

	public userExit lastProcess(String userExitName, String objectName, byte[] keyValues, AttributeIDL[] currentValues, String NLS)
	{
		return triggerUE("LastProcess", userExitName, objectName, keyValues, currentValues, NLS);
	}

	public userExit init(String userExitName, String objectName, byte[] keyValues, AttributeIDL[] currentValues, String NLS)
	{
		// Besides returning the result, keeps its attributes so that getAttributes can return
		// them.
		userExit result = triggerUE("Init", userExitName, objectName, keyValues, currentValues, NLS);
		initAttributes = (result == null) ? null : result.getAttributes();
		return result;
	}

	/**
	 * The attributes returned by the last "Init" user exit, null when it failed.
	 */
	public AttributeIDL[] getAttributes()
	{
		return initAttributes;
	}

	public userExit check(String userExitName, String objectName, byte[] keyValues, AttributeIDL[] currentValues, String NLS)
	{
		return triggerUE("Check", userExitName, objectName, keyValues, currentValues, NLS);
	}

	/**
	 * Fetches the XNode tree of the object identified by keyValues through VDPGetXNode and returns
	 * null on any failure. keyValues must be non-null, since its length is read.
	 */
	public XNode getXNode(byte[] keyValues, String objectName)
	{

		XNode rootIn = null;
		byte[] arraykeyvalues = new byte[keyValues.length];
		arraykeyvalues = keyValues;
		{
			try
			{
				// The waiting cursor is hidden on every path; after an exception it is hidden
				// twice, once in the catch and once after it.
				CommonSupport.showWaitingCursor();

				ENOVIAppCommand enovCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
				((ENOVIBaseCommand) enovCmd).setParameter("Param0", new CATOctetList(arraykeyvalues));
				((ENOVIBaseCommand) enovCmd).setParameter("Param1", objectName);
				if (!enovCmd.execute())
				{
					VpmUtilities.displayVPMErrorDialog(enovCmd.getMessages());
				} else
				{
					rootIn = enovCmd.getXNodeResult("Result");
				}
			} catch (ENOVDefinitionAlreadyExistsException err)
			{
				CommonSupport.hideWaitingCursor();
				err.printStackTrace();

			} catch (Exception e)
			{
				CommonSupport.hideWaitingCursor();
				e.printStackTrace();

			}
		}
		CommonSupport.hideWaitingCursor();

		return rootIn;

	}

}
