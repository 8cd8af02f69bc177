/*
 * Shows a dialog that lists the compound filter names read from CompoundFilterServices as leaves
 * under a hidden root, so the user can queue some of them for deletion. The Delete button or the
 * Delete menu item removes the selected leaves from the tree and adds their names to itemToDelete.
 * OK removes every queued name from the name list, writes the remaining list back and passes the
 * queued names to the navigator views under "Delete". Cancel drops the queue. Both buttons then
 * tear down the dialog and fire an UNSELECTED command event. start() must run first, because it
 * builds the tree, dialog and buttons that the teardown dereferences.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Cette commande permet de supprimer des Compound Filter 
 */ 
public class CompoundFilterDeleteCmd 
       extends Command 
{
	/**
	 * Set in the constructor and shared by every method and listener, including the static
	 * TreeMouseListener, which reaches it through its command reference.
	 */
	protected Trace         cmdTrace        = null;

	//  Definition des chaines utilisees dans la boite de dialogue
    private final String STR_ENTER_COM_NAME = VpmLanguage.VPMGenericSaveRB.getString( "EnterCompName" );
    private final String STR_ROOT_TITLE     = VpmLanguage.VPMGenericSaveRB.getString( "Compounds.DialogBox"    );
    private final String STR_NEW            = VpmLanguage.VPMGenericSaveRB.getString( "NewAction.MenuItem"     );
    private final String STR_DELETE         = VpmLanguage.VPMGenericSaveRB.getString( "DeleteAction.MenuItem"  );
    private final String STR_DELETE_BUTTON  = VpmLanguage.VPMGenericSaveRB.getString( "DeleteAction.DialogButton" );
    private final String STR_TITLE          = VpmLanguage.VPMGenericSaveRB.getString( "Delete.DialogTitle" );

    /**
     * Filled in start() and edited in place by the OK handler, so the same Vector feeds the tree
     * and is the list written back.
     */
    private Vector    vectCompoundName         = null;
    private CompoundFilterServices CFS         = null;

	// Je decide de garder les infos sur les Compounds dans un Tree.
	private VpmJTree      compoundTree    = null;
	private JPopupMenu    compoundPopup   = null;
    private JMenuItem     newItem         = null;
    private JMenuItem     deleteItem      = null;
	private JButton       deleteButton    = null;
    /**
     * Hidden root of the tree; each child leaf holds one filter name String as its user object.
     */
    private DefaultMutableTreeNode compoundRoot   = null;

    private OKCancelCommandDialog   dialog = null;

    /**
     * Names queued for deletion, kept free of duplicates by the delete action; it is recreated in
     * start() and emptied by OK or Cancel.
     */
    private Vector itemToDelete = null;
    
	//  Creation d'un listener pour chaque composant
	private DialogActionListener  dialogActionListener  = new DialogActionListener();
    private TreeSelectionChanged  treeSelectionChanged  = new TreeSelectionChanged();
    private TreeMenuActionListener  treeMenuActionListener  = new TreeMenuActionListener();
	/**
	 * TreeMouseListener is a static nested class, so the command is passed in explicitly instead
	 * of being reached as an enclosing instance.
	 */
	private TreeMouseListener     treeMouseListener     = new TreeMouseListener( this );
	private String      nameCompound = ""; 	
	
	public CompoundFilterDeleteCmd() 
	{
		super();
		
		//  Je prend le Trace Object de Generic Save 
		cmdTrace   = Trace.getInstance( "GenericSave" );

		cmdTrace.println( "CompoundFilterDeleteCmd / CompoundFilterDeleteCmd", 10 );
	}

	public void setMasterCATlet( ICATlet catlet )
	{
		super.setMasterCATlet( catlet );
		
		cmdTrace.println( "CompoundFilterDeleteCmd / setMasterCATlet( ICATlet catlet )", 10 );
	}

	public void cleanup()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / cleanup(", 10 );

		removeCompoundFilterListeners();
	}

	// Listener - Remover
	public void removeCompoundFilterListeners()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / removeGenericSaveListeners", 10 );
		
		// Every field used here is created by buildCompoundDialog(), so this teardown only works
		// after start() has run.
		dialog.OKButton.removeActionListener( dialogActionListener );
		dialog.cancelButton.removeActionListener( dialogActionListener );

		deleteButton.removeActionListener( treeMenuActionListener );

		newItem.removeActionListener( treeMenuActionListener );
		deleteItem.removeActionListener( treeMenuActionListener );

		compoundTree.removeTreeSelectionListener( treeSelectionChanged );
		compoundTree.removeMouseListener        ( treeMouseListener    );

		dialog.setVisible( false );
		dialog.dispose();
	}

	public void initialize()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / initialize", 10 );
	}

	public void start()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / start", 10 );

		// A new queue per start, so names queued in an earlier run are not carried over.
		itemToDelete = new Vector();
		
		compoundRoot  = new DefaultMutableTreeNode( STR_ROOT_TITLE );

		//  Je recois la list des Compound Filter		
		CFS = new CompoundFilterServices();
    	vectCompoundName = CFS.getCompoundFilterList();
    	
    	// A null list still opens the dialog, showing an empty tree under the hidden root.
    	if ( vectCompoundName != null )
    	{
			cmdTrace.println("  --> Compound Filter List Size = "+vectCompoundName.size());

			for ( int i = 0; i < vectCompoundName.size(); ++i )
			{
				cmdTrace.println("\t  --> Filter Name = "+(String)vectCompoundName.elementAt(i));
				
				// One leaf per name, in list order; a name stored twice gives two separate leaves.
				DefaultMutableTreeNode compoundLeaf = new DefaultMutableTreeNode( (String)vectCompoundName.elementAt( i ) );
    	        compoundRoot.add( compoundLeaf );
			}
    	}	
    	else
		{
			cmdTrace.println("  --> Compound Filter List = NULL");
		}
    	
    	// The tree model wraps compoundRoot, so the dialog has to be built after the leaves are
    	// added.
    	buildCompoundDialog();
    	
	}

	public boolean isDeletable() 
	{
	    return false;
	}

	public void stop()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / stop", 10 );
		// stop() does the same teardown as cleanup().
		removeCompoundFilterListeners();
	}

	public void suspend()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / suspend", 10 );
	}
	
	public void resume()
	{
		cmdTrace.println( "CompoundFilterDeleteCmd / resume", 10 );
	}

	private JScrollPane createCompoundFilterTree()
	{
		//  Creation de l'arbre 
		compoundTree      = new VpmJTree( new DefaultTreeModel( compoundRoot ) );
	    compoundTree.setRootVisible( false );
	    // Several leaves can be selected at once; the delete action walks every selected path.
	    compoundTree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
	    compoundTree.addTreeSelectionListener( treeSelectionChanged );
		compoundTree.addMouseListener( treeMouseListener );
	
		compoundTree.setShowsRootHandles( true );
	
		JScrollPane compoundTreePanel = new JScrollPane( compoundTree );
		compoundTreePanel.setMinimumSize  ( new Dimension( 200, 250) );
		compoundTreePanel.setPreferredSize( new Dimension( 200, 250) );

		newItem      = new JMenuItem( STR_NEW    );
		newItem.setEnabled( true );
		newItem.addActionListener( treeMenuActionListener );

		deleteItem      = new JMenuItem( STR_DELETE    );
		deleteItem.setEnabled( true );
		deleteItem.addActionListener( treeMenuActionListener );
    
		compoundPopup = new JPopupMenu();
		compoundPopup.add( deleteItem );
		
		return compoundTreePanel;
	}

	private void buildCompoundDialog() 
	{
		JScrollPane compoundTreePanel = createCompoundFilterTree();

		dialog = new OKCancelCommandDialog( (Component)getMasterCATlet(), STR_TITLE );

		dialog.OKButton.addActionListener( dialogActionListener );
		
		//  Je desactive le bouton OK tant que ma liste est vide 
   		dialog.OKButton.setEnabled( false );

		// OK and Cancel share one listener, which tells them apart by event source.
		dialog.cancelButton.addActionListener( dialogActionListener );

		dialog.getContentPane().add( BorderLayout.CENTER, compoundTreePanel );
		
		deleteButton = new JButton( STR_DELETE_BUTTON );
		deleteButton.setEnabled( false );
		deleteButton.addActionListener( treeMenuActionListener );
		
		Container buttonPanel = new JPanel();
		
		buttonPanel.add( deleteButton );
		
		dialog.getContentPane().add( BorderLayout.EAST, buttonPanel);

   	    dialog.getContentPane().validate();
		dialog.pack();
		dialog.centerDialog();
	   	dialog.show();		

	}

	//  Cre'ation des Listenner's 
    protected class DialogActionListener 
              implements ActionListener 
    {

        public void actionPerformed( ActionEvent e )
        {
    		cmdTrace.println("DialogActionListener::actionPerformed()");
        	
          
            // OK applies the queue; any other source, such as Cancel, only drops it.
            if ( e.getSource() == dialog.OKButton )
            {
                // With an empty queue, OK skips writing and notifying and goes straight to
                // teardown.
                if ( itemToDelete.size() > 0)
                {            	
                	int indexOf = -1;

                	//  Je retire les compounds supprimes du vector 
                	for ( int i = 0; i < itemToDelete.size(); ++i )
                    {
                        // indexOf finds only the first match, so it is repeated until every copy
                        // of the queued name is removed. For example, [A, B, A] with A queued is
                        // written as [B].
                        indexOf = vectCompoundName.indexOf( (String)itemToDelete.elementAt(i) );
                        
                        while ( indexOf != -1 )
                        {
                        	//  je degage les compounds dans le vector
                        	vectCompoundName.removeElementAt( indexOf );
                        	indexOf = vectCompoundName.indexOf( (String)itemToDelete.elementAt(i) );
                        }
                    }   	
	                
                	//  j'enregistre la nouvelle liste des Compounds
                	CFS.writeCompoundFilterNames( vectCompoundName );
                	
                	//  je mets a jour les vues du Navigator
                	((JNavigatorCATlet)getMasterCATlet()).updateViews( itemToDelete, "Delete" );
	                
                	//  j'efface le vector des Compound's 
                	itemToDelete.removeAllElements();
                }
            } 
            else if ( e.getSource() == dialog.cancelButton )
            {
        		//  j'efface le vector des Compound's 
            	itemToDelete.removeAllElements();
            }
            
			// Both outcomes close the dialog and report the command as unselected.
			removeCompoundFilterListeners();
			
            fireCommandEvent( new CommandEvent( CompoundFilterDeleteCmd.this, CompoundFilterDeleteCmd.this, CommandEvent.UNSELECTED ) );
        }
    }

    protected class TreeSelectionChanged implements TreeSelectionListener 
	{
        public void valueChanged( TreeSelectionEvent e )
        {
    		cmdTrace.println("TreeSelectionChanged / valueChanged()");

        	// getSelectionPath gives only the first selected path, so with several leaves selected
        	// the button state follows that one path.
        	TreePath treePath   = compoundTree.getSelectionPath();

            // The selection becomes empty when the selected leaf is removed from the model, which
            // disables the button here.
            if ( treePath == null )
            {
                deleteButton.setEnabled( false );
                return;
            } 

            DefaultMutableTreeNode node =   (DefaultMutableTreeNode)( treePath.getLastPathComponent() );

            // The root is hidden, but it is still guarded so that the folder itself can never
            // enable deletion.
            if ( node.isRoot() )
            {
            	cmdTrace.println("\t ==> Folder selected");            	

				//  Suis sur le noeud Compound Filter donc je disabled Delete Button
				deleteButton.setEnabled( false );
            }
            else
			{
            	cmdTrace.println("\t ==> Query selected");
                
            	// Je suis sur un Compound Filter donc je enabled Delete Button
                deleteButton.setEnabled( true );
            }

        }
	}

    protected class TreeMenuActionListener 
              implements ActionListener 
    {
        public void actionPerformed( ActionEvent e )
        {  
        	
            if ( e.getSource() == newItem )
            {
        		cmdTrace.println("TreeMenuActionListener::actionPerformed => New Compound");

        		nameCompound = JOptionPane.showInputDialog( dialog, STR_ENTER_COM_NAME );
        			
        		if ((nameCompound != null ) && (!nameCompound.equals("")))
        		{
        		}
            } 
            //je veut detruire compound 
            //j'efface selon la selection des compositon 
            else if ( ( e.getSource() == deleteItem ) || ( e.getSource() == deleteButton) )
            {

        		cmdTrace.println("TreeMenuActionListener::actionPerformed => Remove Compound");

        		// The paths array is captured before any removal, so removing nodes during the
        		// loop does not change what is iterated.
        		TreePath[]  selections  = compoundTree.getSelectionPaths();
				DefaultMutableTreeNode node;
            	
				
        		for ( int i = 0; i < selections.length; ++i )
        		{
        			node = (DefaultMutableTreeNode)selections[i].getLastPathComponent();
            	        
        			// Only leaves are filter names; the root is skipped unless it has no children
        			// left.
        			if ( node.isLeaf() )
        			{       
        				// For example, with leaves A, B, A and both A leaves selected, A is queued
        				// once and both leaves are removed. OK then deletes every A from the list
        				// and writes [B].
        				if ( !itemToDelete.contains( (String)node.getUserObject() ) )
                    	{
                    		itemToDelete.addElement( (String)node.getUserObject() );
                    	}
        				
                	    ( (DefaultTreeModel)compoundTree.getModel() ).removeNodeFromParent( node );
        				
                	    //je peux detruire seulement lors ce que
                	    //jai ai fait une selection 
                    	dialog.OKButton.setEnabled( true );
                    	// The button is disabled after a removal, since the removed leaves are no
                    	// longer selectable. The OK button stays enabled because the queue now
                    	// holds at least one name.
                    	deleteButton.setEnabled( false );
        			}
        		}
            }
        }
	}

	/**
	 *     Listener du Tree 
	 */
    protected static class TreeMouseListener 
                   extends MouseAdapter
    {
		/**
		 * Needed to reach cmdTrace, because the static nested class has no enclosing instance.
		 */
		private final CompoundFilterDeleteCmd command;

		protected TreeMouseListener( CompoundFilterDeleteCmd command )
		{
			this.command = command;
		}

		public void mouseClicked( MouseEvent e )
		{
    		command.cmdTrace.println( "TreeMouseListener / mouseClicked()", 10 );

			if ( e.isPopupTrigger() == false && e.getModifiers() == InputEvent.BUTTON3_MASK )
			{
			}
		}
	};
}
