/*
 * LazySpecification stands for one specification, named either by category and spec name or by
 * alias, together with a byte-array uid. It fetches the full object from CfgMngSpecifications only
 * when asked for data it does not hold itself. getFullSpec performs the lookup once and caches the
 * result, and later calls reuse that result. Each getter answers from constructor fields when its
 * definition mode supplies them, and otherwise delegates to the loaded spec. The multi-level
 * methods build display labels from those getters.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

import java.util.Vector;

/**
 * LazySpecification is the representation of the Specification.
 * that is to say the couple (Category, associated element). such as
 * EffectivityUnit ABC or Workpackage XYZ.
 */
public class LazySpecification implements CfgItfSpecification
{
    /**
     * _catName and _specName are set only by the name constructor, and _alias only by the alias
     * constructor; the other fields stay null.
     */
    private String _catName         = null;
    private String _specName        = null;
    private String _alias           = null;
	byte[]         _CVuid;
    /**
     * Fixed at construction: catName "EffectivityUnit" with specName "ABC" gives
     * "EffectivityUnit|ABC", while the alias form uses the alias unchanged.
     */
    private String _displayedName   = null;
    /**
     * Becomes true after the first lookup attempt even if nothing was found, so a failed lookup is
     * not retried and _loadedSpec stays null.
     */
    private boolean _specLoaded = false;
    private CfgItfSpecification _loadedSpec = null;
    
    // booleans determining the actual definition of the spec.
    private boolean   _definedByAlias   = false;
    /**
     * Each constructor sets exactly one of the two definition flags.
     */
    private boolean   _definedByName   = false;

    
    // for user defined config structures:
    private boolean isNot = false;
    

    // constructor by name :
    
    public LazySpecification(String catName, String specName, byte[] CVuid)
    {
        super();
        _catName        = catName;
        _specName       = specName;
        // A null catName or specName appears as the text "null" in the displayed name.
        _displayedName  = new StringBuffer().append(catName).append("|").append(specName).toString();
        _definedByName  = true;
        _CVuid = CVuid ;
    }
    // constructeur alias :       
    public LazySpecification(String alias, byte[] CVuid)
    {
        super();
        _alias           = alias;
        _displayedName  = _alias;
        _definedByAlias = true;
        _CVuid = CVuid ;
    }   
    /*
     * To get the full CfgItfSpecification object behind this Lazy Launcher.
     */
    public CfgItfSpecification getFullSpec()
    {
        if (!_specLoaded)
        {
            if (_definedByAlias)
            {
                // The empty Vector is replaced at once by the retrieve result.
                Vector Spec= new Vector();
                Spec = CfgMngSpecifications.retrieve(_CVuid, _alias);
                // When several specs share the alias, only the first is kept; an empty result
                // leaves _loadedSpec null.
                if (Spec.size() > 0)
                    _loadedSpec = (CfgItfSpecification)Spec.elementAt(0); // the first element of the vector is taken
                _specLoaded = true;
            }
            else
            {
                // A lookup by name returns a single specification directly rather than a Vector.
                _loadedSpec = CfgMngSpecifications.retrieve(_CVuid, _catName, _specName);
                _specLoaded = true;
            } 
        }
        return _loadedSpec;
    }
    
    /**
     * returns _catName :if it was defined by name, otherwise it is delegated to
     *                   the getFullSpec function.
     * @return String _catName  : the catName of the associated CfgItfSpecification
     */
    public String getCatName()
    {
    	// For an alias-defined spec this needs the lookup to have found something, because the
    	// call is made on getFullSpec's result.
    	if (_definedByName)
    		return _catName;
    	else return getFullSpec().getCatName();
    }   
    
    /**
     * returns _catDesc
     * @return String _catDesc : the catDesc of the associated CfgItfSpecification
     */
    public String getCatDesc()
    {
    	// Always goes through the lazy load, whichever constructor was used.
    	return getFullSpec().getCatDesc();
    }
    public String getDisplayedName(){
        return _displayedName;
    }
    
    public String getSpecName()
    {
    	if (_definedByName)
    		return _specName;
        else return getFullSpec().getSpecName();
    }
    public String getSpecDesc()
    {
        return getFullSpec().getSpecDesc();
    }
    public String getAlias()
    {
		// An alias-defined spec answers here without loading; a name-defined spec loads to learn
		// its alias.
		if (_definedByAlias)
		{
			return _alias;
		}
		else
		{
	        return getFullSpec().getAlias();
		}
    }
    public boolean getBooleanValue()
    {
        // Always false for this class.
        return false;
    }

    // multi-level :
    public String   toString(int level)
    {
        String returnString = null;
        // Levels 0 and 2 both give "cat|spec", level 1 gives the alias, and level 3 and every
        // other level give the displayed name, since toString returns it.
        switch(level)
        {
            case 0 :
                returnString = new StringBuffer().append(getCatName()).append("|").append(getSpecName()).toString();
                break;
            case 1 : returnString = getAlias()                  ;break;
            case 2 :
                returnString = new StringBuffer().append(getCatName()).append("|").append(getSpecName()).toString();
                break;
            case 3 : returnString = getDisplayedName()          ;break;
            default : returnString = toString()                 ;break;
        }
        return returnString;
    }
    
    public String toString()
    {
        return getDisplayedName();
    }
    
    public int getLevelCount()
    {
        return 2;
    }
    
    public ItfComparable  getLevelElement(int level)
    {
        String returnString = "";
        // Level 0 gives the category; level 1 gives the alias, or the spec name when the alias is
        // null; any other level gives an empty string.
        if (level==0)
          returnString = getCatName()  ;
        else if(level == 1)
        {
            if( null == getAlias() )
            {
                returnString = getSpecName()  ;
            }
            else
            {
                returnString = getAlias() ;
            }
        }
        return new ComparableString(returnString);
    }

    public Object  getLevelIdentifier(int level)
    {
        // No identifier is supplied for any level.
        return null;
        
    }
      
    /*
     * multi-level
     */
    public String getCatSpecName(int mode)
    {
        String returnString = null;
        // Uses the same mode-to-label mapping as toString(int).
        switch(mode)
        {
            case 0 :
                returnString = new StringBuffer().append(getCatName()).append("|").append(getSpecName()).toString();
                break;
            case 1 : returnString = getAlias()                  ;break;
            case 2 :
                returnString = new StringBuffer().append(getCatName()).append("|").append(getSpecName()).toString();
                break;
            case 3 : returnString = getDisplayedName()          ;break;
            default : returnString = toString()                 ;break;
        }
        return returnString;
    }

    /**
     * factorisation CfgItfSpecification Not  
     */
    public void setNot(boolean Not)
    {
        // The flag is only stored and returned; nothing else in this class reads it.
        isNot= Not;
    }
    
    public boolean getNot()
    {
        return isNot;
    }



	/**
	 * False means the spec was built with the alias constructor.
	 */
	public boolean isDefinedByName()
	{
		return _definedByName;
	}
    
}
