/*
 * Exposes a spec object's attributes to generic callers: named lookups for the _Creatable flag,
 * the Id string, the _Masks and _Links lists and the _Methods list, plus index-based access where
 * getNumberOfAttributes, getAttributeName, getAttributeType and getValue(int) all work from the
 * array returned by listAttrKeys. Single values are converted by type code in the private
 * getValue(key), which hands list attributes to extractList. Methods live in a _Methods list
 * attribute whose key computeMethodKey creates and caches in _methodkey, so addMethod and
 * getMethod compute it on first use before reading or writing. Spec exceptions are mostly caught
 * where they arise and become null, false, "" or sentinel results instead of reaching the caller.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

 


public class CATPDMObject extends CATSpecObject
{
	
	/**
	 * Shared by all instances; when getActive() is false, the value and type accessors swallow
	 * spec exceptions silently, while the other methods print stack traces regardless.
	 */
	static private Trace trace = Trace.getInstance("CATPDMObject");
	
	
	/**
	 * Returned by getAttributeType when reading the object behind a 23 or 26 key fails; these
	 * sentinels are negative, which keeps them apart from the type codes this class switches on
	 * (8, 18, 23, 26, 28, 64).
	 */
	static final public int NOVALUE=-1;

	/**
	 * Returned by getAttributeType when the referenced object is neither an EasyObject nor a
	 * CATAttribute, which includes a null object because instanceof is false for null.
	 */
	static final public int NODEFINED=-2;


	static final public int EASYOBJECT=-10;

	static final public int ATTRIBUTE=-20;

	/**
	 * Name of the list attribute that holds CATPDMMethod entries; computeMethodKey adds it when it
	 * is absent.
	 */
	static final private String METHODKEYNAME = "_Methods";


	/**
	 * Reads the single value at index 0 of _Creatable; an undefined attribute, a wrong type and an
	 * unset value all yield false with no trace output.
	 */
	public boolean isCreatable() {
		boolean result = false;
		try{
			CATISpecAttrKey s_key = this.getAttrKey("_Creatable");
			return this.getBoolean(s_key,0);
		}catch(CATSpecNoSuchDefinitionException e){
		}catch(CATSpecBadTypeException e){
		}catch(CATSpecNoValueSetException e){			
		}
		return result;
	}


	/**
	 * Returns the names of the _Masks entries in list order; entries are read from index 1, so
	 * entry i lands in noms[i-1]. Gives null when the attribute cannot be read before the array is
	 * allocated, and an empty array for an empty list.
	 */
	public String[] getNamesOfMask(){
		String noms[] = null;
		try{
			CATISpecAttrKey s_key = this.getAttrKey("_Masks");
			int size = this.getListSize(s_key);
			noms = new String[size];
			for(int i=1;i<=size;i++){
				CATISpecObject s_obj = this.getSpecObject(s_key,i);
				noms[i-1] = s_obj.getName();
			}
		}catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();
		}catch(CATSpecBadTypeException e){
			e.printStackTrace();
		}catch(CATSpecNoValueSetException e){
			e.printStackTrace();
		}
		return noms;
	}


	/**
	 * Finds the first _Masks entry whose name starts with _nom (a prefix match, so "Ma" matches
	 * "Mask1"), wraps it in a PAMask and fills it with every set string attribute of this object,
	 * not of the mask, keyed by attribute name. The trouve flag ends the scan after the first
	 * match; null comes back when nothing matches or a spec exception is caught first.
	 */
	public PAMaskIF getMask(String _nom){
		PAMask mask = null;
        boolean trouve = false;
        CATISpecAttrKey key[] = null;
        Hashtable mes_entrees = null;
		try{
			CATISpecAttrKey s_key = this.getAttrKey("_Masks");
			int size = this.getListSize(s_key);
			for(int i=1;i<=size && !trouve ;i++){
				CATISpecObject s_obj = this.getSpecObject(s_key,i);
				if(s_obj.getName().startsWith(_nom)){
					key = this.listAttrKeys();
					mes_entrees = new Hashtable(10);
					for(int j=0;j<key.length;j=j+1){
						// type 18: string attribute
						if (key[j].getType() == 18
								&& this.testAttributeValue(key[j])) {
							// Only attributes that testAttributeValue reports as set are read, so
							// an unset string never raises CATSpecNoValueSetException and aborts
							// the collection.
							mes_entrees.put(key[j].getName(),this.getString(key[j],0));
						}
					}
					trouve = true;
                    mask=new PAMask(s_obj);
					mask.setValues(mes_entrees);
				}
			}
		}catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();
		}catch(CATSpecBadTypeException e){
			e.printStackTrace();
		}catch(CATSpecNoValueSetException e){
			e.printStackTrace();
		}
		return mask;
	}
	

	/**
	 * Writes id as the single value of Id; an undefined attribute or a wrong type is printed and
	 * the stored value stays as it was.
	 */
	public void setID(String id) {
		try{
			CATISpecAttrKey s_key = this.getAttrKey("Id");
			this.setString(s_key,id,0);
		}catch(CATSpecNoSuchDefinitionException e){
			e.printStackTrace();
		}catch(CATSpecBadTypeException e){
			e.printStackTrace();
		}
	}


    /**
     * Returns the Id string, or null when Id is undefined, of another type or not yet set.
     */
    public String getID() {
        String l_id = null;
        try {
            CATISpecAttrKey s_key = this.getAttrKey("Id");
            l_id = this.getString(s_key, 0);
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        } catch (CATSpecBadTypeException e) {
            e.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }
        return l_id;
    }

    /**
     * Returns every _Links entry cast to PdmAccessLink, in list order from index 1; an entry of
     * another class throws ClassCastException, which is not caught here. The result stays null
     * when the attribute cannot be read.
     */
    public PdmAccessLink[] getAllLinks() {
        PdmAccessLink links[] = null;
        try {
            CATISpecAttrKey s_key = this.getAttrKey("_Links");
            int size = this.getListSize(s_key);
            System.out.println("getLink bc_max=" + size);
            links = new PdmAccessLink[size];
            for (int i = 1; i <= size; i++) {
                CATISpecObject s_obj = this.getSpecObject(s_key, i);
                links[i-1]=(PdmAccessLink)s_obj;
            }
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        } catch (CATSpecBadTypeException e) {
            e.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }
        return links;
    }
    /**
     * Scans every _Links entry for an exact name match; the loop does not stop on a hit, so when
     * several entries share a name the last one is returned, and null when none match. Each step
     * also prints to standard output.
     */
    public PdmAccessLink getLink(String _linkType) {
        PdmAccessLink link = null;
        try {
            
            System.out.println("getLink _linkType=" + _linkType);
            CATISpecAttrKey s_key = this.getAttrKey("_Links");
            int size = this.getListSize(s_key);
            System.out.println("getLink bc_max=" + size);

            for (int i = 1; i <= size; i++) {
                CATISpecObject s_obj = this.getSpecObject(s_key, i);
                System.out.println("getLink s_obj=" + s_obj.getName());
                if (s_obj.getName().equals(_linkType))
                    link = (PdmAccessLink) s_obj;
            }
        } catch (CATSpecNoSuchDefinitionException e) {
            e.printStackTrace();
        } catch (CATSpecBadTypeException e) {
            e.printStackTrace();
        } catch (CATSpecNoValueSetException e) {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * Resolves the link through getLink and delegates to its addObject; returns false when no link
     * of that name exists.
     */
    protected boolean addObjectInLink(
        CATSpecObject m_object,
        String m_linkType,
        int m_id) {
        PdmAccessLink link = getLink(m_linkType);
        if (link != null)
            {
                return link.addObject(m_object, m_id);
            }
        else
            return false;
    }


    /**
     * Only an undefined attribute name maps to ""; an unset value, an unhandled type code or a
     * caught read error comes back from getValue(key) as null.
     */
    public Object getAttributeValue(String attrName) {

        Object attrVal;

        try {
            CATISpecAttrKey attrKey = this.getAttrKey(attrName);
            attrVal = getValue(attrKey);
        } catch (CATSpecNoSuchDefinitionException e) {
            if(trace.getActive()){
              e.printStackTrace();
            }
            attrVal = "";

        }
        return attrVal;
    }

    /**
     * Returns 0 when listAttrKeys yields null; this count is the upper bound for the indexes
     * accepted by getAttributeName, getAttributeType and getValue(int).
     */
    public int getNumberOfAttributes() {
        if (this.listAttrKeys() != null)
            return this.listAttrKeys().length;
        else
            return 0;
    }

    /**
     * Returns null for an index at or past the end or when there are no keys; a negative index is
     * not checked and throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeName(int i) {
        if ((this.listAttrKeys() == null) || (i >= this.listAttrKeys().length))
            return null;
        else {
            return (this.listAttrKeys()[i]).getName();
        }

    }
    /**
     * For keys of type 26 or 23 the result classifies the object stored at index 0 (EASYOBJECT,
     * ATTRIBUTE, else NODEFINED, or NOVALUE when the read fails); any other key returns its raw
     * type code, e.g. 18 for a string key. The index is not range-checked, so i must be below
     * getNumberOfAttributes().
     */
    public int getAttributeType(int i) {
        CATISpecAttrKey attrKey = this.listAttrKeys()[i];
        if ((attrKey.getType() == 26)
            || (attrKey.getType() == 23))
            {
                int attrType = NOVALUE;
                CATISpecObject obj = null;
                try {
                    obj = getSpecObject(attrKey, 0);
                    if (obj instanceof EasyObject)
                        attrType = EASYOBJECT;
                    else if (obj instanceof CATAttribute)
                        attrType = ATTRIBUTE;
                    else
                        attrType = NODEFINED;
                    return attrType;
                } catch (CATSpecBadTypeException ex) {
                    if(trace.getActive()) ex.printStackTrace();
                } catch (CATSpecNoSuchDefinitionException ex) {
                    if(trace.getActive()) ex.printStackTrace();
                } catch (CATSpecNoValueSetException ex) {
                    if(trace.getActive()) ex.printStackTrace();
                }
                return attrType;
            }
        else
            return this.listAttrKeys()[i].getType();
    }

    /**
     * Index-based form of getValue(key); an index at or past the end gives null, the same as an
     * unset value.
     */
    public Object getValue(int i) {
        Object val = null;
        if ((this.listAttrKeys() == null) || (i >= this.listAttrKeys().length))
            {
                return null;
            }
        else {
            CATISpecAttrKey attrKey = this.listAttrKeys()[i];
            val = getValue(attrKey);
        }
        return val;
    }

    /**
     * Converts the single value by type code: 8 to Boolean, 18 to String, 23 or 26 to the
     * referenced spec object, 28 to Integer, and 64 to whatever extractList builds. Unset
     * attributes, unlisted codes and caught spec exceptions all return null.
     */
    private Object getValue(CATISpecAttrKey attrKey) {
        try {
            Object attrVal = null;
            // Testing first avoids CATSpecNoValueSetException for unset attributes, so they return
            // null without a trace even when tracing is on.
            if (this.testAttributeValue(attrKey)) {
                switch (attrKey.getType()) {
                    case 8 :
                        attrVal =
                            new Boolean(this.getBoolean(attrKey, 0));
                        break;
                    case 18 :
                        attrVal = this.getString(attrKey, 0);
                        break;
                    case 23 :
                    case 26 :
                        attrVal = this.getSpecObject(attrKey, 0);
                        break;
                    case 28 :
                        attrVal =
                            new Integer(this.getInteger(attrKey, 0));
                        break;
                    case 64 :
                        attrVal = extractList(attrKey);
                        break;
                }
            }
            return attrVal;

        } catch (CATSpecBadTypeException ex) {
            if(trace.getActive()) ex.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException ex) {
            if(trace.getActive()) ex.printStackTrace();
        } catch (CATSpecNoValueSetException ex) {
            if(trace.getActive()) ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one array from all list elements, read from index 1 so element j goes to slot j-1:
     * Boolean[] for element code 8, String[] for 18, Integer[] for 28, and for 26 a PAList over a
     * CATISpecObject[]. Any other element code, 23 included, gives null, as does a spec exception
     * caught partway through.
     */
    private final Object extractList(CATISpecAttrKey attrKey) 
    {
        Object attrVal = null;
        try {
            int listSize = this.getListSize(attrKey);
            switch (attrKey.getListType()) {
                case 8 :
                    Boolean boolVal[] = new Boolean[listSize];
                    for (int j = 1; j <= listSize; j++)
                        boolVal[j-1] =
                            new Boolean(this.getBoolean(attrKey, j));
                    attrVal = boolVal;
                    break;
                case 18 :
                    String[] stringVal = new String[listSize];
                    for (int j = 1; j <= listSize; j++)
                        stringVal[j-1] = this.getString(attrKey, j);
                    attrVal = stringVal;
                    break;
                case 26 :
                    CATISpecObject[] objVal =
                        new CATISpecObject[listSize];
                    for (int j = 1; j <= listSize; j++)
                        objVal[j-1] = this.getSpecObject(attrKey, j);
                    attrVal = new PAList(20, objVal);
                    break;
                case 28 :
                    Integer[] intVal = new Integer[listSize];
                    for (int j = 1; j <= listSize; j++)
                        intVal[j-1] =
                            new Integer(this.getInteger(attrKey, j));
                    attrVal = intVal;
                    break;
            }
            return attrVal;
        } catch (CATSpecBadTypeException ex) {
            if(trace.getActive()) ex.printStackTrace();
        } catch (CATSpecNoSuchDefinitionException ex) {
            if(trace.getActive()) ex.printStackTrace();
        } catch (CATSpecNoValueSetException ex) {
            if(trace.getActive()) ex.printStackTrace();
        }

        return null;
    }

    /**
     * Cached key of the _Methods attribute; null until computeMethodKey succeeds, and still null
     * if that call fails.
     */
    protected CATISpecAttrKey _methodkey = null;

    /**
     * Adds _Methods only when testAttrName reports it absent, so repeated calls never redefine it,
     * then caches its key; every exception is swallowed, leaving _methodkey as it was.
     */
    protected void computeMethodKey(){
	try{
	    if(!this.testAttrName(METHODKEYNAME)){
		(this).addAttribute(METHODKEYNAME,
				    (byte) 64,
				    (byte) 23,
				    (byte) 4,
				    (byte) 16);
	    }
	    this._methodkey = this.getAttrKey(METHODKEYNAME);
	}catch(Exception e) {
	}
    }
    /**
     * Errors, including a key left null by computeMethodKey, are printed and otherwise ignored.
     */
    public void addMethod(CATPDMMethod params) {
	try {
	    if (this._methodkey == null){
		this.computeMethodKey();
	    }
	    this.setSpecObject(this._methodkey,params,0);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
     /**
      * An unknown name makes getMethod return null, so this call then fails with
      * NullPointerException; exceptions thrown by the method itself propagate to the caller.
      */
     public Object execute(String methodName,Object[] params) throws  Exception {
	CATPDMMethod method = getMethod(methodName);
    	return method.execute(params);
    }

     /**
      * Linear search of _Methods from index 1 that returns the first exact name match; no match, a
      * null key or an entry that is not a CATPDMMethod all end in null, since every exception is
      * swallowed.
      */
     public CATPDMMethod getMethod(String methodName) {
	try {
	    if (this._methodkey == null){
	        this.computeMethodKey();
	    }
	    for (int i=1;i<=this.getListSize(this._methodkey);i++){
		if (((CATPDMMethod)this.getSpecObject(this._methodkey,i)).getName().equals(methodName)){
		    return ((CATPDMMethod)this.getSpecObject(this._methodkey,i));
		}
	    }
	} catch (Exception e) {
	}
	return null;
     }


}
