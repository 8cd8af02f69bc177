package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.interfaces.GenericSaveInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  Display a tree : each leaf represents a filter's name, each node represents a filter set's name
 *  It allows to move as well as to create filter or set of filter
 */
public class GenericSaveCommand extends Command implements WindowListener
{
	protected Trace                cmdTrace = null ;
	private final String           STR_PRE_SETS_NAME = VpmLanguage.VPMQueryRB.getString("pre_sets_name") ;
	private final String           STR_NEW = VpmLanguage.VPMQueryRB.getString("newPredefined.MenuItem") ;
	private final String           STR_PREDEF = VpmLanguage.VPMQueryRB.getString("newPredefQuery.MenuItem") ;
	private final String           STR_REMOVE = VpmLanguage.VPMQueryRB.getString("removePredefined.MenuItem") ;
	private final String           STR_SET = VpmLanguage.VPMQueryRB.getString("newSet.MenuItem") ;
	private final String           STR_PREDEF_QRY = VpmLanguage.VPMQueryRB.getString("predef_qries") ;
	private final String           STR_NEW_SET_MSG = VpmLanguage.VPMQueryRB.getString("newSet.InfoMessage") ;
	private final String           STR_NEW_QRY_MSG = VpmLanguage.VPMQueryRB.getString("newQry.InfoMessage") ;
	private String                 STR_NAME_SETS ;
	private String                 STR_NAME_QRY ;
	private final String           STR_PREDIFINED = VpmLanguage.VPMGenericSaveRB.getString("Predifined") ;
	private final String           STR_NO_SET = VpmLanguage.VPMGenericSaveRB.getString("NoSetDefined") ;
	private final String           STR_CONFIRMATION = VpmLanguage.VPMGenericSaveRB.getString("KeepModification") ;
	private final String           STR_NOT_REMOVED = VpmLanguage.VPMGenericSaveRB.getString("InfoRemove") ;
	private final String           STR_QRY_EXIST = VpmLanguage.VPMGenericSaveRB.getString("QueryExist") ;
	private final String           STR_SET_QRY_EXIST = VpmLanguage.VPMGenericSaveRB.getString("SetExist") ;
	private final String           STR_UPDATE_PREDEF= VpmLanguage.VPMQueryRB.getString("updatePredefined.MenuItem") ;
	private final String STR_CONFIRM_DELETE = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DeleteConfirmation") ;
	private final String           STR_DEFAULT_FOLDER = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DefaultFolderName") ;
	private final String           STR_DEFAULT_FILTER_NAME = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DefaultFilterName") ;
	private final String           STR_DUPLICATE_NAME = VpmLanguage.VPMQueryRB.getString("GenericSaveCommand.DuplicateName");
	
	private Vector                 setList = null ;

	private Vector 		       modifiedSet = null ;
	private Vector 		       createdQry = null ;
	private OKCancelCommandDialog  dialog ;
	private VpmJTree			   setsTree ;		// JTree
	private JPopupMenu		       treeMenu;
	private JMenuItem		       newSet;			// New Set
	private JMenuItem		       newPreQry;		// New query
	private JMenuItem		       updPreQry;		// Update query
	private JMenuItem		       remGen;			// Remove
	private JMenu			       newMenu;		// New
	private DefaultMutableTreeNode predefRoot ;
	private boolean	 	bSaveStatus = true;

	private DialogActionListener	dialogActionListener = new DialogActionListener();
	private TreeSelectionChanged	treeSelectionChanged = new TreeSelectionChanged();
	private TreeMenuActionListener	treeMenuActionListener = new TreeMenuActionListener();
	private TreeMouseListener	treeMouseListener = new TreeMouseListener(this);

    /**
     *	Constructor of GenericSaveCommand Class
     */
    public GenericSaveCommand()
    {
		cmdTrace = Trace.getInstance("GenericSave") ;
		cmdTrace.println("GenericSaveCommand::SynchronizeConnexionCommand") ;
		
		try
		{
			// If the properties cannot be read, the key names stay null and construction still
			// completes.
			ExtendedProperties	cProp = new ExtendedProperties("SearchBookMark.properties");
			STR_NAME_SETS = cProp.getProperty("KeyWordSet");
			STR_NAME_QRY = cProp.getProperty("KeyWordQuery");
		}
		catch(Throwable t)
		{
			t.printStackTrace(); 
		}	

    }
	
