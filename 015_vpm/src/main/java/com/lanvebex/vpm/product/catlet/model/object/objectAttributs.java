package com.lanvebex.vpm.product.catlet.model.object;

import java.util.Vector;

public class objectAttributs {

  /**
   *  Vector des attributs selon leur ordre de definition
   */
  Vector attributs = null;
  /**
   *  Vector des proprietes des attributs selon leur ordre de definition
   */
  Vector typeattributs = null;
  /**
   *  index de depart, ajoute aux index locaux des attributs
   */
  int indexattribut ;

  /**
   * index is the offset of the first attribute. typeAttributs must be aligned by position with
   * attriduts.
   */
  public objectAttributs(int index, Vector attriduts, Vector typeAttributs){

    attributs = attriduts;
    typeattributs = typeAttributs;
    indexattribut = index ;
  }

  /**
   * Returns the global index, or -1 when the attribute is absent. Example: offset 10 and local
   * position 2 give 12.
   */
  public int getIndexOfAttribut(String attribut){
    int idx  = attributs.indexOf(attribut);
    if(idx!=-1)
      idx += indexattribut;
    return idx;
  }

  public int getNumberOfAttributs(){
    return attributs.size();
  }

  public final int getIndexAttribut(int idx){
    return indexattribut + idx;
  }

  public String getAttribut(int idx){
    return (String) attributs.elementAt(idx);
  }

  /**
   * Returns null when the attribute is absent.
   */
  public AttributProperty getProperty(String attribut){
    AttributProperty attr = null;
    int idx  = attributs.indexOf(attribut);
    if(idx!=-1)
      attr = (AttributProperty) typeattributs.elementAt(idx);
    return attr;
  }

  public AttributProperty getProperty(int idx){
    return (AttributProperty) typeattributs.elementAt(idx);
  }

}
