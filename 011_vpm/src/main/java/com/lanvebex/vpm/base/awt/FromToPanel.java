package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class FromToPanel extends JPanel
{
    // Panel de base, contenant un FromToTableModel et les boutons d'ajout / suppression de ligne

    private JButton addRowButton;
    private JButton delRowButton;
    private CATJTable table = null;   // contenu de la table

    private FromToTableModel initialModel; // et son modèle
    private int currentRow =0;
    
    /**
     * These instance fields are set before the constructor body runs, so createTable can already
     * use the labels.
     */
    protected final String FROM = VpmLanguage.VPMConfigRB.getString("From");
    protected final String TO = VpmLanguage.VPMConfigRB.getString("To");
    protected final String ADDROW = VpmLanguage.VPMConfigRB.getString("AddRow");
    protected final String DELROW = VpmLanguage.VPMConfigRB.getString("DelRow");
    

    public FromToPanel()
    {
        super();

        setLayout( new BorderLayout(5, 5 ) );
        // panel north contenant les boutons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        addRowButton = new JButton(ADDROW);
        addRowButton.addActionListener(new FromToPanel_addRow_actionAdapter(this));
        delRowButton = new JButton(DELROW);
        delRowButton.addActionListener(new FromToPanel_delRow_actionAdapter(this));

        buttonPanel.add(addRowButton);
        buttonPanel.add(delRowButton);
        add(BorderLayout.NORTH,buttonPanel);

        add( BorderLayout.CENTER, createTable() );
    }

    public void hideRowButtons()
    {
        addRowButton.setVisible(false);
        delRowButton.setVisible(false);
    }
    
    public void showRowButtons()
    {
        addRowButton.setVisible(true);
        delRowButton.setVisible(true);
    }

    // renvoie le model de la table
    public TableModel getTableModel()
    {
        return initialModel;
    }

    // renvoie la table
    public JTable getTable()
    {
        // Commits any edit in progress, so the model holds the value being typed before the caller
        // reads it.
        if( ((JTable)table).getCellEditor() != null )
            ((JTable)table).getCellEditor().stopCellEditing();

        return (JTable)table;
    }

    // renvoie la liste des colonnes de la table
    protected Object[] getColumnNames()
    {
        return new Object[]{
                FROM,
                TO,
        };
    }


    // positionne le modèle de la table
    protected void setInitialModel( FromToTableModel model )
    {
        initialModel = model;
    }

    // Définition de la structure de la table
    protected void setTableModel()
    {
        initialModel = new FromToTableModel();
        table.setModel( initialModel );
    }
    
    /**
     * Only the add button is affected. The delete button keeps its visibility.
     */
    public void setButtonVisible(boolean visible){
    	addRowButton.setVisible(visible);
    
    }
    
    public void setNewButtonEnabled(boolean enable){
    	addRowButton.setEnabled(enable);
    
    }
    
    private JScrollPane createTable()
    {
        // The table must exist before setTableModel runs, because it calls table.setModel.
        // createTable runs from the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        table = new CATJTable();
        setTableModel();

        // Columns are named after the model is installed. getColumnNames can be overridden to
        // change them.
        initialModel.setColumnIdentifiers( getColumnNames() );

        ((JTable)table).setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        ((JTable)table).setShowGrid( true );

        ((JTable)table).setPreferredScrollableViewportSize(new Dimension(50, 10));;

        return new JScrollPane(table);
    }

    // renvoie le vecteur des valeurs de la table
    // (Vector of Vectors)
    public Vector getNoEmptyDataVector()
    {
        Vector noEmptyDatas = new Vector();
        // The model returns only the editable rows, so rows loaded read-only are never included
        // here. A row is dropped when all its cells are null or print as empty: {"", null} is
        // dropped, {"", "5"} is kept.
        Vector datas = initialModel.getDataVector();
        for(int i = 0;i<datas.size();i++)
        {
            // on ne renvoie que les lignes qui ont un contenu non vide
            String lastExpandedAttribute="";
            for(int j=0;j<initialModel.getColumnCount();j++)
            {
                if(((Vector)datas.elementAt(i)).elementAt(j)!=null)
                    lastExpandedAttribute = lastExpandedAttribute+(((Vector)datas.elementAt(i)).elementAt(j)).toString();
            }
            if(!lastExpandedAttribute.equals(""))
                noEmptyDatas.addElement(datas.elementAt(i));
        }
        return noEmptyDatas;
    }

    // renvoie le vecteur des valeurs de la table, dans un tableau 2D
    // (Matrice)
    public String[][] getNoEmptyDataArray()
    {
        int columnCount = ((JTable)table).getModel().getColumnCount();
        Vector vect = getNoEmptyDataVector();
        String[][] datas = new String[vect.size()][columnCount];
        for(int i = 0;i<vect.size();i++)
        {
            for(int j=0;j<columnCount;j++)
                datas[i][j]=(((Vector)vect.elementAt(i)).elementAt(j)) == null ? "" : (((Vector)vect.elementAt(i)).elementAt(j)).toString();
        }
        return datas;
    }


    // positionne le contenu de la table (chaque élément est une ligne, de type Vector)
    public void setDataVector( Vector theData )
    {
        // Rows loaded this way are all marked non-editable.
        initialModel.setDataVector( theData, false );
    }

    // meme chose ; si editable est faux, les lignes sont marquées
    // comme étant non éditables
    public void setDataVector( Vector theData, boolean editable  )
    {
        initialModel.setDataVector( theData , editable);
    }
    
    
    public void addNewRow()
    {
        
        // Inserts just below the selected row. With no selection getSelectedRow is -1, so the row
        // goes in at index 0, the top of the table.
        int row = ((JTable)table).getSelectedRow()+1;
        if( row < 0 )
        {
            row = ((JTable)table).getModel().getRowCount();
            if(row < 0) row = 0;
        }

        Object[] data = new Object[((JTable)table).getModel().getColumnCount()];

        for( int i = 0; i < data.length; i++){
            // A new row holds only empty strings, so getNoEmptyDataVector leaves it out until
            // something is typed in it.
            data[i]=new String("");
        }
        
        initialModel.insertRow(row,data);
    }
    
    public void removeOldRow()
    {
        // With no selection the last row is removed. On an empty table row stays -1 and nothing
        // happens.
        int row = ((JTable)table).getSelectedRow();
        if( row < 0 )
        {
            row = ((JTable)table).getModel().getRowCount()-1;
        }
        
        if(row >= 0){
        	initialModel.removeRow(row); 
        }
    }

    public void addRow_actionPerformed(ActionEvent e)
    {
        addNewRow();
    }
    
    public void delRow_actionPerformed(ActionEvent e)
    {
        removeOldRow();
    }
  
}
