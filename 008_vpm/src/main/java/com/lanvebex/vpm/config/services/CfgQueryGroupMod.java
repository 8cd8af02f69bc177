/*
 * Finds or creates the group modification named groupName in the same container as thisMod.
 * Container members are matched by their toString() text. If none matches, a new object is
 * instantiated from thisMod in that container and given uid, groupName and actionName as
 * attributes.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.CfgSOModification;

public class CfgQueryGroupMod
{
  public static CfgSOModification queryGroupMod(CfgSOModification thisMod, 
                                                String groupName, 
                                                String actionName, 
                                                byte[] uid)
  {
    CfgSOModification grpMod = null;
    CATSpecObject     soMod  = (CATSpecObject)thisMod;
    CATIContainer     root   = soMod.getContainer();   
    Object listsos[] = root.listMembers();
    if (listsos != null)
    {
      for(int i=0; i < listsos.length; i++)
      {
        // The loop has no break, so with several matches the last one in the list wins; an
        // existing group keeps its attributes and ignores uid and actionName.
        if( listsos[i].toString().equals(groupName) )
        {
          grpMod = (CfgSOModification)listsos[i];
        }
      }
    }
    
    if (grpMod == null)
    {
      grpMod= (CfgSOModification)soMod.instanciate(groupName, root);
      
      CfgSOManager.addByteArrayAttribute((CATISpecObject)grpMod, "_gmUid", uid);
      CfgSOManager.addStringAttribute((CATISpecObject)grpMod, "_gmName", groupName);
      CfgSOManager.addStringAttribute((CATISpecObject)grpMod, "_gmActionName", actionName);
    }
    return grpMod;
  }
}
