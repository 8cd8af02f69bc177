package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.xswing.RowAttributesRC;

/**
 * Class of an item (row) of the configuration matrix.<br>
 * Its uuid is the one the matrix was asked for; its string attributes are the row attributes.
 */
public class CfgSOFilterableItem extends CATSpecObject {

  private byte[] m_uuid = null;

  public byte[] getUuid(){
    return m_uuid;
  }

  public void setUuid(byte[] uuid){
    m_uuid = uuid;
  }

  /**
   * Gets the string attributes of the item that are set, by name.
   */
  public RowAttributesRC getRowAttributes(){
    RowAttributesRC row = new RowAttributesRC();
    CATISpecAttrKey[] keys = listAttrKeys();
    for (int i = 0; keys != null && i < keys.length; i++){
      if (keys[i].getType() == 18 && testAttributeValue(keys[i])){
        try{
          row.addAttribute(keys[i].getName(), getString(keys[i], 0));
        }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
    return row;
  }
}