    /**
    * Sets the MasterCATlet
    * @params catlet to pass for CommandEvent
    */
    public void setMasterCATlet(ICATlet aCATlet)
    {
	    super.setMasterCATlet(aCATlet) ;
		cmdTrace.println("GenericSaveCommand::setMasterCATlet( ICATlet catlet )") ;
    }

	/**
	 * Indicates if the associated command is physically deletable (i.e., the
	 * command may be physically removed from the CATlet if it is not required
	 * any longer.
	 * 
	 * @return Deletable state for this command
	 */
	public boolean isDeletable()
	{
	   // The command is never physically removed from the CATlet.
	   return (false) ;
	}

    /**
     * Initializes the command.  This method is called before the command is launched.
     */
    public void initialize()
    {

		cmdTrace.println("GenericSaveCommand::initialize") ;

    }

    /**
     * Performs the command operation.
     */
    public void start()
    {
	
		cmdTrace.println("GenericSaveCommand::start") ;

		/* Create the vector of modified set */
		modifiedSet = new Vector (0);
		createdQry = new Vector (0);

		predefRoot = new DefaultMutableTreeNode(STR_PREDIFINED) ;	
		
		/* Init predefRoot */
		initSettings () ;
	
		buildDialog () ;

		// When no set was read, a default folder is added to the tree and marked modified. It
		// reaches the settings only through applyChanges.
		if (predefRoot.getChildCount () == 0)
		{
			DefaultMutableTreeNode tmpNewSet = new DefaultMutableTreeNode(getDefaultFolderName()) ;	

			/* Add the child node to the root node */
			((DefaultTreeModel)setsTree.getModel()).insertNodeInto(tmpNewSet, 
				predefRoot, predefRoot.getChildCount());

			modifiedSet.addElement (tmpNewSet) ;
			setList.addElement (tmpNewSet.getUserObject ()) ;
	
			TreePath	NeedVisible = new TreePath(tmpNewSet.getPath()) ;

			setsTree.scrollPathToVisible(NeedVisible) ;
			// Selecting the new folder runs TreeSelectionChanged, which enables the set menu
			// items.
			setsTree.setSelectionPath(NeedVisible) ;
		}

    }
    
    /**
    * Returns the Default Folder Name (to be overloaded for i18n specificity)
    */
	protected String getDefaultFolderName()
	{
		return STR_DEFAULT_FOLDER;
	}
    
    /**
     * Initialize the settings
     */    
    private void initSettings () 
    {
		cmdTrace.println("GenericSaveCommand::initSettings") ;

		Vector setNames = getQuerySetList () ;		// Read the list of set

		setList = new Vector (setNames.size()) ;

		// Each set name becomes a child of the root, and each query name in it becomes a leaf.
		// User objects are Strings, which applyChanges relies on when it casts.
		for (int i=0; i<setNames.size(); i++)
		{
			cmdTrace.println("Processing the set of query : "+ (String)setNames.elementAt(i)) ;
			Vector setEntries = getQueryList ((String)setNames.elementAt(i)) ;	// Read the vector for a specific set

				setList.addElement ((String)setNames.elementAt(i)) ;

				DefaultMutableTreeNode subRoot = new DefaultMutableTreeNode(setNames.elementAt(i));

				for (int j=0; j<setEntries.size() ; j++)
				{
					cmdTrace.println("Processing the query : "+ (String)setEntries.elementAt(j)) ;
					DefaultMutableTreeNode subLeaf = new DefaultMutableTreeNode(setEntries.elementAt(j)) ;
					subRoot.add (subLeaf) ;
				}
			predefRoot.add(subRoot) ;
		}
    
    }

    /**
     * Build the dialog box 
     */    
    private void buildDialog() 
    {

		/* create tree and menu */
		JScrollPane dialogPanel = createSetsTree () ;

		dialog = new OKCancelCommandDialog((Component) getMasterCATlet(),
				STR_PREDEF_QRY) ;

		dialog.OKButton.addActionListener(dialogActionListener) ;
		dialog.OKButton.setEnabled(false) ;

		dialog.cancelButton.addActionListener(dialogActionListener) ;

		dialog.addWindowListener(this);

		dialog.getContentPane().add("Center", dialogPanel) ;

		dialog.getContentPane().validate();

		dialog.pack() ;

		dialog.centerDialog () ;
	
		dialog.show() ;

    }

