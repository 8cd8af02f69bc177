package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

import java.util.Vector;

/** This minimal Spec class contains only the information required to identify
    a Spec node (name/category or alias). As soon as information not held
    here is requested, the full Spec is loaded from enovia database.
 */

public class LazySpecification
  implements CfgItfSpecification
{
  /*----------------*/
  /*  ATTRIBUTES    */
  /*----------------*/
  private String  _catName       = null;
  private String  _specName      = null;
  private String  _alias         = null;
  /**
   * Passed to every retrieve call that loads the full specification.
   */
  byte[] _CVuid;
  private String  _displayedName = null;
  private boolean _specLoaded    = false;

  //object used to dynamically load the full specification if need be
  private CfgItfSpecification _loadedSpec = null;

  /**
   * Exactly one of these two flags is true, set by the constructor used. It decides which fields
   * are held locally and whether getFullSpec looks up by alias or by name.
   */
  private boolean _definedByAlias = false;
  private boolean _definedByName = false;

  public LazySpecification (String catName,
                            String specName, byte[] _Uid)
  {
    super ();
    _catName =  catName;
    _specName = specName;
    // For catName "Color" and specName "Red" the displayed name is "Color|Red".
    _displayedName = new StringBuffer().append(catName).append("|").append(specName).toString();

    _definedByName = true;
    _CVuid = _Uid;
  }

  public LazySpecification (String alias, byte[] _Uid)
  {
    super ();
    _alias = alias;
    _displayedName = _alias;


    _definedByAlias = true;
    _CVuid = _Uid;
  }

  /*----------------*/
  /*  PUBLIC METHODS */
  /*----------------*/

  public CfgItfSpecification getFullSpec ()
  {
    // The full spec is loaded at most once; the result is kept even when it is null, and no later
    // call retries the lookup.
    if (_specLoaded)
      return _loadedSpec;
    //have to load the full spec
    //depending on how the LazySpec was created, need to Select by
    //Name or by Alias
    if (_definedByAlias)
    {
      int j=0;
      Vector vectSpecifications = new Vector();
      vectSpecifications = CfgMngSpecifications.retrieve(_CVuid,_alias);

      // we must get specification whose alias is exactly _alias (no matter for the spec name)
      if (vectSpecifications.size() > 1) {
          CfgItfSpecification vitfAux=null;
          for (j=0; j<vectSpecifications.size(); j++) {
              vitfAux=(CfgItfSpecification) vectSpecifications.elementAt(j);
              if (vitfAux!=null) {
                  if (vitfAux.getAlias().equals(_alias)) {
                      _loadedSpec=(CfgItfSpecification) vectSpecifications.elementAt(j);
                      break;
                  }
              }
          }
      }
      else if (vectSpecifications.size() == 1)
        _loadedSpec=(CfgItfSpecification) vectSpecifications.elementAt(0);
      _specLoaded = true;
    }
    else
    {
      _loadedSpec = CfgMngSpecifications.retrieve(_CVuid,_catName,_specName);
      _specLoaded = true;
    }
    return _loadedSpec;
  }

  /**
   * A name-defined object answers from its own fields; an alias-defined one loads the full spec on
   * the first call.
   */
  public String getCatName   ()
  {
    if (_definedByName)
      // this object was created by the user
      // keep the info without calling retrieve
      return (_catName);
    else
      return getFullSpec ().getCatName ();
  }

  public String getCatDesc ()
  { 
    return getFullSpec ().getCatDesc ();
  }

  public String getDisplayedName()
  {
    return (_displayedName);
  }

  public String getSpecName ()
  {
    if (_definedByName)
      // this object was created by the user
      // keep the info without calling retrieve
      return (_specName);
    else
      return getFullSpec ().getSpecName ();
  }

  public String getSpecDesc ()
  {
    return getFullSpec ().getSpecDesc ();
  }

  public String getAlias ()
  {
    if (_definedByAlias)
      // this object was created by the user
      // keep the info without calling retrieve
      return (_alias);
    else
      return getFullSpec ().getAlias ();
  }

  /**
   * Always false and never triggers a load, so callers cannot rely on this value for a lazy spec.
   */
  public boolean getBooleanValue ()
  {
    // We don't know the boolean value of this specifications,
    // because it has not been retrieved from enovia yet.
    return false;
  }


  /**
   * Formats 0 and 2 give "category|spec", 1 the alias, 3 the displayed name, and any other value
   * toString(). Formats 0 to 2 can load the full spec.
   */
  public String toString (int nameFormat) {
    byte[]      uid = null;

    String stringName       = null;

    switch (nameFormat) {
        case FORMAT_CAT_PIPE_SPEC:
            stringName = new StringBuffer().append(
                                 getCatName()).append("|").append(
                                 getSpecName()).toString();
            break;

        case FORMAT_ALWAYS_ALIAS:
            stringName = getAlias();
            break;

        case FORMAT_ALWAYS_CAT_SPEC:
            stringName = new StringBuffer().append(
                                 getCatName()).append("|").append(
                                 getSpecName()).toString();
            break;

        case FORMAT_ALIAS_WHEN_AVAILABLE:
            stringName = getDisplayedName();
            break;

        default:
            stringName = toString();
            break;
    }

    return stringName;
  }

  public String toString ()
  {
    return (getDisplayedName());
  }

  /**
   * Always two levels: the category, then the spec itself.
   */
  public int getLevelCount() {
    int levelCount = 0;

    levelCount = 2;

    return levelCount;
  }

  /**
   * Level 0 is the category and level 1 the alias, or the spec name when the alias is null; other
   * indexes give an empty string. On a name-defined spec, getAlias loads the full spec.
   */
  public ItfComparable getLevelElement(int levelIndex) {
    String levelElement = "";
    ItfComparable levelElementComparable = null;

    //each specification is child of its specification type

    if (levelIndex==0)
    {
        levelElement = getCatName();
    }
    else if (levelIndex==1){
        if( null == this.getAlias() ){
            levelElement = getSpecName();
        }
        else{
            levelElement = getAlias();
        }
    }

    levelElementComparable = new ComparableString(levelElement);

    return levelElementComparable;
  }

  public Object getLevelIdentifier(int i){
    return null;
  }

  public boolean isDefinedByName(){
      return this._definedByName;
  }
} /* fin de la classe LazySpecification */
