package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfArboable;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * Class which declares base concept a milestone.<br>
 * It is implemented by :<br>
 * CfgSOMilestoneRange<br>
 * CfgSOMilestoneDate<br>
 */
public abstract class CfgSOMilestone extends CATSpecObject implements ItfArboable {
  /**
   * Both labels are built on the first getLevelElement call and then kept; a later setLongName or
   * a new value does not rebuild them.
   */
  protected ComparableString name = null;
  protected ComparableString program = null;

  protected Object value = null;


  /** 
   * Returns a the number of levels for representation of the object in an hierarchical structure.<br>
   * A CfgSOMilestone has two levels of representation, one with the ProgramName, and the other one with the Milestone's name with its value, which allow to compare a milestone to another one <br>
   * @param parms None.
   */
  public int getLevelCount() { return 2; }
  
  /** 
   * Gets the elements of an object, for a given level.
   * <br><br><b>Role</b>: 
   *   To access the elements of an object in a hierarchical structure. This structure will most of the time be as follow:
   *   <br>- Level 0: The object itself.
   *   <br>- Level 1: The children of the object.
   *   <br>- Level 2: The grandchildren of the object.
   *   <br>- etc.
   * However, levels may be not consecutive. A level may depend on the previous one only.
   * <br>A level may have one or more elements. <br>
   * @param parms
   *           ilevel : Level for which the elements must be retrieved.<br>
   */
  public ItfComparable getLevelElement(int iLevel)
  {
    // Level 0 is the program: the long name up to its first dot, so "P1.M3" gives "P1". The long
    // name must contain a dot, or substring(0, -1) throws.
    if (iLevel ==0){
      if (program == null)
        program = new ComparableString(getLongName().substring(0,getLongName().indexOf(".")));
      return program;
    }
    // Every level other than 0 gives the milestone label: the text after the first dot plus the
    // value in braces. "P1.M3" with value 4 gives "M3 {4}"; with no dot the whole name is used.
    if (name== null){
      String  mName = getLongName();
      Object  mRank = getValue();
      this.name = new ComparableString(
                                       mName.substring(mName.indexOf(".")+1, 
                                                       mName.length())
                                       +" {"+mRank+"}");
    }
    return this.name;
  }  
  
  /** 
   * Gets the identifier of an object, for a given level. <br><br>
   * <b>Role:</b>
   * <br>  To access the identification elements of an object in a hierarchical structure. This structure will most of the time be as follow: 
   * <br> - Level 0: The object itself.
   * <br> - Level 1: The children of the object.
   * <br> - Level 2: The grandchildren of the object.
   * <br> - etc.
   * However, levels may be not consecutive. A level may depend on the previous one only.
   * <br>
   * <br> A level returns a one dimension array. Each element of the array represents a node and identifies uniquely it in the branch.
   * <br> For example, a contextfolder identifier will be its name. 
   * <br> In the same way, a configuration featureholder will be an array of contexts.
   * <br>
   * @param parms
   *            iLevel : Level for which the identifications must be retrieved.<br>
   */
  public Object getLevelIdentifier(int iLevel){
    // Level 0 is identified as "PROGRAM" and every other level as "MILESTONE", matching the two
    // levels of getLevelCount.
    if (iLevel ==0){
      return new String("PROGRAM");
    }else{
      return new String("MILESTONE");
    }
  }
  
  /**
   *  Returns string representation for management of object in GUI.
   *  <br>  
   */
  public String toString(){
    // Unlike the level labels, this reads the name and value again on every call.
    return getLongName()+" {"+getValue()+"}";
  } 
  
  /**
   * Gets long name of the milestone
   * <br><b>Role:</b> Gets milestone's long name.
   */
  public String getLongName(){
    // The long name is kept in the "mn" attribute, in "program.milestone" form as getLevelElement
    // expects.
    return CfgSOManager.getStringValue(this, "mn");
  }

  /**
   * Sets long name of the milestone
   * <br><b>Role:</b> Sets milestone's long name.
   */
  public void setLongName(String aName){
    CfgSOManager.setStringValue(this, "mn", aName);
  }

  /**
   * Returns the current milestone value.
   */
  public abstract Object getValue(); 

  /**
   * The same spec string is passed as both findStartUp arguments. Returns null when the startup is
   * not found.
   */
  protected static CfgSOMilestone create(String spec){
    CfgSOMilestone cfgsoMilestone = null;

    CATIContainer container = CfgQueryContainer.getMatrixContainer();
    try {
      cfgsoMilestone = (CfgSOMilestone) ((CATISessionManagment)container).getSession()
          .findStartUp(spec, spec, container).instanciate("Milestone", container);
    } catch (CATSpecStartUpNotFoundException e) {
      // The error is only printed, so the caller gets null rather than an exception.
      System.err.println("Startup " + spec + " not found !!!!");
      e.printStackTrace();
    }      
    return cfgsoMilestone;
  }  

}