    /**
     * Create the set tree
     * @return JScrollPanel
     */    
    private JScrollPane createSetsTree () 
    {
		setsTree = new VpmJTree(new DefaultTreeModel(predefRoot)) ;
		// The root only holds the sets. Hiding it means a set is the top visible level, and root
		// handles give each set its expand control.
		setsTree.setRootVisible(false);
		// Single selection is required because getSelectedSet and getSelectedQry read only one
		// selection path.
		setsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setsTree.addTreeSelectionListener(treeSelectionChanged) ;
		setsTree.addMouseListener(treeMouseListener) ;
		setsTree.setShowsRootHandles(true);

		/* create the JScrollPane */
		JScrollPane dialogPanel = new JScrollPane(setsTree) ;
		dialogPanel.setMinimumSize(new Dimension(250, 270)) ;
		dialogPanel.setPreferredSize(new Dimension(250, 270)) ;
	     
		/*	Create sub menu new */
		newMenu = new JMenu(STR_NEW) ;
		newSet = new JMenuItem(STR_SET) ;
		newSet.setEnabled(true) ;
		newSet.addActionListener(treeMenuActionListener) ;

		newMenu.add(newSet) ;    	
		newPreQry = new JMenuItem(STR_PREDEF) ;
		newPreQry.setEnabled(false) ;
		newPreQry.addActionListener(treeMenuActionListener) ;

		newMenu.add(newPreQry) ;
			 
		/* Update query menu */
		updPreQry = new JMenuItem(STR_UPDATE_PREDEF) ;
		updPreQry.setEnabled(false) ;
		updPreQry.addActionListener(treeMenuActionListener) ;

		// Update sits under the New submenu, not beside Remove.
		newMenu.add(updPreQry) ;

		/*	Remove query menu	*/
		remGen = new JMenuItem(STR_REMOVE) ;
		remGen.setEnabled(false) ;
		remGen.addActionListener(treeMenuActionListener) ;
			
		treeMenu = new JPopupMenu() ;
		treeMenu.add(newMenu) ;
		treeMenu.add(remGen) ;
		
		return (dialogPanel) ; 
    }

    /**
     * Stops the command.  This method is called when the command is being terminated.
     */
    public void stop()
    {
		cmdTrace.println("GenericSaveCommand::stop") ;

		/* remove listeners */
		removeGenericSaveListeners();
    }

	/**
	 * Suspends the command.  This method is called if the command is being
	 * suspended.
	 */
	public void suspend()
	{

		cmdTrace.println("GenericSaveCommand::suspend") ;

	}

    /**
     * Resumes a command.  This method is called when a command which had previously been
     * once executed, but then was suspended, is being resumed.
     */
    public void resume()
    {
   
		cmdTrace.println("GenericSaveCommand::resume") ;

    }

    /**
	 * Get the query list
	 * @return Vector
	 */    
    private Vector getQuerySetList () 
    {
		cmdTrace.println("GenericSaveCommand::getQuerySetList") ;
		return getSettings (STR_PRE_SETS_NAME, STR_NAME_SETS) ;
    }

    /**
	 * Get the target list
	 * @param setName	Name of the set
	 * @return Vector
	 */    
    private Vector getQueryList (String setName) 
    {
		cmdTrace.println("GenericSaveCommand::getQueryList") ;
		return getSettings (setName, STR_NAME_QRY) ;
    }

    /**
	 * Get the settings
	 * @param set	Name of the set
	 * @param key	Name of the key
	 * @return Vector
	 */    
    private Vector getSettings (String set, String key) 
    {
		cmdTrace.println("GenericSaveCommand::getSetting(" + set +","+ key+")") ;
		
		// A failed read returns this empty vector, so initSettings treats the failure as having no
		// sets or no queries.
		Vector values = new Vector (0) ;

		SettingRepository repository = SettingRepository.getRepository(set);
		try
		{
			// bSaveStatus is overwritten by every read and write. After a sequence of calls it
			// reflects only the last one. applyChanges combines the results of all its writes.
			bSaveStatus = true;
			values = (Vector)repository.readSetting(key);
		}
		catch (SettingException se)
		{   // log message
			bSaveStatus = false;
			cmdTrace.println("Failling to get the setting" + se) ;	
		}
		catch (InvalidClassException ice)
		{
			bSaveStatus = false;
			cmdTrace.println("Failling to get the setting" + ice) ;	
		}
		   
		// Released after a successful read and after either of the two caught failures.
		repository.release() ;

		return (values) ;
    }

