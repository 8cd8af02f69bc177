package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QSortAlgorithm;

import java.util.Vector;

/**
   * Toutes les commandes doivent deriver de com.lanvebex.catweb.base.catlet.command.Command.
   * Une commande possede donc au moins les methodes suivantes :
   * Initialize : methode appelee a l'instanciation de la commande (une fois).
   * Start : commence l'execution
   * Stop : stoppe l'execution
   * Cleanup : permet la liberation des ressources
   * 
   * Il est fortement recommande de se reporter a la documentation de la classe com.lanvebex.catweb.base.catlet.command.Command.
   */
  
  public class HideBrotherCommand extends Command
  {
    /**
     * Both fields are set in initialize(), which must run before start().
     */
    VpmApplicationCATlet myCatlet;
    instanceClassView     myView;
    QSortAlgorithm    QSort;
    /**
     * Implementation de la methode initialize.
     * <div><b>Ne pas modifier ce code<b></div>
     */
    public void initialize()
    {
      myCatlet = (VpmApplicationCATlet)getMasterCATlet();
      myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
                        getSubView(instanceClassView.class);
    }
    
    /**
     * Implementation de la methode cleanup.
     * Cette methode vous donne l'opportunite de liberer les ressources allouees (par ex. listener deja pose). 
     */    

    public void cleanup(){}

    /**
     * Groups the unselected children of one father. Equality depends on the father alone, so
     * indexOf on a list finds the group for a given father. The child list stays null until the
     * first addChild, and a child already present is not added again.
     */
    private class tmpHide {
      CellTree myFather;
      Vector   children;
      tmpHide(CellTree aFather) { myFather = aFather; }
      
      public void setFather( CellTree aCellTree ) {
        myFather = aCellTree;
      }
      public void addChild( CellTree aChild ) {
        if ( children == null ) {
          children = new Vector();
          children.addElement( aChild );
        }
        else if ( (children.indexOf(aChild)) == -1)  children.addElement( aChild );
      }
      public Vector getChildren() {
        return children;
      }
      public boolean equals( Object anObject ) {
        // The father of this object must be non-null, since equals is called on it.
        if ( anObject instanceof tmpHide )  return  myFather.equals( ((tmpHide)anObject).getFather() );
        return false;
      }
      public CellTree getFather() {
        return myFather;
      }
      /**
       * Deeper fathers come first: -1 when Obj1's level is greater. Equal levels give 1, never 0.
       */
      public int compareGenericObjects(tmpHide Obj1, tmpHide Obj2) {
        if ( Obj1.getFather().getLevel() >  
             Obj2.getFather().getLevel() )
          return -1;
        return 1;
      }
    }

    /**
     * Implementation de la methode start.
     * Cette methode vous donne l'opportunite de commencer vos traitements.
     */    
    public void start()
    {
      myView.removeEmptyTreeCellNodes();
      
      //--------------------------------------------
      // Recuperation des connecteurs selectionnes
      //--------------------------------------------
      CellTree[] theCells = myCatlet.getItemInstanceModel().getCurrentSelection();
      if ( theCells != null ) {
        Vector tmpList = new Vector(1);
        // A single probe is reused; its father is replaced before each lookup so that indexOf can
        // find an existing group without allocating a new object.
        tmpHide tmpHideElt = new tmpHide( null );
        for (int i=0; i < theCells.length;++i) {
        
          // Terminal cell, we consider the brothers
          CellTree tmpCell   = theCells[i].getFather();           
        
          // The header enables this command only when every selected cell has a father, so tmpCell
          // is not null here.
          int  nbCellAttached = tmpCell.getNumberOfChildren(false);
        
          for ( int j= 0; j < nbCellAttached; ++j) {
            CellTree attachCell = tmpCell.getChildren(j);
            // Selected siblings and children of type 7 stay visible; only the others are grouped.
            if ( ( !((CATCell)attachCell).isSelected() ) && ( attachCell.getType() != 7 )) {
              tmpHideElt.setFather( tmpCell );
              int index = tmpList.indexOf( tmpHideElt );
              if ( index == -1 ) {
                tmpHide  tmpHide2 = new tmpHide( tmpCell );
                tmpHide2.addChild( attachCell );
                tmpList.addElement( tmpHide2 );
              }
              else 
                ((tmpHide)tmpList.elementAt( index )).addChild(attachCell);
            }             
          }
        }
        // Created on first use and kept for later starts.
        if ( QSort == null )  QSort = new QSortAlgorithm();                                                          
        int sizeofList = tmpList.size();
        tmpHide vTab[] = new tmpHide[sizeofList];
        tmpList.copyInto( vTab );
        // Les peres les plus profonds sont traites en premier
        try {
          // If sorting fails, the trace is printed and the groups are still processed in insertion
          // order.
          QSort.sort( vTab, QSortAlgorithm.getObjectsComparisonMethod());
        }
        catch( Exception e ) {
          e.printStackTrace();
        }
        // Regroupement des freres non selectionnes dans un noeud replie
        for ( int i=0; i < sizeofList; ++i) {
          // The group's subtrees are cut into values, then one collapse node holding them is
          // inserted under the father.
          Vector values = new Vector();
          buildCollapseNode( vTab[i], values );
          CollapseNode cNode = new CollapseNode(true, vTab[i].getFather(),values);
          myView.insertChild( vTab[i].getFather(), cNode );
        }
      } // theCells null ?
      // Refreshed even when nothing was selected.
      myView.refreshConfigMatrixOnClient();
      
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    protected void buildCollapseNode( tmpHide tmpFrere , Vector colNode ) {
      Vector tmpVector = tmpFrere.getChildren();
      // Never null here: a group is only added to the list after its first addChild.
      int size = tmpVector.size();
      for (int i=0; i < size; ++i) {
        buildCollapseNode( (CellTree)tmpVector.elementAt( i ), colNode );
      }
    }
    
    protected void buildCollapseNode( CellTree rootCell, Vector v ) {
    
      // A cell with no father and a level other than 0 is skipped.
      if ((rootCell.getFather() == null) && (rootCell.getLevel() != 0))
        return;
   
      // Inverse le signe du niveau du dernier noeud de l'XNode
      if ( rootCell.getXNode() != null ) {
        // Negates the level of the last XNode entry: 3 becomes -3, and a second pass would restore
        // 3.
        short neg = (short)(rootCell.getXNode().Nodes[rootCell.getXNode().Nodes.length - 1].Level * -1);
        rootCell.getXNode().Nodes[rootCell.getXNode().Nodes.length - 1].Level = neg;
      }
      v.addElement(rootCell);
    
      // Always takes child 0; each recursive call cuts that child, so this relies on cutChild
      // removing it from the father's list.
      while (rootCell.getNumberOfChildren(false) != 0){
        buildCollapseNode(rootCell.getChildren(0), v);
      }
    
      // The cut comes after the descendants are collected, so v lists each cell before its
      // descendants.
      myView.cutChild( rootCell );
    }
    
    public void stop(){ } 
    public void suspend() { stop(); }
    /**
     * Resuming reruns the whole collapse on the current selection.
     */
    public void resume()  { start(); }
  }
