/*
 * PAMask wraps a mask spec object and presents its attribute keys as an indexed list of
 * PAAttribute values. The constructor picks one key store: the mask_AttrKeys array holding every
 * key, or the keys Vector without the _Hidden and _Next keys. Each index-based method tests
 * mask_AttrKeys for null to choose between them. getAttribute reads the spec object stored under a
 * key, names the PAAttribute after it, copies that object's boolean, string, integer and list
 * attributes in as parameters, and takes its value from the table passed to setValues. Commands
 * and hidden attributes come from a PACommandsIF set through setCommands.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PAMask implements PAMaskIF {
  private static Trace trace = Trace.getInstance("PAMask");
  /**
   * Every value read casts this object to CATISpecAttrAccess, so the mask must also implement that
   * interface.
   */
  CATISpecObject spec_mask = null;
  /**
   * Exactly one of mask_AttrKeys and keys is non-null after construction, and that one is the
   * active key store.
   */
  CATISpecAttrKey[] mask_AttrKeys = null;
  PACommandsIF p_commands = null;
  /**
   * Maps a spec object name to the String value given to its PAAttribute. It is kept as passed, so
   * later changes to the table show up in later getAttribute calls.
   */
  Hashtable h_values = null;
  Vector keys = null;
  
  public void setValues(Hashtable bp) {
	h_values = bp;
	if (trace.getActive()) {
	  Enumeration emh_values = h_values.keys();
	  while(emh_values.hasMoreElements()) {
		System.out.println("Mask_parameters h_values="+emh_values.nextElement()+"<");
	  }
	}
	
  }
  
  /**
   * In full-key mode a new Vector is built on each call. In filtered mode the internal keys Vector
   * itself is returned, so changing it changes what the index-based methods see.
   */
  public Vector getKeys() {
    Vector retour = null;
    if (mask_AttrKeys != null) {
 	    retour = new Vector(mask_AttrKeys.length);
        for (int i=0;i<mask_AttrKeys.length;i++)
          retour.addElement(mask_AttrKeys[i]);
    } else
      retour = keys;
    return retour;
  }
  
  public PAMask(CATISpecObject el) {
	this(el,false);
  }

  public PAMask(CATISpecObject el,boolean hide_system_cmd) {
	spec_mask = el;
    trace.println("_cmd="+hide_system_cmd);
	if (hide_system_cmd) {
	  // The system keys _Hidden and _Next are left out
	  keys = new Vector();
	  // A null key array counts as zero keys, so keys ends up empty rather than null and
	  // keys.size() stays usable.
	  int _tmpkeys_length = 0;
	  com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey[] _tmpkeys = spec_mask.listAttrKeys();
	  if (_tmpkeys != null)
		  _tmpkeys_length=_tmpkeys.length;
	  trace.println("_tmpkeys length="+_tmpkeys_length);
	  for (int i=0;i<_tmpkeys_length;i++)
		if (!(_tmpkeys[i].getName().equals("_Hidden")) && !(_tmpkeys[i].getName().equals("_Next")))
		  keys.addElement(_tmpkeys[i]);

	} else {
	// An empty array replaces null so that later length reads work, and a non-null mask_AttrKeys
	// keeps marking full-key mode.
	mask_AttrKeys = spec_mask.listAttrKeys();
	if (mask_AttrKeys == null)
	  mask_AttrKeys = new CATISpecAttrKey[0];
	}
  }

  public void setCommands(PACommandsIF el) {
	p_commands = el;
  }

  /**
   * Never returns null. The empty PACommands made here is not stored, so commands added to it do
   * not reach this mask.
   */
  public PACommandsIF getCommands() {
	if (p_commands == null)
	  return new PACommands();
	else
	  return p_commands;
  }

  /**
   * Unlike getCommands, this returns null when no commands were set.
   */
  public Hashtable getHiddenAttributes() {
    if (p_commands == null)
      return null;
    else
      return p_commands.getHiddenAttributes();
  }

  /**
   * The index -1 test keeps the first match, so with keys A, B, A the name A gives 0. The result
   * is -1 when no key matches and counts positions in the active store, as getKey and getAttribute
   * do.
   */
  public int getIndexOfKey(String el) {
	int index = -1;
	if (mask_AttrKeys != null) {
	  int max = mask_AttrKeys.length;
	  for (int i=0;i<max ;i++) {
		if (index == -1) {
		  if (mask_AttrKeys[i].getName().equals(el))
			index = i;
		}
	  }
	} else {
      int size_keys = keys.size();
	  for (int i=0; i< size_keys; i++) {
		if (index == -1) {
		  if (((CATISpecAttrKey) keys.elementAt(i)).getName().equals(el))
			index = i;
		}
	  }
    }
	return index;
  }

  /**
   * With two or more keys the key count is returned unchecked. With exactly one key the result is
   * 0 unless that key holds a value of spec object type whose startup is named _VPM1Attribute.SU
   * or Attribute.SU, or which is a CATAttribute.
   */
  public int getNumberOfAttributes() {
	int nbparm = 0;
    boolean isOk = true;
	trace.println("mask_attrkeys="+mask_AttrKeys);	
    if (mask_AttrKeys != null) {
      nbparm = mask_AttrKeys.length;
      try {
        // A mask with a single key counts as empty unless that key holds an attribute object
        if (nbparm == 1) {
          if (!((CATISpecAttrAccess)spec_mask).testAttributeValue(mask_AttrKeys[0]))
            isOk = false;
          else {
		    // isSpecObject also accepts a list of spec objects (type 64), and the object is then
		    // read at position 0.
		    if (isSpecObject(mask_AttrKeys[0])) {
              CATISpecObject att = ((CATISpecAttrAccess)spec_mask).getSpecObject(mask_AttrKeys[0], 0);
              if (!(((CATSpecObject) att.getStartUp()).getName().equals("_VPM1Attribute.SU"))
                && !(((CATSpecObject) att.getStartUp()).getName().equals("Attribute.SU"))
                && !(att instanceof com.lanvebex.vpm.infra.CATAttribute))
                isOk = false;
            } else
              isOk = false;
          }
        }
      } catch (CATSpecNoValueSetException e) {
        isOk = false;
      } catch (CATSpecNoSuchDefinitionException e) {
        isOk = false;
      } catch (CATSpecBadTypeException e) {
        isOk = false;
      }
    } else {
	  nbparm = keys.size();
      try {
        // A mask with a single key counts as empty unless that key holds an attribute object
        if (nbparm == 1) {
          if (!((CATISpecAttrAccess)spec_mask).testAttributeValue((CATISpecAttrKey) keys.elementAt(0))) {
            isOk = false;
          } else {
		     if (isSpecObject((CATISpecAttrKey) keys.elementAt(0))) {
              CATISpecObject att = ((CATISpecAttrAccess)spec_mask).getSpecObject((CATISpecAttrKey) keys.elementAt(0), 0);
              if (!(((CATSpecObject) att.getStartUp()).getName().equals("_VPM1Attribute.SU"))
                && !(((CATSpecObject) att.getStartUp()).getName().equals("Attribute.SU"))
                && !(att instanceof com.lanvebex.vpm.infra.CATAttribute))
                isOk = false;
		     } else
              isOk = false;
          }
        }
      } catch (CATSpecBadTypeException e) {
        isOk = false;
      } catch (CATSpecNoValueSetException e) {
        isOk = false;
      } catch (CATSpecNoSuchDefinitionException e) {
        isOk = false;
      }
	}
    // Each failed check, and each caught exception above, ends here, so one key holding a string
    // gives 0 instead of 1.
    if (isOk == false)
      nbparm = 0;
    trace.println("nb attribute="+nbparm);
	return nbparm;
  }

  /**
   * Each call creates a new PAAttribute; the two-argument form lets a caller reuse one object.
   */
  public PAAttribute getAttribute(int _index) throws PortalAccessException {
    return getAttribute(_index, new PAAttribute());
  }

  public CATISpecAttrKey getKey(int _index){
  	CATISpecAttrKey bc_key=null;
   	if (mask_AttrKeys != null)
      bc_key = mask_AttrKeys[_index];
    else
      bc_key = (CATISpecAttrKey) keys.elementAt(_index);

  	return bc_key;
  }

  /**
   * _index is not range-checked: it must lie below the number of keys in the active store,
   * otherwise the array or Vector access throws.
   */
  public PAAttribute getAttribute(int _index,PAAttribute ag) throws PortalAccessException {
    CATISpecAttrKey bc_key = null;
    if (mask_AttrKeys != null)
      bc_key = mask_AttrKeys[_index];
    else
      bc_key = (CATISpecAttrKey) keys.elementAt(_index);

    trace.println("Mask key="+bc_key.getName()+" key.getType()="+bc_key.getType()+" _index="+_index);
    // Clearing first keeps a reused PAAttribute from carrying over the name, value or parameters
    // of an earlier call.
    ag.removeAllValues();
    
    try {
      if (((CATISpecAttrAccess)spec_mask).testAttributeValue(bc_key)) {
        trace.println("getAttribute key.getType()="+bc_key.getType());
	    // Only spec object keys (23, 26) are filled in; a valued key of any other type returns ag
	    // cleared, with a null name.
	    switch(bc_key.getType() ) {
          case 23:
          case 26: // spec object
			CATISpecObject spec_obj = ((CATISpecAttrAccess)spec_mask).getSpecObject(bc_key,0);
            ag.setAttributeName(spec_obj.getName());
            ag.addParameter("_Ident",((CATIUUID)spec_obj).getUUID());
            // A name missing from h_values gives a null value.
            if (h_values!= null)
              ag.setValue((String)h_values.get(spec_obj.getName()));

            com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey[] bc_mask = spec_obj.listAttrKeys();
            int bc_max = (bc_mask == null) ? 0 : bc_mask.length;
            trace.println("Mask bc_max="+bc_max);
            for(int i=0;i<bc_max;i++){
              // Attributes of types not listed here are skipped. A later attribute with the same
              // name replaces an earlier parameter.
              switch(bc_mask[i].getType() ) {
                case 8: // boolean
                  if (((CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
                    ag.addParameter(bc_mask[i].getName(), new Boolean(((CATISpecAttrAccess)spec_obj).getBoolean(bc_mask[i], 0)));
                break;
                case 18: // string
                  if (((CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
                    ag.addParameter(bc_mask[i].getName(), ((CATISpecAttrAccess)spec_obj).getString(bc_mask[i], 0));
                break;
                case 28: // integer
                  if (((CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
                    ag.addParameter(bc_mask[i].getName(), new Integer(((CATISpecAttrAccess)spec_obj).getInteger(bc_mask[i], 0)));
                break;
                case 64: // list
                  trace.println("Mask list="+bc_mask[i].getName());
                  Object list = extractList((CATISpecAttrAccess)spec_obj, bc_mask[i]);
                  if (list != null) {
                    ag.addParameter(bc_mask[i].getName(), list);
                  } // if list != null 
                break;
              } //switch
            } // for 
          break;        
        } //switch 
      } else {
    	// An unset key gives the name "", which differs from the null name left for a valued key
    	// of an unsupported type.
    	ag.setAttributeName("");
      }
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException e) {
      // Each of the three spec exceptions is rethrown as a PortalAccessException that keeps only
      // the message.
      throw new PortalAccessException(e.getMessage());
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException e) {
      throw new PortalAccessException(e.getMessage());
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException e) {
      throw new PortalAccessException(e.getMessage());
    }

	return ag;
  }

  /**
   * Returns the spec object under the key when it is of type 23 or 26 and has a value, else null.
   * Any exception is printed and also yields null. Its output goes to System.out whether or not
   * trace is active.
   */
  CATISpecObject getComponent(int _index) {
    CATISpecAttrKey bc_key=null;
    if (mask_AttrKeys != null)
      bc_key = mask_AttrKeys[_index];
    else
      bc_key = (CATISpecAttrKey) keys.elementAt(_index);

    System.out.println("Mask key="+bc_key.getName()+" key.getType()="+bc_key.getType()+" _index="+_index);
    try {
      if (((CATISpecAttrAccess)spec_mask).testAttributeValue(bc_key)) {
        System.out.println("getAttribute key.getType()="+bc_key.getType());
        switch(bc_key.getType() ) {
          case 23:
          case 26: // spec object
            return ((CATISpecAttrAccess)spec_mask).getSpecObject(bc_key,0);         
        } //switch
      } 
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * List positions run from 1 to the list size and are stored at j-1, so a three-element string
   * list reads positions 1, 2, 3 into str[0] to str[2]. The result is null when the key has no
   * value, when the element type is neither string nor spec object, or when a spec exception is
   * caught. A list with zero tuples gives an empty PAList.
   */
  private Object extractList(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess spec_obj,
                                                                                 com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey spec_key) {
    Object list = null;
    PAList alist = null;
    Object oj=null;
    try {
      if (!spec_obj.testAttributeValue(spec_key))
    	return null;
      int nbTuples = spec_obj.getListSize(spec_key);
      trace.println("_Mask extractList="+nbTuples);
      switch (spec_key.getListType()) {
        case 18: // list of strings
          String[] str = new String[nbTuples];
          for (int j=1;j<=nbTuples;j++) {
            oj = spec_obj.getString(spec_key,j);
            str[j-1] = (String)oj;
            trace.println("_Mask extractList value="+str[j-1]);
          }
          alist = new PAList(PAAttribute.STRING,str);
        break;
        case 23:
        case 26: // list of spec objects
          com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject[] spec_obj_lst = new com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject[nbTuples];
          for (int j=1;j<=nbTuples;j++) {
            oj = spec_obj.getSpecObject(spec_key,j);
            spec_obj_lst[j-1] = (com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject)oj;
		    trace.println("_Mask extractList value="+spec_obj_lst[j-1]);
          }
          
          alist = new PAList(PAAttribute.PALIST,spec_obj_lst);
                  
        break;
        default : alist = null;
      } // switch
      list = alist; 
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException e) {
      e.printStackTrace();
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException e) {
      e.printStackTrace();
    } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException e) {
      e.printStackTrace();
    }
    return list;

  }
  
  public com.lanvebex.CATContainerModule.CATSpecContainer getContainer() {
    return (com.lanvebex.CATContainerModule.CATSpecContainer)spec_mask.getContainer();
  }
  
  // True for a spec object key (23, 26) or a list of spec objects (64)
  private boolean isSpecObject(CATISpecAttrKey spec_key) {
      // The non-short-circuit | evaluates both getType calls but gives the same result as ||.
      if ((spec_key.getType() == 23) | (spec_key.getType() == 26))
          return true;
      else if ((spec_key.getType() == 64)
  	    && ((spec_key.getListType() == 23) |
            (spec_key.getListType() == 26))) {
          return true;
      }
      return false;
  }  
}