	/**
	  * Return the selected set
	  * @return DefaultMutableTreeNode
	  */
	private DefaultMutableTreeNode getSelectedSet()
	{
		DefaultMutableTreeNode res,parent;
		DefaultMutableTreeNode selected;

		cmdTrace.println("VRO:  GenericSaveCommand.getSelectedSet()");

		/*	No selection	*/
		if (setsTree.getSelectionPath() == null)
		{
			cmdTrace.println("VRO:  GenericSaveCommand.getSelectedSet() - setsTree.getSelectionPath() == null");
			return null ;
		}

		selected = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent() ;
		res = selected ;
        	parent = (DefaultMutableTreeNode)selected.getParent();

	 	/*	If no parent return null	*/
		if (parent == null)
			res = null ;

		/*	If the root is the selected node return null	*/
		else
 			if (selected.isRoot())
				res = null ;		
		else
			/*	If a child of the root is selected return the selected node
			  *	If a leaf is selected return the parent node
			  *	else return null	*/
			if (parent.isRoot())
				res = selected ;
		else
			if(selected.isLeaf())
				res = parent ;
		else
        		res = null ;	

		return (res) ;
        }

	  /**
	   * Return the selected query
	   * @return DefaultMutableTreeNode
	   */
        private DefaultMutableTreeNode getSelectedQry()
        {
	  	DefaultMutableTreeNode res,parent;
    		DefaultMutableTreeNode selected;

		/*	No selection	*/
		if (setsTree.getSelectionPath() == null)
			return null ;

		selected = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent() ;

		res = selected ;

        	parent = (DefaultMutableTreeNode)selected.getParent();

		/*	If no parent return null	*/
        	if (parent == null)
            		res = null ;

		/*	If the selected node is the root return null	*/
       		else
	  		if (selected.isRoot())
         	   	res = null ;
		else
			/*	If a child of the root is selected return null
			 *	else (case query query) return the selected node	*/
        		if (parent.isRoot() || selected.isLeaf() == false)
             		res = null ;

		return (res) ;
        }

    /**
     * Write the information to file, mostly set names.
     * @param values  are the sets to write.
     */
    void writeQuerySetList (Vector values) 
    {
		cmdTrace.println("GenericSaveCommand::writeQuerySetList") ;
		SettingRepository r = SettingRepository.getRepository(STR_PRE_SETS_NAME) ;
		writeSettings (r, STR_NAME_SETS, values) ;
		r.release() ;
    }


    /**
     * Write the target information to file, mostly the query names
     * @param set  set of predefined queries to modify
     * @param newQueryList  targets to add to the list
     */
    void writeQueryListInSet (String set, Vector newQueryList) 
    {
		cmdTrace.println("GenericSaveCommand::writeQueryListInSet") ;
		SettingRepository r = SettingRepository.getRepository(set) ;
		writeSettings (r, STR_NAME_QRY, newQueryList) ;
		r.release() ;
    }

    /**
     * Write a query name to file
     * @param setName  set to write to.
     * @param queryName  name of target to add to the list
     * @param q  query definition
     */
    void writeQueryInformation (String setName, String queryName, Serializable q) 
    {
        	cmdTrace.println("GenericSaveCommand::writeQueryInformation") ;
		SettingRepository r = SettingRepository.getRepository(setName) ;
		writeSettings (r, queryName, q) ;
		r.release() ;
    }


    /**
     * Write the settings one by one into a stream.
     * @param repository  repository to save the settings
     * @param key  key parameter to set as a value
     * @param value  value for the key parameter
     */	
    void writeSettings (SettingRepository repository, String key, Serializable value)  
    {
		cmdTrace.println("GenericSaveCommand::writeSettings") ;

		try
		{
			// Reset on each write; applyChanges combines the results of its writes.
			bSaveStatus = true;
			// The repository is saved only after the write succeeds. A NotSerializableException
			// skips the save.
			repository.writeSetting(key, value);
			repository.saveRepository();
		}
		catch (NotSerializableException nse)
		{
			bSaveStatus = false;
			cmdTrace.println("Failling to write " + key + " setting" + nse) ;
		}
    }

    /**
     * Update the query information in the settings file
     * @param query  is the query that must be updated
     */
    void updateQueryInformation(String set, String query, Serializable q) 
    {
	    	cmdTrace.println("GenericSaveCommand / update : set = "+set+",   query = "+query) ;
		SettingRepository r = SettingRepository.getRepository(set)  ;

		// The old entry is deleted before the new one is written. A failed delete is only logged,
		// and the write still goes ahead.
		deleteSetting(r, query) ;
		writeSettings (r , query, q) ;
		r.release() ;
    }

