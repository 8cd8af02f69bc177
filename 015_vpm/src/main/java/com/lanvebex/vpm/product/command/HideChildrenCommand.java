package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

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
  
  public class HideChildrenCommand extends Command
  {
    /**
     * Both fields are set in initialize(), which must run before start().
     */
    VpmApplicationCATlet myCatlet;
    instanceClassView     myView;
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
     * Implementation de la methode start.
     * Cette methode vous donne l'opportunite de commencer vos traitements.
     */    
    
    public void start()
    {
      myView.removeEmptyTreeCellNodes();
      CellTree tmpCell;
      //--------------------------------------------
      // Recuperation des connecteurs selectionnes
      //--------------------------------------------
      CellTree[] theCells = myCatlet.getItemInstanceModel().getCurrentSelection(); 
      if ( theCells != null ) {
        int nbOfSelectedCells = theCells.length;
        for (int i=0; i < nbOfSelectedCells;++i) {
          // Terminal cell, we consider the children
          tmpCell   = theCells[i];
          int  nbCellAttached = tmpCell.getNumberOfChildren(false);
          if ( nbCellAttached != 0 ) {
            boolean flag = false;
            // Only the last child carrying an XNode decides the flag. If no child has an XNode,
            // flag stays false and the cell is folded.
            for ( int v=0; v < nbCellAttached; ++v) {
              XNode xNode = tmpCell.getChildren(v).getXNode();
              if ( xNode != null ) {
                // Putting the literal first keeps a null Type from throwing.
                if ( "ENOVIA_VPMDocumentRevision".equals( xNode.Type ) )
                  flag = true;
                else
                  flag = false;
              }
            }
            // Lorsque le dernier noeud enfant porteur d'un XNode n'est pas un document, on peut "fold"!
            if ( flag == false ) {
              Vector values2 = new Vector();
              // The children are collected and cut first; the collapse node holding them is then
              // inserted under the selected cell.
              buildCollapseNode( theCells[i], values2 );
              CollapseNode cNode = new CollapseNode(true, theCells[i],values2);
              if ( cNode != null )
                myView.insertChild( theCells[i], cNode );
            } // end if flag
          } // fin if children attached
        } // end of for loop
      }
      // The selection is cleared once, after every selected cell has been handled.
      myView.unselectSelection();
      myView.refreshConfigMatrixOnClient();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    
    protected void buildCollapseNode( CellTree rootCell, Vector v ) {
    
      // A cell with no father and a level other than 0 is skipped.
      if ((rootCell.getFather() == null) && (rootCell.getLevel() != 0))
        return;
      CellTree tmpCell;
      int i = 0;
      // Un enfant coupe disparait de la liste : l'indice n'avance que sinon
      while ( i < rootCell.getNumberOfChildren(false) ) {
        tmpCell =  rootCell.getChildren(i);
        // Children of type 7 or 11 are neither collected nor cut; they stay under the cell.
        if ((tmpCell.getType() != 7) && (tmpCell.getType() != 11) ) {
          if ( tmpCell.getXNode() != null ) {
            // Negates the level of the last XNode entry: 3 becomes -3.
            short neg = (short)(tmpCell.getXNode().Nodes[tmpCell.getXNode().Nodes.length - 1].Level * -1);
            tmpCell.getXNode().Nodes[tmpCell.getXNode().Nodes.length - 1].Level = neg;
          }      
          v.addElement(tmpCell);
          // The recursion runs before the cut, so v lists each child before its own descendants.
          // Type 7 or 11 grandchildren stay attached to the child that is cut.
          buildCollapseNode( tmpCell, v );
          myView.cutChild( tmpCell );
        }
        else
          ++i;
      }
    }
      
    public void stop(){ } 
    public void suspend() { stop(); }
    /**
     * Resuming reruns the whole fold on the current selection.
     */
    public void resume()  { start(); }
  }
