/*
 * Looks up compound query objects by alias and picks the one whose modeler name matches a given
 * environment. Both steps are cached in static tables shared by every instance. getAlias calls
 * getCompoundQueryObjects, which asks a fresh VPMNLSQueryObjectsFactory only on a cache miss. The
 * chosen object goes through NLS translation before it is returned.
 */
package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.util.Hashtable;

public class AliasModel extends VpmModel {

/**
 * Maps an alias to its query-object array; only non-null aliases with non-null results are stored,
 * since Hashtable rejects null keys and values.
 */
private static Hashtable singleObjects = new Hashtable();
/**
 * Keyed by environment name followed by alias; it holds only matches, so a lookup that found
 * nothing queries again on the next call.
 */
private static Hashtable _objectFound = new Hashtable();
public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

	public AliasModel(String instance, String type) {
		super(instance, type);
	}

public CompoundQueryObject[] getCompoundQueryObjects (String alias) {

  com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory cvFactory = null;
  CompoundQueryObject [] singleObject = null;

	if (alias!=null) {
		if (singleObjects.containsKey(alias)) {
			singleObject = (CompoundQueryObject [])singleObjects.get(alias);
			return singleObject;
		}
	} 
	
  cvFactory = new com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory();
  singleObject = cvFactory.getQueryObjectsModel().getSingleObject(alias);
	
	if (alias!=null && singleObject!=null) {singleObjects.put(alias,singleObject);}
  return (singleObject);
}
public CompoundQueryObject  getAlias (String alias, String attributName) {
CompoundQueryObject singleObjectToReturn = null;
CompoundQueryObject [] singleObject = null;
CompoundQueryObject returnedObject = null;
String cle = null;

	if (attributName==null) {
	VPMQueryTrace.println("L'environement donne est NULL !!!");
	attributName = "";
 	}
  // For example, environment "ENV" and alias "PART" give the key "ENVPART".
  cle = attributName+alias;
	
	if (!_objectFound.containsKey(cle)) {
  		singleObject = this.getCompoundQueryObjects(alias);
  		if (singleObject == null) { singleObject = new CompoundQueryObject[0]; }
			VPMQueryTrace.println(" Longueur de la liste retournee :  "+singleObject.length);
			// The loop has no break, so if several entries share the modeler name, the last one is
			// kept and cached.
			for (int i=0;i<singleObject.length;i++) {
				if (attributName.compareTo(singleObject[i].NameOfModeler)==0) {
				singleObjectToReturn = singleObject[i];
				_objectFound.put(cle,singleObjectToReturn);
				}
			}
	} else {
		singleObjectToReturn =  (CompoundQueryObject)_objectFound.get(cle);
	}

    returnedObject = singleObjectToReturn;
  // The result is wrapped in a one-element array for the translation helper and is translated on
  // every call, cache hits included; the same object is returned.
  CompoundQueryObject[] qoArray = new CompoundQueryObject[1];
  qoArray[0] = singleObjectToReturn;
  VPMNLSUtils.translateCompoundQueryObject(qoArray);

	return (returnedObject);
	
}

}
