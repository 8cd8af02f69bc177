/*
 * Represents a class by its name and an ordered list of objectAttributs blocks, and reads them as
 * one flat attribute list. A position is resolved by walking the blocks in order and adding up
 * their sizes into a [min, max) window, then passing the offset inside that window to the block
 * that owns it. Name lookups stop at the first block that knows the name.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import java.util.Vector;

public class objectClass {

  /* nom de la relclasse/class */
  private String objectName;
  /* collections de objectAttributs */
  private Vector attributs = new Vector();

  public objectClass(String name,objectAttributs attrs){
    this(name);
    putAttributs(attrs);
  }

  public objectClass(String name){
    super();
    objectName = name;
  }

  /*
   * Ajoute des attributs selon l'ordre declaratif
   */
  public void putAttributs(objectAttributs attrs){
    attributs.addElement(attrs);
  }
  /*
   * recherche de l'attribut selon l'idx de l'attribut
   * en tenant compte de l'ordre declaratif
   */
  public String getAttribut(int idx){
    // "n_o_n_e" is returned when idx is negative or not below the total count. For blocks of sizes
    // 3 and 2 with idx 4, the windows are [0,3) and then [3,5), so the result is element 1 of the
    // second block.
    String elem = "n_o_n_e";
    int min = 0;
    int max = 0;
    for (int i=0, length=attributs.size();i<length && elem.equals("n_o_n_e");i++){
      objectAttributs objAtt = (objectAttributs) attributs.elementAt(i);
      max += objAtt.getNumberOfAttributs();
      if(idx >= min && idx< max )
        elem =objAtt.getAttribut(idx-min);
      min = max;
    }
    return elem;
  }

  /**
   * The first block that returns a non-null property wins.
   */
  public AttributProperty getAttributProperty(String attribut){
    AttributProperty property = null;
    for (int j=0, length=attributs.size(); j<length && property==null; j++){
      property = ((objectAttributs) attributs.elementAt(j)).getProperty(attribut);
    }
    return property;
  }

  public AttributProperty getAttributProperty(int idx){
    AttributProperty property = null;
    int min = 0;
    int max = 0;
    for (int j=0, length=attributs.size(); j<length && property==null; j++){
      objectAttributs objAtt = (objectAttributs) attributs.elementAt(j);
      max += objAtt.getNumberOfAttributs();
      if(idx >= min && idx< max )
        property = objAtt.getProperty(idx-min);
      min = max;
    }
    return property;
  }

  /**
   * The value returned is already shifted by the owning block's start index, or -1 when no block
   * holds the name.
   */
  public int getIndexOfAttribut(String att){
    int idx = -1;
    boolean found = false;
    for(int i=0,length=attributs.size();i<length&&!found;i++){
      idx = ((objectAttributs) attributs.elementAt(i)).getIndexOfAttribut(att);
      if(idx!=-1)
        found = true;
    }
    return idx;
  }

  public int getNumberOfAttributs(){
    int totalAttrs = 0;
    for (int i=0, length=attributs.size();i<length;i++){
      objectAttributs objAtt = (objectAttributs) attributs.elementAt(i);
      totalAttrs += objAtt.getNumberOfAttributs();
    }
    return totalAttrs;
  }

  /**
   * Maps a flat position to the owning block's start index plus the local offset; -1 if the
   * position is out of range.
   */
  public int getIndexAttribut(int idx){
    int elem = -1;
    int min = 0;
    int max = 0;
    for (int i=0, length=attributs.size();i<length && elem==-1;i++){
      objectAttributs objAtt = (objectAttributs) attributs.elementAt(i);
      max += objAtt.getNumberOfAttributs();
      if(idx >= min && idx< max )
        elem =objAtt.getIndexAttribut(idx-min);
      min = max;
    }
    return elem;
  }
}