    /**
     * Delete a setting
     * @param repository  repository of the setting
     * @param key  key to delete.
     */
    void deleteSetting (SettingRepository repository, String key)  
    {
		cmdTrace.println("GenericSaveCommand / deleteSetting, key  = "+key) ;
		try
		{
			repository.deleteSetting(key) ;
			repository.saveRepository();
		}
		catch (SettingException se)
		{	// log message
			cmdTrace.println("Failling to delete " + key + " setting" + se) ;	
		}            
    }

    /**
     * Apply all changes. 
     */    
    private void applyChanges() 
    {
		cmdTrace.println("GenericSaveCommand::applyChanges") ;

		/* Get the model */
		setsTree.getModel();
		boolean bAllSaved = true;

		Vector setNames = new Vector (predefRoot.getChildCount() ) ;
    
		for (int i = 0; i < predefRoot.getChildCount (); i++)
		{
		    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) predefRoot.getChildAt (i);
	
			cmdTrace.println("Processing set => "+ (String)node.getUserObject()) ;
			setNames.addElement ((String)node.getUserObject()) ;

			Vector values = new Vector (node.getChildCount() ) ;

			for (int j = 0; j < node.getChildCount (); j++)
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt (j);

				cmdTrace.println(" Processing qry => "+ (String)child.getUserObject()) ;
				values.addElement ((String)child.getUserObject()) ;

				/*	if query created it is saved	*/
				GenericSaveInterface itf = (GenericSaveInterface) getMasterCATlet();
				if (createdQry.contains(child))
				{
					cmdTrace.println((String)child.getUserObject() + " Saved");
					// Every query created in this session is saved with the same object, the
					// container current at the time of the save, not a snapshot taken when the
					// query was created.
					writeQueryInformation ((String)node.getUserObject(), (String)child.getUserObject(), itf.getGenericContainer()) ;
					bAllSaved = bAllSaved && bSaveStatus;
				}
			}

