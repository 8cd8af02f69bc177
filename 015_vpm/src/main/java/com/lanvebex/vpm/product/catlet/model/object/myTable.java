package com.lanvebex.vpm.product.catlet.model.object;

/**
 * Associe un objet de feuille a son index et a sa table.
 */

class myTable{
  Object mySheet;
  int myIndex;
  String table;

  public myTable(Object sheet, int index, String table){

    mySheet = sheet;
    myIndex = index;
    this.table = table;
  }

  public String getTable(){
    return table;
  }

  public int getIndex(){
    return myIndex;
  }

  public Object getObject(){
    return mySheet;
  }

}
