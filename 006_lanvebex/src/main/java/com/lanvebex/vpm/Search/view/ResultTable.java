package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJTable;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.TableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ResultTable  extends CATJTable implements ActionListener{

    /**
     * x is the column and y is the row; (-1,-1) matches no cell, so nothing is highlighted.
     */
    private Point indexSearch = new Point(-1,-1);//default is out of any cell

    //default constructors
    public ResultTable(){
        super();
        // initialize runs after the super constructor on every path, so the keyboard action is
        // registered whatever constructor is used.
        initialize();
    }

    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(TableModel dm){
        super(dm);
        initialize();
    }

    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(DefaultTableModel dm){
        super(dm);
        initialize();
    }

    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(TableModel dm, TableColumnModel cm){
        super(dm, cm);
        initialize();
    }

    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(TableModel dm,
                            TableColumnModel cm,
                            ListSelectionModel sm) {
        super(dm, cm, sm);
        initialize();
    }
    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        initialize();
    }

    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(java.util.Vector rowData, java.util.Vector columnNames) {
        super(rowData, columnNames);
        initialize();
    }
    /**
     * Constructeur de la table d'edition
     * <br><b>Role:</b>Constructeur
     */
    public ResultTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        initialize();
    }
    
    /**
     * The setUI override ignores its argument and always installs a ResultTableUI, including the
     * calls made from updateUI.
     */
    private void initialize(){
        // set our visual look
        this.updateUI();

        //Ajouter l'action SelectAll au clavier
        this.registerKeyboardAction(this, "Select All Results",
                                    KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK),

                                         JComponent.WHEN_IN_FOCUSED_WINDOW);

    }
    /**
     *Defini quel style graphique on doit utiliser 
     */
   public void setUI(TableUI ui)
   {
        //on lui affecte l'objet TableUI que l'on a programme
        super.setUI(new ResultTableUI());
   }
    //Setter
    public void setIndexSearch(Point index){
        // The index must not be null, because getCellRenderer reads its x and y. The new highlight
        // shows only when the table next paints.
        indexSearch = index;
    }
    /**
     *Mettre la case du mot cle de recherche en surbrillance
    */
    public TableCellRenderer getCellRenderer(int row, int column) 
    {
        TableCellRenderer tcr;
        if(row == indexSearch.y && column == indexSearch.x){
            // A new renderer is built on each call, only for the single highlighted cell; all
            // other cells use the inherited renderer.
            tcr = new DefaultTableCellRenderer();
            ((DefaultTableCellRenderer)tcr).setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
            ((DefaultTableCellRenderer)tcr).setBackground(java.awt.Color.cyan);
            ((DefaultTableCellRenderer)tcr).setForeground(java.awt.Color.black);
            //-------------
            return tcr;
        }
        
        //pas de cellule en surbrillance
        return super.getCellRenderer(row,column);
        
  }
    public void actionPerformed(ActionEvent e){
        // The command string must be the same as the one registered in initialize, or Select All
        // does nothing.
        if ("Select All Results".equals(e.getActionCommand())){
            this.selectAll();
        }

    }
}