			/*	Save the query in the set	*/
		    	writeQueryListInSet ((String)node.getUserObject(), values) ;
			bAllSaved = bAllSaved && bSaveStatus;
		}

		/*	Save the query sets	*/
		writeQuerySetList (setNames) ;
		bSaveStatus = bAllSaved && bSaveStatus;
    }

    /**
     * Remove all generic save listeners
     */
    public void removeGenericSaveListeners() 
    {
		cmdTrace.println("GenericSaveCommand:removeGenericSaveListeners") ;

		dialog.OKButton.removeActionListener(dialogActionListener) ;
		dialog.cancelButton.removeActionListener(dialogActionListener) ;
		setsTree.removeTreeSelectionListener(treeSelectionChanged) ;
		setsTree.removeMouseListener(treeMouseListener) ;
		newSet.removeActionListener(treeMenuActionListener) ;
		newPreQry.removeActionListener(treeMenuActionListener) ;
		updPreQry.removeActionListener(treeMenuActionListener) ;
		remGen.removeActionListener(treeMenuActionListener) ;

		dialog.setVisible (false);
		dialog.dispose () ;
    }

    public void cleanup() 
    {
		cmdTrace.println("GenericSaveCommand:cleanup(") ;

		removeGenericSaveListeners() ;
    }
    
    public void windowActivated(WindowEvent event){}
    public void windowClosed(WindowEvent event){}
    public void windowDeactivated(WindowEvent event){}
    public void windowDeiconified(WindowEvent event){}
    public void windowIconified(WindowEvent event){}
    public void windowOpened(WindowEvent event){}

    /**
     * Closing the window writes nothing. It ends the command with the same event code as the
     * dialog buttons, but shows no status message.
     */
    public void windowClosing(WindowEvent event)  
    {
		cleanup () ;

		/* inform the parent instance that the command is completed */
		fireCommandEvent(
			new CommandEvent(this, this, CommandEvent.UNSELECTED)) ;
    }
    

	/**
	 * TreeMenuActionListener is the listener defined when one menu item is
	 * activated, it has several items 
	 * <UL>
	 * <LI>
	 *   <B> New </B>
	 *        <UL>
	 *   <LI>
	 *   <B> set </B>
	 *   <LI>
	 *   <B> new_query </B>
	 *           </UL>
	 * <LI>
	 *   <B> Update </B>
	 *   <LI>
	 *   <B> Remove </B>
	 * </UL>
	 */
	protected class TreeMenuActionListener implements ActionListener
	{
	  	public TreeMenuActionListener()
	  	{
                }

	    	public void actionPerformed(ActionEvent avt)
		{
			/*	New Set	*/
	    		if (avt.getSource() == newSet)
	    		{
	        		cmdTrace.println("TreeMenuActionListener::actionPerformed => New Set");
				String val = "" ;
	        		Object tmpVal = CATJOptionPane.showInputDialog (dialog, STR_NEW_SET_MSG,
					STR_PREDEF_QRY, JOptionPane.QUESTION_MESSAGE, null, null, val) ;

				if (tmpVal != null)
					val = (String) tmpVal ;

			 	if (val != null && !val.equals (""))
			 	{
			    		/* Check that a set with the same name doesn't exist */
			    		if (setList.contains (val))
		              		CommonSupport.sendNonAckMessage (JOptionPane.WARNING_MESSAGE, STR_SET_QRY_EXIST) ;
			    		else
			    		{
				    		DefaultMutableTreeNode tmpNewSet = new DefaultMutableTreeNode(val) ;
	
						/* Add the child node to the root node */
					    	((DefaultTreeModel) setsTree.getModel()).insertNodeInto(tmpNewSet, 
						predefRoot, predefRoot.getChildCount());
				
						// Sets created here are tracked in modifiedSet so that updateViews can
						// refresh them once changes are applied.
						modifiedSet.addElement (tmpNewSet);
						setList.addElement (val) ;

						cmdTrace.println("  => New modifiedSet = "+modifiedSet);

						TreePath	NeedVisible = new TreePath(tmpNewSet.getPath());

						/*	Make the new set visible	*/
						setsTree.scrollPathToVisible(NeedVisible);

						/*	Select the new set	*/
						setsTree.setSelectionPath(NeedVisible) ;

						// A new set enables OK even though nothing has been written yet.
						dialog.OKButton.setEnabled (true) ;
			    		}
			 	}
	    		}
	    else
	    	/*	New query	*/
		if (avt.getSource() == newPreQry)
	        {
			cmdTrace.println("TreeMenuActionListener::actionPerformed => New Query");
			String val, tmpVal ;
			boolean duplicateName = false;
			do
			{
				val = "" ;
				tmpVal = (String) CATJOptionPane.showInputDialog (dialog, STR_NEW_QRY_MSG,
				  STR_PREDEF_QRY, JOptionPane.QUESTION_MESSAGE, null, null, val) ;

				// On cancel, val stays empty. The duplicate loop then ends unless a query has an
				// empty name, and nothing is added.
				if (tmpVal != null)
				{
					val = tmpVal;
					val.trim();
						 
					/*	If the begining of the name is ' '	*/
					if (val.startsWith(" "))
					{
						String szDate = String.valueOf((new java.util.Date()).getTime());
						val = STR_DEFAULT_FILTER_NAME + szDate ;
					}
				}
							 
				duplicateName = false;
				/*	Find if its a duplicate case or not.	*/
				for (int i = 0; i < getSelectedSet().getChildCount ();i++)
				{
					if (((String)((DefaultMutableTreeNode)getSelectedSet().getChildAt(i)).getUserObject()).compareTo(val) == 0)
					{
						JOptionPane.showMessageDialog(dialog,
											STR_DUPLICATE_NAME,
											STR_PREDEF_QRY,
											JOptionPane.WARNING_MESSAGE
						 				);
							duplicateName = true;
							break;
					}
				}
			}while(duplicateName == true);
	 
			if(val != null && !val.equals (""))
			{
				/*	Get the selected set	*/
				DefaultMutableTreeNode select = getSelectedSet() ;
				DefaultMutableTreeNode tmpNewQry = new DefaultMutableTreeNode (val) ;

				if (select != null) 
				{
					((DefaultTreeModel) setsTree.getModel()).insertNodeInto(tmpNewQry, select, select.getChildCount()) ;

					if (modifiedSet.contains (select) == false)
					{
						modifiedSet.addElement (select) ;

						cmdTrace.println("  => New modifiedSet (Q) = "+modifiedSet) ;
					}

					/*	Select the new child	*/
					TreePath NeedVisible = new TreePath (tmpNewQry.getPath()) ;
					setsTree.setSelectionPath (NeedVisible) ;

					// Only nodes listed in createdQry get their definition written by
					// applyChanges. Existing queries keep their stored definition.
					createdQry.addElement (tmpNewQry) ;

					dialog.OKButton.setEnabled (true) ;
				}
				else
				cmdTrace.println("A set of queries need to be selected");
			}
		}
		else
              	/*	Update query	*/
               	if (avt.getSource() == updPreQry)
              	{
			cmdTrace.println("TreeMenuActionListener::actionPerformed => Update");

			DefaultMutableTreeNode setToUpdate = getSelectedSet() ;
			DefaultMutableTreeNode qryToUpdate = getSelectedQry () ;

			GenericSaveInterface itf = (GenericSaveInterface) getMasterCATlet();

			if(setToUpdate != null && qryToUpdate != null)
			{
				String selectedSet = (String) setToUpdate.getUserObject() ;
				String build = (String) qryToUpdate.getUserObject() ;

				/*	Add the new set	*/
				if( modifiedSet.contains(setToUpdate) == false)
					modifiedSet.addElement (setToUpdate) ;

				// Update writes the query definition straight away rather than waiting for OK. The
				// set is still marked modified so that updateViews refreshes it.
				updateQueryInformation (selectedSet, build, itf.getGenericContainer()) ;
			}

			dialog.OKButton.setEnabled (true) ;

			if (setsTree != null)
			{
				DefaultMutableTreeNode selected = (DefaultMutableTreeNode)setsTree.getSelectionPath().getLastPathComponent();

				((DefaultTreeModel) setsTree.getModel()).removeNodeFromParent(selected) ;
				((DefaultTreeModel) setsTree.getModel()).insertNodeInto(selected, setToUpdate, setToUpdate.getChildCount());
			}

			itf.updateViews (modifiedSet) ;
		}
              	/*	Remove	*/
               	else
               	if (avt.getSource() == remGen)
               	{
			cmdTrace.println("TreeMenuActionListener::actionPerformed => Remove");

			if(setsTree.getSelectionPath() != null)
			{
				DefaultMutableTreeNode selected = (DefaultMutableTreeNode) setsTree.getSelectionPath().getLastPathComponent();

				// A set with no queries is also a leaf, so an empty set can be removed here. A
				// non-empty set is refused with a warning.
				if (selected.isLeaf())
				{
					/*	Add the new set	*/
					if( modifiedSet.contains(getSelectedSet ()) == false)
						modifiedSet.addElement (getSelectedSet ()) ;

					int yesNo = CATJOvalButtonPane.showConfirmDialog(null, STR_CONFIRM_DELETE, VpmLanguage.VPMInstanceEditorRB.getString("CATJOvalButtonPane.SelectAnOption"), JOptionPane.YES_NO_OPTION) ;

					if (yesNo == javax.swing.JOptionPane.YES_OPTION) {
						((DefaultTreeModel) setsTree.getModel()).removeNodeFromParent(selected);

						/*	Allow to stop query editing	*/
						dialog.OKButton.setEnabled (true) ;

						// Removal is written to the settings at once, not on OK, so a later Cancel
						// does not bring the query back. Queries created earlier in this session
						// are written at the same time.
						applyChanges () ;
						GenericSaveInterface itf = (GenericSaveInterface) getMasterCATlet(); 
						itf.updateViews (modifiedSet);	
					}
				}
				else
					CommonSupport.sendNonAckMessage(JOptionPane.WARNING_MESSAGE, STR_NOT_REMOVED);				
			}
			else
				cmdTrace.println("TreeMenuActionListener::actionPerformed => No defined menu");

			return ;
	        }
	    }
	}

	protected class DialogActionListener implements ActionListener
	{
		/**
		 * Constructor of DialogActionListener Class
		 */
		public DialogActionListener()
		{
    		}

		public void actionPerformed(ActionEvent avt)
		{
			cmdTrace.println("DialogActionListener::actionPerformed()");

			if(avt.getSource()==dialog.OKButton)
			{
				// The changes are applied before the status message is chosen, so the message
				// reflects bSaveStatus after the writes.
				applyChanges() ;

				GenericSaveInterface itf = (GenericSaveInterface) getMasterCATlet(); 

				itf.updateViews (modifiedSet) ;

				removeGenericSaveListeners() ;

				/*	Display the result of save in the StatusBar	*/
				if(bSaveStatus)
					((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveWasSuccessful"));
				else	
					((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveFailed"));
			}
			else
			if(avt.getSource()==dialog.cancelButton)
			{
				/*	Display the result of save in the StatusBar	*/
				removeGenericSaveListeners() ;
				((JCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBSaveWasAborted"));
			}

			/* inform the parent instance that the command is completed */
			fireCommandEvent(new CommandEvent(GenericSaveCommand.this,
				GenericSaveCommand.this, CommandEvent.UNSELECTED)) ;
		}
	}
	
	protected static class TreeMouseListener extends MouseAdapter
	{
		final private GenericSaveCommand owner;

		protected TreeMouseListener(GenericSaveCommand owner_)
		{ 
			owner = owner_;
		}

		/**
		 * Define the behavior if the tree has been mouse clicked
		 */
		public void mouseClicked(MouseEvent mvt)
		{
			owner.cmdTrace.println("TreeMouseListener::mouseClicked()") ;

			// The modifiers must equal BUTTON3_MASK exactly, so a click that adds any other modifier
			// opens the menu only if isPopupTrigger reports it.
			if (mvt.isPopupTrigger() || mvt.getModifiers()==MouseEvent.BUTTON3_MASK)
				owner.treeMenu.show((Component)mvt.getSource(), mvt.getX(), mvt.getY()) ;
		}
	}
	
	protected class TreeSelectionChanged implements TreeSelectionListener
	{
	  	public TreeSelectionChanged()
	  	{
	    	}

	    	/**	
	      * Define the behavior if the selection in the tree has been changed 
		 * @param tsv	TreeSelectionEvent associated.
		 */
	   	public void valueChanged(TreeSelectionEvent tsv)
		{
			/*	Nothing selected	*/
			cmdTrace.println("TreeSelectionChanged / valueChanged()");
             	 
			TreePath tp = setsTree.getSelectionPath();

				// default enablers	
				if (tp == null)	// no selection in the target tree
				{
					// With no selection, only New Set stays available, and OK is enabled.
					newSet.setEnabled(true);
					newPreQry.setEnabled(false);
					updPreQry.setEnabled(false);
					remGen.setEnabled(false);
					dialog.OKButton.setEnabled(true);
					return ;
				}

				// else, define menu enablers thanks to the current content viewer and the current active container...
				GenericSaveInterface itf = (GenericSaveInterface) getMasterCATlet();
				
				// we get the current container viewer type, thanks to the shared GenericContainer Object
				String	containerType = new String("");
				// New and Update query are enabled only when the shared container holds a non-null
				// "ViewRep" entry. A missing container or a NullPointerException leaves them
				// disabled.
				boolean	alternGQButton = false; 	// when we get the ViewRep Object, we can negociate...
				
				if(itf != null) {

					try
					{
						cmdTrace.println("VRO: GenericSaveCommand.TreeSelectionChanged.valueChanged - try");

						GenericContainer container = itf.getGenericContainer();

						if(container != null)
							containerType = (String) (container.getInTheList("ViewRep"));
						else
							containerType = null;

						if(containerType != null)
							/* we can get the container type */
							alternGQButton = true;
						else
							alternGQButton = false;						
					}
					catch(NullPointerException e)
					{
						cmdTrace.println("VRO: GenericSaveCommand.TreeSelectionChanged.valueChanged - catch");
						alternGQButton = false;
					}
					
					cmdTrace.println("VRO: GenericSaveCommand.TreeSelectionChanged.valueChanged - containerTYpe = <" +  containerType  + ">");
				}
				else	// alternGQButton stays false
				{
						cmdTrace.println("VRO: GenericSaveCommand.TreeSelectionChanged.valueChanged - itf is NULL!");
				}


				/*	Get the selected object	*/
				DefaultMutableTreeNode selected = (DefaultMutableTreeNode)tp.getLastPathComponent() ;
			
				/* Get the parent of the selected object */
				DefaultMutableTreeNode currentRoot = (DefaultMutableTreeNode)selected.getParent() ;

				/*	A set is selected	*/
				if (currentRoot.isRoot() == true)
				{
					cmdTrace.println("\t ==> Folder selected");
					newSet.setEnabled(true);
					newPreQry.setEnabled(alternGQButton);
					updPreQry.setEnabled(false);
					remGen.setEnabled(true);
				}
				else
				{
					/*	One query is selected	*/
					cmdTrace.println("\t ==> Query selected");
					
					newSet.setEnabled(false);
					newPreQry.setEnabled(alternGQButton);
					updPreQry.setEnabled(alternGQButton);
					remGen.setEnabled(true);
				}
	   	}
	}
}
