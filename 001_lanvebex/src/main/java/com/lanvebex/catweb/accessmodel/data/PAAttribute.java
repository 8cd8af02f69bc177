package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * This class defines an Attribute
 * It is returned by the method getAttribute of one PAMask
 *
 */

public class PAAttribute {
  static Trace trace = Trace.getInstance("PAAttribute");
    
  /** Name of the attribute */
  String s_name = null;
    
  /** Is this attribute displayed to the end user */
  boolean b_visible = true;
    
  /** List of properties of the attribute */
  Hashtable parameters = null;
    
   /**
     * Value of the attribute
     */
   String s_value = null;
    
    
    /** Constant Mask list type String*/
    public final static int STRING = 10;
    /** Constant Mask list type Integer*/
    public final static int INTEGER = 11;
    /** Constant Mask list type Boolean */
    public final static int BOOLEAN = 12;
    /** Constant Mask list type PAList */
    public final static int PALIST = 20;    
    
    
	/**
	 * Copies the spec object's name, its UUID under "_Ident", and each of its attributes that has
	 * a value, as a parameter keyed by that attribute's name. Nothing is cleared first, so
	 * parameters already present stay unless a key of the same name replaces them.
	 */
	public void fillWithSpecObject(CATISpecObject spec_obj,Hashtable instanceValues){
	  try {
		this.setAttributeName(spec_obj.getName());
		// The cast requires spec_obj to implement CATIUUID; a ClassCastException here is not
		// caught by this method.
		this.addParameter("_Ident",((CATIUUID)spec_obj).getUUID());
        // When instanceValues is null the previous value is kept; when it has no entry for this
        // name the value becomes null.
        if (instanceValues!= null)
        this.setValue((String)instanceValues.get(spec_obj.getName()));
		
		com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey[] bc_mask = spec_obj.listAttrKeys();
		int bc_max = (bc_mask == null) ? 0 : bc_mask.length;
		trace.println("Mask bc_max=" + bc_max);
		for(int i=0;i<bc_max;i++){
			switch(bc_mask[i].getType() ) {
				case 18: // string
					// Unset values are skipped so they never appear as parameters; index 0 reads
					// the single value of a non-list key.
					if (((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
						this.addParameter(bc_mask[i].getName(), ((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).getString(bc_mask[i], 0));
				break;
				case 28: // integer
					if (((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
						this.addParameter(bc_mask[i].getName(), new Integer(((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).getInteger(bc_mask[i], 0)));
				break;
				case 8: // boolean
					if (((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).testAttributeValue(bc_mask[i]))
						this.addParameter(bc_mask[i].getName(), new Boolean(((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj).getBoolean(bc_mask[i], 0)));
				break;
				case 64: // list
					trace.println("Mask list=" +bc_mask[i].getName());
					// A list is stored only if it has a value, its element type is handled, and it
					// was read without error.
					Object list = extractList((com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess)spec_obj, bc_mask[i]);
					if (list != null) {
						this.addParameter(bc_mask[i].getName(), list);
					} // if list != null 

				break;
			} //switch
		} // for	
	  } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException e) {
		// Any of these errors stops the loop. Parameters added before the failure stay on the
		// attribute, and the trace is printed only while tracing is active.
		if (trace.getActive())
			e.printStackTrace();
	  } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException e) {
		if (trace.getActive())
			e.printStackTrace();
	  } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException e) {
		if (trace.getActive())
			e.printStackTrace();
	  }
	}
    
    /**
     * Returns a PAList of strings or of spec objects, or null if the key is unset, the element
     * type is not handled, or a read fails.
     */
    private Object extractList(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess spec_obj,
                                                                                   com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey spec_key) {
        try {
			if (!spec_obj.testAttributeValue(spec_key))
				return null;
			PAList list = null;
			int nbTuples = spec_obj.getListSize(spec_key);
			trace.println("_Mask extractList="+nbTuples);
			switch (spec_key.getListType()) {
			  case 18: // list of strings
				String[] str = new String[nbTuples];
				// List positions are read from 1 up to the size. For a size of 3, positions 1, 2
				// and 3 fill str[0], str[1] and str[2].
				for (int j=1;j<=nbTuples;j++) {
				  str[j-1] = spec_obj.getString(spec_key,j);
				  trace.println("_Mask extractList value="+str[j-1]);
				}
				list = new PAList(STRING,str);
			  break;
			  case 23:
			  case 26: // list of spec objects
				com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject[] spec_obj_lst = new com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject[nbTuples];
				for (int j=1;j<=nbTuples;j++) {
				  spec_obj_lst[j-1] = spec_obj.getSpecObject(spec_key,j);
				  trace.println("_Mask extractList value="+spec_obj_lst[j-1]);
				}
                
				list = new PAList(PALIST,spec_obj_lst);
								
			  break;
			  // Any other element type gives null, so the caller adds no parameter for this key.
			  default : list = null;
			} // switch
			return list;
			
        } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException e) {
			// Unlike the caller, these traces are printed whether or not tracing is active, and
			// the method then returns null.
			e.printStackTrace();
        } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
        } catch (com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException e) {
			e.printStackTrace();
        }	
          
        return null;
    }    
    
    /**
     * The contructor
     */
    public PAAttribute() {
        
    }
    
    /**
     * Returns the object to its constructed state so one instance can be filled again. The
     * existing table is emptied, not dropped.
     */
    public void removeAllValues() {
        
        if (parameters!=null)
            parameters.clear();
        
        s_name = null;
        s_value = null;
        b_visible=true;        
    }
    
    /**
     * Add a value to the attribute for a given parameter
     * Important : the value is an OBJECT, not a primitive value
     * Informations :
     * -- The method addParameter can be used by the portal programmer to add some informations to one attribute
     * @param name (String) Name of the parameter
     * @param value (Object) Value of the parameter
     */
    public void addParameter(String name,Object value) {
        
        // The table is created on first use; every getter treats a missing table as "no
        // parameters". Hashtable rejects a null name or a null value with a NullPointerException.
        if (parameters==null)
        	  parameters = new Hashtable(1);

        parameters.put(name,value);
    }
    
    /**
     * Return the value of a parameter
     * Compute and return the value of one parameter of the attribute. Return null if the parameter name is unknow
     * @param name (String) Name of the parameter
     * @return Object Value of the parameter
     */
    public Object getProperty(String name) {
        if (parameters==null)
        	return null;	  
		
        return parameters.get(name);
    }
    
    
    /**
     * Returns the list of the authorized operators of the attribute
     * @return PAList List of operators
     */
    public PAList getQueryOperators() {
        if (parameters==null)
        	return null;	  
		
        return (PAList)parameters.get("_QueryOperators");
    }
    
    /**
     * Returns the list of the authorized values of the attribute
     * @return PAList List of authorized values
     */
    public PAList getAuthorizedValues() {
        if (parameters==null)
        	return null;	  
		
        // The stored value must be a PAList, otherwise the cast throws ClassCastException.
        PAList lst = (PAList)parameters.get("_AuthorizedValues");
        trace.println("getAuthorizedValues="+lst);
        if (lst != null) {
          trace.println("Type="+lst.getType());
          Object[] o = lst.getValues();
          if (o != null)
            trace.println("lst.size="+o.length);
        }
        
        return lst;
    }
    
   
    /**
     * Returns the list of help values associated to the attribute
     * @return PAList List of help values
     */
    public PAList getHelpValues() {
        if (parameters==null)
        	return null;	  
		
        return (PAList)parameters.get("_HelpValues");
    }
    
    /**
     * Returns the list of SynonymValues values associated to the attribute
     * @return PAList List of synonym values
     */
    public PAList getSynonymValues() {
        if (parameters==null)
        	return null;	  
		
        return (PAList)parameters.get("_SynonymValues");
    }    
    
    /**
     * Returns the default value associated to the attribute
     * Returns null if the information is not provided
     * @return String Default value
     */
    public String getDefaultValue() {
        
        if (parameters==null)
        	return null;	  
		
        // "_DefaultValue" may hold a String, Integer, Boolean or PAList. Call getDefaultValueType
        // first, because the wrong getter throws ClassCastException.
        return (String)parameters.get("_DefaultValue");
    }
    
    /**
     * Returns the default PAList value associated to the attribute
     * Returns null if the information is not provided
     * @return String PAList Default value
     */    
    public PAList getDefaultPAListValue() {
        
        if (parameters==null)
        	return null;	  
		
        return (PAList)parameters.get("_DefaultValue");
    }
    
    /** 
     * Returns the type of the default value (STRING, INTEGER, BOOLEAN, PALIST, ...)
     * 
     * @return (int) Type of the default value, -1 if unknown
     **/
    public int getDefaultValueType() {
        if (parameters==null)
        	return -1;

        // For example, an Integer stored under "_DefaultValue" gives INTEGER (11), and a PAList
        // gives PALIST (20).
        Object oj = parameters.get("_DefaultValue");
        
        if (oj instanceof String)
            return STRING;
        if (oj instanceof Integer)
            return INTEGER;
        if (oj instanceof Boolean)
            return BOOLEAN;
        if (oj instanceof PAList)
            return PALIST;
        
        // Reached both when the key is absent and when the value is of some other class.
        return -1;
    }
    
    
    /**
     * Set the value of the attribute.
     * 
     * @param s (String) Value of the attribute
     **/
    public void setValue(String s) {
        s_value = s;
    }
    
    /**
     * Returns the current value of the attribute
     *
     * @return String Value of the attribute
     **/
    public String getValue() {
        return s_value;
    }
    
    /**
     * Set the visible of the attribute. Displays or hides the attribute to the end-user.
     * 
     * @param b (boolean) Display or not this attribute to the user
     **/
    public void setVisible(boolean b) {
        b_visible = b;
    }
    
    
    /**
     * Returns the current visible status of the attribute
     *
     * @return boolean true if the attribute is displayed, false else
     **/
    public boolean isVisible() {
        return b_visible;
    }

    /**
     * Is this attribute mandatory
     * @return boolean True if this attribute is mandatory
     */

    public boolean isMandatory() {
        
        if (parameters==null)
        	return false;	  

        // An absent flag means not mandatory. A value that is not a Boolean throws
        // ClassCastException.
        if (parameters.get("_Mandatory")==null)
        	return false;
		
        return ((Boolean)parameters.get("_Mandatory")).booleanValue();
        
    }
    
    /**
     * Set the name of this attribute
     * @param s_value Name of the attribute
     */
    public void setAttributeName(String s_value) {
        // The key may end with a number (Ex. .1 or .3 or .10), which can also be part of a name
        // entered by the user. Examples : Category.12, a.string,SeriesByCatalog.19
        // Such a name only triggers a warning and is kept as it is.
        int lastPt = s_value.lastIndexOf(".");
        // The name is stored unchanged in every branch; a numeric suffix only prints a warning.
        // s_value must be non-null. "Category.12" warns, while "a.string" and "x." (whose empty
        // suffix fails to parse) do not.
        if (lastPt!=-1) {
            String tmp = s_value.substring(lastPt+1);
            try {
                new Integer(tmp);
                System.out.println("WARNING Ends with .Number"+s_value);
                s_name = s_value;
            } catch (NumberFormatException e) {
                // Not an Integer Number, this is normal
                s_name = s_value;
            }
        } else {
            s_name = s_value;
        }
        
    }
    
    /**
     * Returns the internal name of the attribute
     * @return String Internal name of the attributes
     */
    public String getAttributeName() {
        return s_name;
    }
    
    /**
     * Returns the alias of the attribute
     * @return String Alias of the attributes
     */
    public String getAlias() {
        // "None" only while no parameter has ever been added. Once the table exists, a missing
        // "_Alias" gives null.
        if (parameters==null)
        	return "None";	  
		
        return (String)parameters.get("_Alias");
    }

    
    /**
     * Is this attribute enabled for write
     * @return boolean True if this attribute is enabled for write
     */
    
    public boolean isWriteEnable() {
        if (parameters==null)
        	return false;
        
        if (parameters.get("_WriteEnabled")==null)
        	return false;
        
        return ((Boolean)parameters.get("_WriteEnabled")).booleanValue();
    }
    
    public String toString() {
        // The alias shown may therefore be "None" or null.
        return "--> Attribute="+s_name+" Alias="+getAlias()+" WriteEnable="+isWriteEnable();
    }
    
    /** 
     * Returns the database type of the attribute
     * @return String Database type of the attribute, STRING if not provided
     **/
    public String getDBType() {
        // "STRING" is returned when there is no table, when "_DBType" is missing, and when it is
        // an empty string.
        String retour = "STRING";
        
        if (parameters!=null) {
            retour = (String)parameters.get("_DBType");
            if ((retour==null) || (retour.length()==0)) {
                retour="STRING";
            }
        }
        return retour;
    }
}
