/*
 * Builds one attribute sheet for the ENOVIA_SheetMode object and hands it to an instanceClassView.
 * The constructor maps attribute names to macro class names from VPMMacros.properties. doWork
 * fetches the object's readable attribute descriptions, then buildTables creates a single table
 * under the family "DefaultFamily", adds one column per selected attribute and publishes that
 * table through the family arrays and hashtable before asking the view to show it. initializeDatas
 * runs these two steps in that order, because buildTables does nothing while the attribute list is
 * still null.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellTitle;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.MacroInterface;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.basicObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class customizeEditor{

  private instanceClassView view;
  private AttributsCustoModel	custoModel;
  JPanel tabPanel;
  CATTableTree tree;
  private Hashtable CATTableList;
  private String[] listOfFamiliesName;
  private CATTableTree[] listCATTable;
  private Hashtable listOfObjects;
  private CATTableTree defaultTable;
  /**
   * Attribute name to macro class name, read from the keys attribut_i and macro_i; a repeated
   * attribute name keeps the last macro read.
   */
  private Hashtable lstMacros;
  /**
   * Stays null when the properties constructor throws IOException, and addAttributInSheet then
   * adds plain columns without any macro.
   */
  private ExtendedProperties macroProperties = null;
  private String SheetObject = "ENOVIA_SheetMode";
  /**
   * table1 and table2 are groups of object names; canMerge lets columns from two names in the same
   * group be shared.
   */
  String[] table1 = { "ENOVIA_SheetMode" };
  String[] table2 = { "ENOVIA_VPMProductSpecification",
                      "ENOVIA_VPMPartVersion",
                      "ENOVIA_VPMTPFolderVersion",
                      "ENOVIA_VPMDocumentRevision" };
  /**
   * Set by doWork; buildTables returns at once while it is null.
   */
  private DescriptionIDL[] SheetAttributes;

  public customizeEditor(instanceClassView view, JPanel tabPanel, CATTableTree tree){
  	super();
    this.view = view;
    this.tabPanel = tabPanel;
    this.tree = tree;
    lstMacros = new Hashtable(10);
  	custoModel = new AttributsCustoModel();
    try{
      macroProperties = new ExtendedProperties("VPMMacros.properties");
      // The "number" key gives the count of pairs; for example number=2 reads attribut_0/macro_0
      // and attribut_1/macro_1.
      int macroCount = macroProperties.getIntProperty("number");
      for ( int i=0; i<macroCount; i++) {
      	String attributKey = macroProperties.getProperty( "attribut_" + i );
      	String macroClass = macroProperties.getProperty( "macro_" + i );
      	lstMacros.put( attributKey, macroClass );
      }
    }catch (IOException e) {
    	e.printStackTrace();
    }
  }

  // Destructeur
  public void releaseCustomizeEditor(){
    lstMacros.clear();
    listOfFamiliesName = null;
    view = null;
    // Detaches the default table from the master sheet that buildTable attached it to.
    if(defaultTable!=null)
      defaultTable.setMasterSheet(null);
    if(CATTableList!=null)
      CATTableList.clear();
    defaultTable = null;
    listCATTable = null;
  }

  public void initializeDatas(){
    // doWork must run first because it fills SheetAttributes, which buildTables reads.
    doWork();
    buildTables();
  }

  public final String[] getListOfFamiliesName(){
    return listOfFamiliesName;
  }

  public final CATTableTree getDefaultTable(){
    return defaultTable;
  }

  public final Hashtable getListOfTable(){
    return CATTableList;
  }

  public final Hashtable getListOfObject(){
    return listOfObjects;
  }

  public CATTableTree[] getListOfCATTableTree() { return listCATTable; }

  public void showCustoInView(){
    view.showInitializeView();

  }

  public final boolean isFinish(){
    return true;
  }

  public void doWork(){
  	// Query the readable attributes of the sheet object
  	CompoundQueryObject query = new CompoundQueryObject();
  	// The query names the sheet object as its name, its alias and its only simple object, within
  	// the PRODUCT modeler.
  	query.name = SheetObject;
  	query.alias = SheetObject;
  	query.NameOfModeler = "PRODUCT";
  	query.simpleObjects = new String[1];
  	query.simpleObjects[0] = SheetObject;

  	// The attribute descriptions come back for "read" access and may be null, which buildTables
  	// checks.
  	SheetAttributes = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(query, "read");

  }

  public void buildTables(){
  	  String familyName = "DefaultFamily";
      listOfObjects = new Hashtable(1);
      Hashtable treesByFamily = new Hashtable(1);
      CATTableTree table = null;
      if( SheetAttributes == null) return;

      basicObject userObjet = new basicObject(SheetObject, 1);
      // treesByFamily is new here and only ever holds "DefaultFamily", so this lookup finds
      // nothing and the table is always created.
      table = (CATTableTree) treesByFamily.get(familyName);
      if(table == null){
        // creation table principale n'existant pas
        table = buildTable();
        treesByFamily.put(familyName, table);
        defaultTable = table;
        tabPanel.add(familyName, table);
      }

      // Now, Add Attributes from AFM
  		VPMFilterAttSearchOrder orderedAttributList = new VPMFilterAttSearchOrder( SheetAttributes );
	    // Asks the customisation model for a saved attribute selection under "CATVpmVDABrowse",
	    // passing the ordered AFM attributes as the reference list.
	    AttributeIDL[] selectedList = custoModel.init("CATVpmVDABrowse", SheetObject, null, orderedAttributList.getOrderedAttributes(), null).getAttributes();
	    // if old customisation not found use default
	    if(selectedList == null || selectedList.length < 1) selectedList = orderedAttributList.getOrderedAttributes();

  		for (int k=0, length = selectedList.length;k<length;k++){
  		  AttributeIDL idl = selectedList[k] ;
          // The first description's object name is passed as the family, and createNewTitle uses
          // it to decide whether an existing column can be reused.
          CATCellTitle newTitle = addAttributInSheet(table, idl , SheetAttributes[0].object) ;
          userObjet.putComponent(SheetAttributes[0].object,idl,familyName, newTitle);
        }


      listOfObjects.put(SheetObject, userObjet);
      // create arrays
      int i=0;
      // The three structures are filled in the same order, so listOfFamiliesName[i] and
      // listCATTable[i] describe the same family; with one family each has length 1.
      listOfFamiliesName = new String[treesByFamily.size()];
      listCATTable = new CATTableTree[treesByFamily.size()];
      CATTableList = new Hashtable(treesByFamily.size());
      for(Enumeration e = treesByFamily.keys(); e.hasMoreElements();i++){
        listOfFamiliesName[i] = (String) e.nextElement();
        listCATTable[i] = (CATTableTree)treesByFamily.get(listOfFamiliesName[i]);
        CATTableList.put(listOfFamiliesName[i],listCATTable[i]);
      }
    // show tables in view
    showCustoInView();
  }
  // *****************************************************************************************
  // addAttributInSheet
  //
  // Ajout de l'attribut pass en parametre dans la table pass en parametre
  // *****************************************************************************************
  private final CATCellTitle addAttributInSheet(CATTableTree au_objetTable, AttributeIDL attribut , String Family){
    //
    CATCellTitle title = null;
    // test si l'attribut n'est pas deja dans la table
    title = createNewTitle(au_objetTable, attribut, Family) ;
    //
    if (title == null){
      //
      if (macroProperties == null){
        // Without macro properties, the column gets no macro.
        title = au_objetTable.addColumn(false);
      }
      else{
        // Looks up a macro class by attribute name and creates it by reflection; if any reflection
        // step fails, macroImpl stays null and a column without a macro is added.
        String macroClass = (String)lstMacros.get( attribut.attributename );
        MacroInterface macroImpl = null;
	    if( macroClass != null ) {
	      try{
	        macroImpl = (MacroInterface)Class.forName(macroClass).newInstance();
	        macroImpl.setObjectTree(au_objetTable);
	      }
	      catch (ClassNotFoundException ce){ ce.printStackTrace();}
	      catch (IllegalAccessException ie){ ie.printStackTrace();}
	      catch (InstantiationException ie){ ie.printStackTrace();}
	    }
        title = au_objetTable.addColumn(macroImpl,false);
      }
      //
      title.setText(attribut.alias);
      title.setAttributType(attribut.vpmtype);
      title.setAttributName(attribut.attributename,(attribut.objectindex));
      ((CATCell)title).setUserObject(attribut);
      //
      if(!attribut.visible){
        // cacher colonne
        if(!attribut.required){
          // recherche de la colonne correspond au titre
          int index = au_objetTable.getNumColumns()-1;
          // The column just added is the last one, so its index is getNumColumns()-1; with 5
          // columns it is 4. Only columns that are both invisible and not required get hidden.
          au_objetTable.hideTitle(new Point(index,-1));
        }
      }

    }
    return title ;
  }

  // *****************************************************************************************
  // createNewTitle
  //
  // Regarde si l'attribut n'est pas deja dans la table passe en parametre
  // *****************************************************************************************
  private final CATCellTitle createNewTitle(CATTableTree au_objetTable, AttributeIDL attribut, String Family){
    //
    Vector tableau = au_objetTable.getTitlesColumn();
    CATCellTitle title = null;
    String attributName = attribut.attributename;
    boolean found = false;
    // A title matches only if its attribute name is equal, canMerge accepts both families, and
    // alias, vpmtype, required, updatable and DBLength are all equal.
    for (int j=0, length= tableau.size(); j<length && found==false; j++){
      title = (CATCellTitle)tableau.elementAt(j);
      if( title.getAttributName().equals(attributName) && canMerge(Family,title.getTable())){
 	AttributeIDL objectAtt = (AttributeIDL)((CATCell)title).getUserObject();
        if(attribut.alias.equals(objectAtt.alias) && objectAtt.vpmtype == attribut.vpmtype && objectAtt.required == attribut.required && objectAtt.updatable==attribut.updatable && objectAtt.DBLength == attribut.DBLength)
          found = true;
      }
    }
    // title still holds the last title checked when nothing matched, so the found flag decides the
    // result.
    if(!found)
      return null;
    return title;
  }

  /**
   * The second parameter hides the field table1, so the field is read as this.table1. For example,
   * ENOVIA_VPMPartVersion and ENOVIA_VPMDocumentRevision merge, but ENOVIA_SheetMode and
   * ENOVIA_VPMPartVersion do not.
   */
  private final boolean canMerge(String table, String table1){
    boolean status = false;
    if(table == table1)
      return true;
    // table : ENOVIA_SheetMode
    if(isInTable(this.table1,table) && isInTable(this.table1, table1))
      status = true;
    else if(isInTable(this.table2, table) && isInTable(this.table2,table1))
      status = true;
    return status;
  }

  /**
   * Compares each entry with equals and stops at the first hit; a null elem matches nothing.
   */
  private final boolean isInTable(String[] list, String elem){
    boolean found = false;
    for(int i=0,length=list.length; i<length && !found ; i++)
      if(list[i].equals(elem))
        found = true;
    return found;
  }

  // *****************************************************************************************
  // buildTable
  // *****************************************************************************************
  private final CATTableTree buildTable(){
    CATTableTree CATTable = new CATTableTree(0,0);
    //
    CATTable.useSheetAsTree = true;
    CATTable.setSelectionMode(CATTableTree.LINE);
    CATTable.setLineFixed(true);
    CATTable.setLineTitleVisible(false);
    // Links the new table to the master tree both ways, as master sheet and as the tree's child,
    // and registers the view to receive its property changes.
    CATTable.setMasterSheet(tree);
    ((JComponent)CATTable).addPropertyChangeListener(view);
    tree.setChild(CATTable);
	((JComponent)CATTable).setMinimumSize(new Dimension(100,100));
    return CATTable;
  }

}
