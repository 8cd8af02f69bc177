package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeEvent;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeListener;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.editMods.ModificationEditor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.config.services.CfgMngChanges;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.xswing.JRowHeaderUI;
import com.lanvebex.vpm.xswing.JTableRC;
import com.lanvebex.vpm.xswing.JXPopupMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* This class handles all the operations on the changes management
* performed in this Box.
**/
public class CfgOperations implements ActionListener,SingleEntityChangeListener, 
										ListSelectionListener,  QuestionSource,
										QuestionSourceWithDefault{
	private static final String _applyingChanges= 
		CfgNLS.getNLS("applyingChanges"); 
	private static final String _newModCreation= 
		CfgNLS.getNLS("NewModCreation"); 
	private static final String _savingMods= 
		CfgNLS.getNLS("SavingMods"); 
	private static final String _openingQueryMods= 
		CfgNLS.getNLS("OpeningQueryMods"); 
	private static final String _openingQueryActions= 
		CfgNLS.getNLS("OpeningQueryActions"); 
	private static final String _specialError= 
		CfgNLS.getNLS("SpecialError"); 	    
	private static final String _ModOfSuchNameAlreadyCreated= 
		CfgNLS.getNLS("ModOfSuchNameAlreadyCreated"); 
	private static final String _ModNameAlreadyUsed= 
		CfgNLS.getNLS("ModNameAlreadyUsed"); 
	private static final String _NonAssignedModificationsNotCreated=
		CfgNLS.getNLS("NonAssignedModificationsNotCreated"); 
	private static final String _nothingToDo = 
		CfgNLS.getNLS("NothingToDo");
	private static final String _QueryOnActions=
		CfgNLS.getNLS("QueryOnActions");
	private static final String _QueryOnModifications=
		CfgNLS.getNLS("QueryOnModifications");
	private static final String _CreatingModForCV=
		CfgNLS.getNLS("CreatingModForCV"); 
	private static final String _menuPaste         = 
		CfgNLS.getNLS("Paste"); 
	private static final String _menuCreateMod         = 
		CfgNLS.getNLS("CreateModification"); 
	private static final String _menuRemoveMod         = 
		CfgNLS.getNLS("RemoveModification"); 
	private static final String _menuRemoveAction         = 
		CfgNLS.getNLS("RemoveAction"); 
	private static final String _menuEditModEff         = 
		CfgNLS.getNLS("EditModificationEffectivity"); 
	private static final String _menuFindHighlight         = 
		CfgNLS.getNLS("FindHighlightRows"); 
	private static final String _menuSort         = 
		CfgNLS.getNLS("Sort"); 
	private static final String _menuEditEffOf       = 
		CfgNLS.getNLS("EditTheEffectivityOf"); 
	private static final String _emptyString       = 
		CfgNLS.getEmptyString();
	private static final String _newModNameString   = 
		CfgNLS.getNLS("NewModNameString");
	private static final String _editModNameString   = 
		CfgNLS.getNLS("EditModNameString"); 
	private static final String _noInfo   = 
		CfgNLS.getNLS("NoInfo");
	private static final String _noType   = 
		CfgNLS.getNLS("NoType");
	private static final String _yes       = 
		CfgNLS.getNLS("strYes"); 
	private static final String _no       = 
		CfgNLS.getNLS("strNo");
	private static final String _nothingToDoForCurrentUser   = 
		CfgNLS.getNLS("NothingToDoForCurrentUser");
	private static final String _Add   = 
		CfgNLS.getNLS("Add");
	private static final String _noName   = 
		CfgNLS.getNLS("NoName");
	private static final String _removeModWithID =
		CfgNLS.getNLS("RemoveModificationWithID");
	private static final String _removeActionWithID =
		CfgNLS.getNLS("RemoveActionWithID");
	private static final String _editModDisplayMessage =
		CfgNLS.getNLS("EditModDisplayMessage");
	private static final String _retrievingChangesForUser =
		CfgNLS.getNLS("RetrievingChangesForUser");	       
	private static final String _retrievingChangesForAllUsers =
		CfgNLS.getNLS("RetrievingChangesForAllUsers");
	private static final String _createPasteModsToolTip =
    	CfgNLS.getNLS("CreatePasteModsToolTip"); 
	private static final String _userHasMadeNoChanges =
    	CfgNLS.getNLS("UserHasMadeNoChanges");
	private static final String _openingPeopleQuery = 
		CfgNLS.getNLS("OpeningPeopleQuery");
	private static final String _pastingModWithName =
    	CfgNLS.getNLS("PastingModificationWithName"); 	  
	private static final String _pastingModUnderAction =
	    CfgNLS.getNLS("PastingModUnderAction");
	private static final String _queryCanceled =
	    CfgNLS.getNLS("QueryCanceled"); 
	private static final String _creatingANewModification =
    	CfgNLS.getNLS("CreatingANewModification");
	private static final String _noCompletedActions =
    	CfgNLS.getNLS("NoCompletedActions");
		
    /**
     * Window in which the modifications are created
     */     
    protected OKCancelCommandDialogNoClose _newMod;   
    
    /**
     * Main window that handle Modif and changes
     */   
    protected OKCancelCommandDialog _dialog;    
    
    /**
     * Operations window 
     */
    protected CfgViewOperations _Tableau;
    
    // used to retrieve modifs and changes
    byte[] _iUidCv;    
    String _CVName = null; 
    
	// Effectivity panel used in OperationEffectivityCreationEditionPanel
	CfgItfPanelEditEffectivity _setAppl; 
	
	// Editor of an existing modification
    ModificationEditor _modificationEditor = null;
    
	// Text field for mod name
	JLabel _enterModName = null;
	JTextField _modName = null;
	
	// Popup Menu 
    JXPopupMenu _popup = null;
    JMenuItem _menuItemPaste = null;
    JMenuItem _menuItemCreateMod = null;
    JMenuItem _menuItemEditModEffectivity = null;
    JMenuItem _menuItemCutMod = null;
    JMenuItem _menuItemCutAction = null;
    JMenuItem _menuItemShowFindPanel = null;
	JMenuItem _menuItemSort = null; // for sorting operation columns.
	
	MileStoneValue[] _mileStoneValues = null;

	private CfgTraces CfgCmdOperationsTrace = CfgTraces.getInstance("CfgCmdOperationsTrace");
	
	/**
	 * Set to the last created mod, then cleared after OK. It is only traced.
	 */
	private String _lastAddedMod = null;
	/**
	 * The user whose changes are shown, restored when a new user has none.
	 */
	private String _oldUser = new String("");
	/**
	 * Group name given to mods created in this box.
	 */
	private String _noGroupMod = new String(" ----- ");
	
   private BaseObject _currentCV = null;
   /**
    * The row chosen on the row header, or -1 before any choice.
    */
   private int _currentRow = -1; 

	private Change[] _changes = null;

	// current selected Column.
	private int _clickedColumn = 0;
	
	/**
	 * the column that we are editing
	 */
	private int _editingColumn = 0;
	
	/**
	 * True if the user has clicked editing for a modification.
	 */
	boolean _editing = false;
	
	private SearchController qryCtrl;
	private OKCancelCommandDialog queryDialog;

	// Calling CATlet reference
    private ToolbarContainer _container=null;
    private ICATlet _masterCATlet=null;
	private String[] _lateTypes = null;
	
	// To display information on commands and to determine when one command is completed.
	private Command _command = null;
	/**
	 * Column stored by a row-header press, used once by the next popup when Newflag is set.
	 */
	private int SelColumn = 0;
	private boolean Newflag = false;
	private boolean DragNotAllowedflag = false;
	/**
	 * Passed to resetTableColumns when a sorted table is restored.
	 */
	private int CurrentSelectedRow = -1;

	
/** 
* Builds the operations dialog for a configured view. 
* @param iUidCv The uid of the calling cv for which the operations are opened.
* @param lateTypes The types passed when retrieving the changes.
*/
        
public CfgOperations(byte[] iUidCv, String CVName, String[] lateTypes,
					 ICATlet catlet, Command command )
{	
	CfgCmdOperationsTrace.println("\n CfgOperations::start\n");
	CfgCmdOperationsTrace.println("\nCV Name   : "+CVName);
	CfgCmdOperationsTrace.println("\nCV Uid    : ");
	// When tracing is active, iUidCv and lateTypes are iterated, so neither may be null then.
	if (CfgCmdOperationsTrace.getActive())
	{
		for (int i=0; i<iUidCv.length; i++)
			System.out.print(iUidCv[i]);
		System.out.print("\n");
	}
	CfgCmdOperationsTrace.println("\nLateTypes : ");
	if (CfgCmdOperationsTrace.getActive())
	{
		for (int i=0; i<lateTypes.length; i++)
			System.out.print(lateTypes[i]+", ");
		System.out.print("\n");
	}
	CfgCmdOperationsTrace.println("\nemptyString : " +_emptyString);
	
	_command = command;
	_lateTypes = lateTypes; // will be passed when retriving changes

	// progress bar
	_container = (ToolbarContainer)catlet;
	
    _masterCATlet = catlet;

	// createView builds _setAppl, so it has to run before fillView below.
	createView(iUidCv,CVName);

	if (_container!=null)
		_container.setProgressBarValue(33);
	
	// fill effectivity panel
	DomainEffectivityValues[] demo = new DomainEffectivityValues[0];
	_setAppl.fillView(demo);
	if (_container!=null)
		_container.setProgressBarValue(50);
	
	// get changes with an empty user name
	Vector chg = CfgMngChanges.getChanges(_iUidCv,_emptyString,_lateTypes);
	if (_container!=null)
		_container.setProgressBarValue(66);
	
	if (chg != null)
	{
		// convert it to BaseObject
		_changes = CfgNLSConversionServices.convert((NlsChange[])chg.elementAt(0));
					
		// With no changes for the current user, this object is asked whether to fetch all users'
		// changes. The answer arrives in userAnswered, and the default answer is No.
		if ((null == _changes) || (0 == _changes.length))
			// no changes, ask if all users have made changes of these types
			CommonSupport.sendAckMessage(0,_nothingToDoForCurrentUser,_yes,_no,this);
		else
			initView(chg,false);		
	}
	else
	{
			CfgCmdOperationsTrace.println("CfgMngChanges.getChanges(..) returned a null vector ??!!");
			finish();
	}
	
	CfgCmdOperationsTrace.println("\n CfgOperations::End ");
}

/**
 * For calling without a command.
 */
public CfgOperations(byte[] iUidCv, String CVName, String[] lateTypes, ICATlet catlet)
{
	this(iUidCv,CVName,lateTypes,catlet, null);	
}

/**
 * Returns the CV at row index.
 */
public BaseObject getCVAtRow(int rowIndex)
{
	// The row index is used directly as an index into _changes, so rows must follow the order of
	// _changes.
	return _changes[rowIndex].cv;
}

/** 
* Gets the CfgModel. 
*/
public CfgModel getCfgModel()
{
	return CfgStaticModel.getCfgModel();
}

/**
 * Returns all the CVs that are used for the operations
 */
public Vector getOperationCVs()
{
	Vector cvs = new Vector();
	int i,j;
	byte[] uid;
	boolean isNewCV;
	
	for (i=0;i<_changes.length;i++)
	{
		uid = _changes[i].cv.uid;
		isNewCV = true;
		for (j = 0;j < cvs.size(); j++)
		{
			if (ConfigurationServices.areByteArraysEqual(uid, ((BaseObject)cvs.elementAt(j)).uid) == true)
			{
				isNewCV = false;
			} // end if
		} // end for j
		if (isNewCV == true)
		{
			cvs.addElement(_changes[i].cv);
		} // end if new CV
	}// end for i
	return(cvs);
} // end getOperationCVs

/**
 * Create a filter for actions
 */
public QueryAttribFilter getActionFilter(byte[] UUID, int rowIndex)
{
	QueryAttribFilter qaf = new QueryAttribFilter();
	qaf.filterName = "C_products.C_prodview.C_identifier";
	qaf.vpmType = 6;
	qaf.UUID = UUID;
	qaf.owner = "ENOVIA_AFLBaseAction";
	// The row index is cast to short. Values above 32767 wrap, for example 40000 becomes -25536.
	qaf.rowIndex = (short)rowIndex;
	
	return(qaf);
}

/**
 * Create a filter for a modification
 */
public QueryAttribFilter getModFilter(String CVName, int rowIndex)
{
	CfgCmdOperationsTrace.println("CVName ="+CVName);
	CfgCmdOperationsTrace.println("rowIndex ="+rowIndex);
	QueryAttribFilter qaf = new QueryAttribFilter();
	qaf.filterName = "CFGABLE.NAME";
	qaf.vpmType = 11;
	qaf.UUID = new byte[0];
	qaf.operand = CVName; 
	qaf.owner = new String("ENOVIA_EFF_MOD");
	// The row index is cast to short, as in getActionFilter.
	qaf.rowIndex = (short)rowIndex;
	
	return(qaf);
}

/**
 * cleanup the component used to show the finished operation
 */
private void finish()
{
	((ToolbarContainer)_masterCATlet).hideProgressBar();
	
	// finish closes the operation by hiding the progress bar, clearing the status bar and firing
	// an event on the command, if there is one.
	_masterCATlet.displayStatusBarMessage(_emptyString);
	
	if (_command!=null)
		_command.fireCommandEvent(new CommandEvent(_command,_command,CommandEvent.UNSELECTED));
}
	
/**
 * Handles the answer to the question on retrieving the changes of all users.
 */
public void userAnswered(String s)
{
	// The answer is compared with the localized Yes string. Any other answer only closes down
	// through finish().
	if (s.equals(_yes))
	{
 		
		// get the changes for all users
		Vector chg = CfgMngChanges.getChanges(_iUidCv,"*",_lateTypes);
		if (null == chg)
			finish();
		else
		{
			// convert it to BaseObject
			_changes = CfgNLSConversionServices.convert((NlsChange[])chg.elementAt(0));
						
			// check that we have some changes
			if ((null == _changes) || (0 == _changes.length))
			{
				//nothing to do shown in status bar
				CommonSupport.sendNonAckMessage(2, _nothingToDo);
				
				// hide progress bar
				finish();
			}
			else
				initView(chg,true);	
		}		
	}
	else
	{
		finish();
	}
}

/**
 * Initialize the view
 */
private void initView(Vector chg, boolean allUsers)
{
	// _changes must already hold element 0 of the same vector. Only the mods are converted here.
	BaseObject[] modifs = CfgNLSConversionServices.convert((NlsBaseObject[])chg.elementAt(1));
	
	int nbChanges = _changes.length;
	int nbModifs = modifs.length;
		
	CfgCmdOperationsTrace.println("########## CfgCmdOperations ######### ");
	CfgCmdOperationsTrace.println("CfgCmdOperations.java : nb of changes = "+nbChanges);
	CfgCmdOperationsTrace.println("CfgCmdOperations.java : nb of mods = "+nbModifs);			
	CfgCmdOperationsTrace.println("########## --------------------- ######### ");
	
	// extract and fill different elements from changes
	_Tableau = new CfgViewOperations(); 
	_Tableau.buildModsTree(_changes, modifs);
	
	if (_container!=null)
		_container.setProgressBarValue(83);
	
	// listeners
	PopupListener pop = new PopupListener(this);
	HeaderListener head = new HeaderListener(this);
	((Component)_Tableau._table).addMouseListener(pop);
	_Tableau._panel.addMouseListener(pop);
	newlistener1 newlistener = new newlistener1(this);
	((JTableRC)_Tableau._table).getRowHeader().addMouseMotionListener(newlistener);
	((JTable)_Tableau._table).getTableHeader().addMouseListener(head);
	((JTable)_Tableau._table).getTableHeader().addMouseListener(pop);
	((JTableRC)_Tableau._table).getRowHeader().addMouseListener(head);
	((JTableRC)_Tableau._table).getRowHeader().addMouseListener(pop);
	_Tableau._panel.setToolTipText(_createPasteModsToolTip);

	// build dialog
	String cmdName=_emptyString;
	if (_command!=null)
		cmdName = _command.getName();

	_dialog = new OKCancelCommandDialog((Component)_masterCATlet, cmdName);
	((DialogBox)_dialog).add("Center", _Tableau.getGUI());
	_Tableau._searchButton.addActionListener(this);
	_Tableau.addUserChangeListener(this);
	_Tableau._allUsersRadioButton.addActionListener(this);
	_Tableau._allUsersRadioButton.setSelected(allUsers);
	_Tableau._userNameRadioButton.addActionListener(this);
	_Tableau._userNameRadioButton.setSelected(!allUsers);
	// _oldUser is recorded only in single-user mode. reloadForNewUser restores it when a lookup
	// fails.
	if (allUsers==false)
		_oldUser = _Tableau.getUserID();
	_dialog.validate();
	_dialog.OKButton.addActionListener(this);
	_dialog.cancelButton.addActionListener(this); 
   	// The command is stopped when the dialog closes only if there is a command.
   	if (_command!=null)
	   	((CommandDialog) _dialog).stopCommandOnClose(_command);
   	
   	((DialogBox)_dialog).addButtonActionListener(this);
   	_Tableau._cfgMessage.displayMessage(_emptyString);
	((CATletDialog)_dialog).linkToComponent((Component)_masterCATlet);
	_dialog.centerDialog();
	((CATletDialog)_dialog).setVisible(true);
	
	// The dialog is sized after it is shown, from the view size plus a margin. Example: a 600x400
	// view gives a 620x450 dialog.
	Dimension finalSize = _Tableau.getViewDimension();
	finalSize.height = finalSize.height + 50;
	finalSize.width = finalSize.width + 20;
	((Component)_dialog).setSize(finalSize);
	
	if (_container!=null)
		_container.setProgressBarValue(100);
		
	if (_container!=null)
		_container.hideProgressBar();
	_masterCATlet.displayStatusBarMessage(_emptyString);
}
/**
 * The CATlet is stopping.
 */
public void stop()
{
	CfgCmdOperationsTrace.println("\n CfgOperations::stop -- Welcome");

	// stop only detaches and hides the dialogs. They are disposed in cleanup.
	if (_newMod!=null)
	{
		((DialogBox)_newMod).removeButtonActionListener(this);
		((CATletDialog)_newMod).unlinkToComponent((Component)_masterCATlet);
		((CATletDialog)_newMod).setVisible(false);
	}
	if (_dialog!=null)
	{
		((DialogBox)_dialog).removeButtonActionListener(this);
		((CATletDialog)_dialog).unlinkToComponent((Component)_masterCATlet);
		((CATletDialog)_dialog).setVisible(false);
	}
	
	if (_popup!=null && _popup.isVisible())
		_popup.setVisible(false);
	
	CfgCmdOperationsTrace.println("\n CfgOperations::stop -- Bye Bye");
}

/**
 * The CATlet is suspending.
 */
public void suspend()
{
}

/**
 * The CATlet is resuming.
 */
public void resume()
{
}

/**
 * The CATlet is cleaning up itself.
 */
public void cleanup()
{
	CfgCmdOperationsTrace.println("\n CfgOperations::cleanup -- Welcome");

	// _Tableau is cleared before the dialogs are disposed, so disposeDialog skips
	// removeUserChangeListener here.
	if (_Tableau != null)
	{
		Hookup.unsubscribe(_Tableau,"com.lanvebex.catweb.base.event.LogonListener");
		Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		_Tableau = null;
	}

	if (_newMod!=null)
		disposeDialog(_newMod);
	if (_dialog!=null)
		disposeDialog(_dialog);
	
	CfgCmdOperationsTrace.println("\n CfgOperations::cleanup -- Bye Bye");
}

/**
 * Edits the modification of the clicked column.
 */
public void editMod()
{
	CfgCmdOperationsTrace.println("\nCfgOperations::editMod");

	// OK uses _editingColumn later, so the column is fixed now even if another column is clicked
	// meanwhile.
	_editingColumn = _clickedColumn;

	// Edit is disabled during the edit. It comes back only at the marker-mod error below or on a
	// later popup once _editing is false.
	_menuItemEditModEffectivity.setEnabled(false);

	BaseObject chosenModification;
	byte[] retrievedCVuid;

	retrievedCVuid = _Tableau.getCVAt(_clickedColumn);	
    chosenModification = _Tableau.getModifAt(_clickedColumn);

	// we edit the special mod!
	if (chosenModification == _Tableau.getMarkerMod())
	{
		CommonSupport.sendNonAckMessage(2,_specialError);
		_menuItemEditModEffectivity.setEnabled(true);
		return;
	}
	
    CfgCmdOperationsTrace.println("MOD " + chosenModification.name + " is going to be edited");

	// A mod with no CV uid is edited in the local dialog from the effectivities saved by name. The
	// name field is disabled and the Add button hidden.
	if(retrievedCVuid == null)
	{
		CfgCmdOperationsTrace.println("The retrieve CV uid is null");
		Vector l = _Tableau.getSavedEffectivityForMod(chosenModification.name);
		DomainEffectivityValues[] dX = new DomainEffectivityValues[l.size()];
		l.copyInto(dX);
		_setAppl.fillView(dX);			
		_enterModName.setText(_editModNameString); 
		_modName.setEnabled(false);
		_modName.setText(chosenModification.name);
		if (null != _newMod)
			disposeDialog(_newMod);
		createNewModDialog();
		if (null != _newMod)
		{
			_newMod.middleButton.setVisible(false);
			((OKCancelCommandDialog) _newMod).centerDialog();
			_newMod.pack();
			((DialogBox)_newMod).show();
		}
		_editing = true;
	}
	else
	{
		CfgCmdOperationsTrace.println("The retrieve CV uid is not null : " + retrievedCVuid);
		CfgCmdOperationsTrace.println("Try to retrieve the group mod for this mod");
		CfgCmdOperationsTrace.println("Group mod retrieved");
		CommonSupport.showWaitingCursor();

		// A mod with a CV uid is handed to ModificationEditor instead of the local dialog.
		_modificationEditor = new ModificationEditor(chosenModification);
		CommonSupport.hideWaitingCursor();
		
		_Tableau._cfgMessage.commandOK();
		Object[] type   = {chosenModification.name};
		String lookupResult= MessageFormat.format(_editModDisplayMessage, type);			
		_Tableau._cfgMessage.displayMessage(lookupResult);
	}
} 

/**
 * Check if the data in the clipboard can be pasted below (non modification case)
 */
public boolean canPasteMonoSel(XNodeFlavor oneLeaf)
{
	NodeFlavor[] nodeFlavor;
	int i;
	boolean result = false;
	
	nodeFlavor = oneLeaf.getNodeFlavor();

	for (i=0; i < nodeFlavor.length; i++)
	{
		// A node qualifies when any one of its flavors is an action or a mod.
		if ((nodeFlavor[i].s_type.equals("ENOVIA_AFLAction"))
			|| (nodeFlavor[i].s_type.equals("ENOVIA_EFF_MOD")))
		{
			result = true;
		}
	} // end for i
	return(result);
}

/**
 * Check if the data in the clipboard can be pasted at this level (Modification)
 */
public boolean canPaste()
{
	Transferable t;
	
	t = VPMClipboard.clipboard.getContents(this);
	boolean x = false;
	
    // Single-node content needs one pasteable flavor. A multi-selection needs every node to pass,
    // and an empty array gives false. Mod content must be of the mod type. Any exception during
    // the check gives false.
    if (t != null) 
	{
    	try
		{	
    		if ( t.isDataFlavorSupported( VPMDatasFlavor.XnodeFlavor) )
			{	
				CfgCmdOperationsTrace.println("CASE OF A MONOSELECTION IN THE BUFFER");
				XNodeFlavor oneLeaf = null;
				oneLeaf = (XNodeFlavor) t.getTransferData(VPMDatasFlavor.XnodeFlavor);
				x = canPasteMonoSel(oneLeaf);
			}
			else if (t.isDataFlavorSupported( VPMDatasFlavor.XnodeSeqFlavor) )
			{
				CfgCmdOperationsTrace.println("CASE OF A MULTISELECTION IN THE BUFFER");
				XNodeFlavor[] oneLeaf = null;
				oneLeaf = (XNodeFlavor[]) t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				if (oneLeaf != null)
				{
					if (oneLeaf.length > 0)
					{
						CfgCmdOperationsTrace.println("Found " + oneLeaf.length + " xNodes");
						x = true;
						for (int i=0; i < oneLeaf.length; i++)
						{
							if (canPasteMonoSel(oneLeaf[i])==false)
							{
								x = false;
							} // end if canPasteMonoSel						
						} // end for i
					}// end if oneLeaf.length
				} // end if	
			}
			else if (t.isDataFlavorSupported( VPMDatasFlavor.modFlavor))
			{
				CfgCmdOperationsTrace.println("CASE OF A MONOSELECTION IN THE BUFFER");
				Modification oneMod= null;
				oneMod= (Modification) t.getTransferData(VPMDatasFlavor.modFlavor);
				if (oneMod!=null && oneMod.mod.type.equals("ENOVIA_EFF_MOD") )
				{
					x = true;
				} // end if oneMod not null

			}// end else modFlavor
		} // end try
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
    return(x);
}

/**
 * Paste the data for one node in the dialog
 */
public void pasteMonoSel(XNodeFlavor oneLeaf)
{
	CfgCmdOperationsTrace.println("CfgOperations::pasteMonoSel -- Welcome --");
	
	NodeFlavor[] nodeFlavor;
	int i;
	
	nodeFlavor = oneLeaf.getNodeFlavor();
	for (i=0; i < nodeFlavor.length; i++)
	{	
		CfgCmdOperationsTrace.println("Adding node of type "+nodeFlavor[i].s_type);

		if (nodeFlavor[i].s_type.equals("ENOVIA_AFLAction"))
		{
			// A completed action stops pasting of this node at once. Flavors after it in the same
			// node are not added.
			if(CfgModel.isActionStatComplete(nodeFlavor[i].s_name)==true)
			{
				CATJOvalButtonPane.showMessageDialog(queryDialog, _noCompletedActions);
				return;
			}

			BaseObject bo = new BaseObject(nodeFlavor[i].s_name, nodeFlavor[i].s_type,_noInfo,nodeFlavor[i].s_uuid);
			// An action is looked up with a placeholder that has an empty name and an empty uid.
			// Element 1 of the result holds the action's mods, which are added under the action's
			// name.
			NlsBaseObject dummy = CfgNLSConversionServices.convert(new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT",
							_noInfo, new byte[0]));
			Vector nlsMod = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(bo),dummy);
			if (nlsMod != null)
				addGroupMod(nodeFlavor[i].s_name,CfgNLSConversionServices.convert((NlsBaseObject[])nlsMod.elementAt(1))); 

		}
		else if (nodeFlavor[i].s_type.equals("ENOVIA_EFF_MOD"))
		{
			CfgCmdOperationsTrace.println("Pasting mod " + nodeFlavor[i].s_name);
			// the object that is being pasted should be without parent
			BaseObject myCV = new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT", _noInfo, nodeFlavor[i].s_uuid);			
			BaseObject modToPaste = new BaseObject(nodeFlavor[i].s_name, nodeFlavor[i].s_type,_noInfo,nodeFlavor[i].s_uuid);
			
			Vector nlsMod = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(myCV),
			        CfgNLSConversionServices.convert(modToPaste));			
			
			BaseObject[] bo = new BaseObject[1];
			bo[0]=modToPaste;						
			addGroupMod((String)nlsMod.elementAt(0),bo);
			
		} // end == "ENOVIA_EFF_MOD"
	} // end for
} // end pasteMonoSel

/**
 * Paste the data for one node in the dialog
 */
public void pasteMod(Modification modToPaste )
{
	CfgCmdOperationsTrace.println("CfgOperations::pasteMod -- Welcome --");
	String modName, modType;
	
	// Null content and mods of any other type are ignored without a message.
	if(	modToPaste != null )
	{
		if (modToPaste.mod != null)
		{
			if (modToPaste.mod.type.equals("ENOVIA_EFF_MOD"))
			{
			modName = modToPaste.mod.name;
			modType = modToPaste.mod.type;
	
			CfgCmdOperationsTrace.println("Adding node of type " + modType);
			CfgCmdOperationsTrace.println("Pasting mod " + modName);
	
			// the object that is being pasted should be without parent
			BaseObject myCV = new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT", _noInfo, modToPaste.mod.uid);			
			BaseObject modifToPaste = new BaseObject(modName, modType,_noInfo,modToPaste.mod.uid);
			
			Vector nlsMod = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(myCV),
			        CfgNLSConversionServices.convert(modifToPaste));			
			
			BaseObject[] bo = new BaseObject[1];
			bo[0]=modifToPaste;						
			addGroupMod((String)nlsMod.elementAt(0),bo);
			} // end ENOVIA_EFF_MOD
		} // end modToPaste != null
	} // end modToPaste != null
} // end pasteMod

/**
 * Paste the data for every selected nodes in the dialog
 */
public void paste()
{
	Transferable t = VPMClipboard.clipboard.getContents(this);

	if (t != null) 
	{
		// Each supported flavor is checked on its own, not as alternatives. Content offering
		// several of them is pasted once per flavor.
		try
		{
			if ( t.isDataFlavorSupported( VPMDatasFlavor.XnodeFlavor) ) 
			{	
				CfgCmdOperationsTrace.println("PASTING MONOSELECTION");
				XNodeFlavor oneLeaf = null;
				oneLeaf = (XNodeFlavor) t.getTransferData(VPMDatasFlavor.XnodeFlavor);
				pasteMonoSel(oneLeaf);
			}
			if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor) ) 
			{	
				CfgCmdOperationsTrace.println("PASTING MULTISELECTION");
				XNodeFlavor[] oneLeaf = null;
				oneLeaf = (XNodeFlavor[]) t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				for (int i=0; i < oneLeaf.length; i++)
				{
					pasteMonoSel(oneLeaf[i]);
				}
			}
			if (t.isDataFlavorSupported(VPMDatasFlavor.modFlavor) ) 
			{	
				CfgCmdOperationsTrace.println("PASTING MONOSELECTION - ModFlavor");
				Modification oneMod = null;
				oneMod = (Modification) t.getTransferData(VPMDatasFlavor.modFlavor);
				pasteMod(oneMod);
			}
		}
		catch (Exception e)
		{		
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(2, e.toString());
		}
	}
	
}

/**
 * Add a mod to the collection of modifications.
 */
public void addGroupMod(String groupName,BaseObject[] group)
{
	_Tableau.addGroupMod(groupName, group);
	_Tableau._cfgMessage.commandOK();
}

/*
 * Handling events on dialog buttons
 */
public void actionPerformed(ActionEvent e)
{
	CfgCmdOperationsTrace.println("\nCfgOperations::actionPerfomed -- Welcome");
	
	String lookupResult;
	String userName;
	Vector chg;

	//------------------------------------------------------------------//
	//                        ALL USERS OPERATIONS                      //
	//------------------------------------------------------------------//

	// Clicking on "All Users" radio button
	if (_Tableau != null && e.getSource().equals(_Tableau._allUsersRadioButton))
	{
		// check if "All users" button was truly selected
		if (_Tableau._allUsersRadioButton.isSelected() == true)
		{	
			// if "Current user" was checked, it's now unchecked
			_Tableau._userNameRadioButton.setSelected(false);
			
			// show the waiting cursor and message
			CommonSupport.showWaitingCursor();
			// "*" asks the service for the changes of all users.
			_Tableau._cfgMessage.launchCommand(_retrievingChangesForAllUsers);
			
			// get the changes for all users
			chg = CfgMngChanges.getChanges(_iUidCv,"*",_lateTypes);
			
			if (chg == null)
			{
				_Tableau._cfgMessage.commandOK();
				CommonSupport.hideWaitingCursor();
				return;
			}
			
			// convert it to BaseObject
			_changes = CfgNLSConversionServices.convert((NlsChange[])chg.elementAt(0));
			
			//refill the tree
			_Tableau.fillView(_changes);

			_Tableau._cfgMessage.commandOK();
			CommonSupport.hideWaitingCursor();
		} // end if isSelected
	}
	
	//------------------------------------------------------------------//
	//                    CURRENT USER OPERATIONS                       //
	//------------------------------------------------------------------//

	// Clicking on the "Current User" radio button
	else if (_Tableau != null && e.getSource().equals(_Tableau._userNameRadioButton)) 
	{
		// check if "Current user" button was truly selected
		if (_Tableau._userNameRadioButton.isSelected() == true)
		{
			// get the text in the combo box 
			userName = _Tableau.getUserID(); 

			// show the waiting cursor and message
			CommonSupport.showWaitingCursor();
			Object[] type   = {userName};
			
			String message = MessageFormat.format(_retrievingChangesForUser, type);			
			_Tableau._cfgMessage.launchCommand(message);

			// get changes for the given user
			chg = CfgMngChanges.getChanges(_iUidCv,userName,_lateTypes);

			if(chg == null)
			{
				_Tableau._cfgMessage.commandOK();
				CommonSupport.hideWaitingCursor();
				return;
			}

			// convert retrieved changes to BaseObject type
			Change[] newChanges=CfgNLSConversionServices.convert((NlsChange[])(chg.elementAt(0)));
			
			// if some changes were retrieved
			if (newChanges.length > 0)
			{
				_changes = newChanges;
				// fill the tree with changes
				_Tableau.fillView(_changes);
				
				_oldUser = userName;
				
				_Tableau._allUsersRadioButton.setSelected(false);
				
			} // end if _changes.length
			
			// no changes were found for the specified user
			else
			{
				Object[] type1   = {userName};
				CommonSupport.sendNonAckMessage(2, MessageFormat.format(_userHasMadeNoChanges, type1));
				_Tableau._allUsersRadioButton.setSelected(true);
				_Tableau._userNameRadioButton.setSelected(false);
			}
			
			// hide waiting cursor.
			_Tableau._cfgMessage.commandOK();
			CommonSupport.hideWaitingCursor();
		} // end if radioButton selected
	}
	
	//------------------------------------------------------------------//
	//                        OTHER ButtonBox OPERATIONS                //
	//------------------------------------------------------------------//

	// Clicking on the search button
	else if (_Tableau != null && e.getSource().equals(_Tableau._searchButton)) 
	{
  		launchQuery();
  }
	
	// Changing type of query (from mod to action)
	else if (_Tableau != null && e.getSource().equals(_Tableau._searchCombo) )
	{
		launchQuery();
	}
	
	//------------------------------------------------------------------//
	//                    Query dialog buttons                          //
	//------------------------------------------------------------------//

	// Clicking OK button in query dialog
	else if (queryDialog != null && e.getSource().equals(queryDialog.OKButton) )
	{
		// remove selectionListener
		qryCtrl.removeSelectionListener(this);
		
		//close dialog
		((Dialog)queryDialog).setVisible(false);
	
		NlsBaseObject dummy;
		Vector nlsMod;
		Vector selection = qryCtrl.getSelection();
		int size = selection.size();
		String parentName;
		
		if (size > 0)
		{
			for (int i=0; i < size; i++)
			{
				XNode selNode = (XNode)selection.elementAt(i);
				int rightSize = selNode.Nodes.length;
				// The selected object is the last node of the XNode path.
				String oneName = selNode.Nodes[rightSize -1].Name;

				// A selected mod is added alone. Its group name comes from element 0 of the group
				// lookup, or is empty when the lookup returns null.
				if (selNode.Type.equals("ENOVIA_EFF_MOD"))
				{
					BaseObject bo = new BaseObject(oneName, selNode.Type,_noInfo,selNode.Nodes[rightSize -1].UUID);
					nlsMod = CfgMngGroupModif.getGroupMod(
							CfgNLSConversionServices.convert(new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT", 
									_noInfo, selNode.
									Nodes[rightSize -1].UUID)), CfgNLSConversionServices.convert(bo));
					BaseObject[] boa = new BaseObject[1];
					boa[0]=bo;
					
					parentName = "";
					
					if (null != nlsMod)
						parentName = (String)nlsMod.elementAt(0);
					
					Object[] type   = {oneName};
					lookupResult = MessageFormat.format(_pastingModWithName, type);
					_Tableau._cfgMessage.launchCommand(lookupResult);
					addGroupMod(parentName,boa); 
				} // end mod								
				else
				{
					BaseObject bo = new BaseObject(oneName, selNode.Type,_noInfo,selNode.Nodes[rightSize -1].UUID);	
					dummy = CfgNLSConversionServices.convert(new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT",
								_noInfo, new byte[0])); 
					nlsMod = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(bo),dummy);
						
					parentName = oneName; // no parent
					if (nlsMod != null)
					{
						if (nlsMod.size() > 0)
						{
							BaseObject[] boa = CfgNLSConversionServices.convert((NlsBaseObject[])nlsMod.elementAt(1));
							// name of the action to retrieve
							Object[] type   = {oneName};
							lookupResult = MessageFormat.format(_pastingModUnderAction, type);
							_Tableau._cfgMessage.launchCommand(lookupResult);
							addGroupMod(parentName,boa); 
						}
					} // end if nlsMod not null
				} // end action
			} // end for
		} // end if selection.size
		
		//destroy dialog
		queryDialog.dispose();
		queryDialog=null;
		
		//resize to right size
		Dimension finalSize = _Tableau.getViewDimension();
		// The main dialog is resized from the view size plus a margin. Example: a 600x400 view
		// gives a 620x450 dialog.
		finalSize.height = finalSize.height + 50;
		finalSize.width = finalSize.width + 20;
		((Component)_dialog).setSize(finalSize);
	
		_Tableau._searchButton.setEnabled(true);
	}
	
	// pressing cancel button
	else if (queryDialog!=null && e.getSource().equals(queryDialog.cancelButton))
	{
		if (_Tableau!=null)
			_Tableau._cfgMessage.displayMessage(_queryCanceled);
		queryDialog.dispose();
		queryDialog=null;
		if (_Tableau!=null)
			_Tableau._searchButton.setEnabled(true);
	}
	
	//------------------------------------------------------------------//
	//                    POPUP OPERATIONS                              //
	//------------------------------------------------------------------//

	// Clicking on "Paste" in popup
	else if (e.getSource().equals(_menuItemPaste)) 
	{
		paste();
		//resize to right size
		Dimension finalSize = _Tableau.getViewDimension();
		finalSize.height = finalSize.height + 50;
		finalSize.width = finalSize.width + 20;
		((Component)_dialog).setSize(finalSize);
    } 
	
	// Clicking on "Find Hightlight Rows" in popup
	else if (e.getSource().equals(_menuItemShowFindPanel)) 
	{
		_Tableau.showFindPanel();
    } 
	
	// Clicking on "Sort" in popup
	else if (e.getSource().equals(_menuItemSort)) 
	{
		_Tableau.setSortClicked(true);
		_Tableau.showSortPanel();
    } 
	
	// Clicking on "Edit Modification Effectivity" in popup
	else if (e.getSource().equals(_menuItemEditModEffectivity)) 
	{
		CfgCmdOperationsTrace.println(" menuItemEditModEffectivity pressed");
		editMod();
	} 
	
	// Clicking on "Cut Modification" in popup
	else if (e.getSource().equals(_menuItemCutMod)) 
	{
		CfgCmdOperationsTrace.println(" menuItemCutMod pressed");
		_Tableau.removeColumn(_clickedColumn);
	} 
	
	// Clicking on "Cut Action" in popup
	else if (e.getSource().equals(_menuItemCutAction)) 
	{
		CfgCmdOperationsTrace.println(" menuItemCutAction pressed");
		_Tableau.removeAction(_clickedColumn);
	} 
	
	//------------------------------------------------------------------//
	//                    CREATE/EDIT MOD DIALOG                        //
	//------------------------------------------------------------------//

	// Clicking on "Add" button in dialog
	else if ( (null != _newMod) && (e.getSource().equals(_newMod.middleButton)) )	 
	{	
	CfgCmdOperationsTrace.println("CfgOperations::ActionPerformed - _newMod.middleButton");
	// ask the effectivity panel to apply last changes (on milestone basically)
		_setAppl.saveUnsaved();
		
		// check all is OK (ie. milestones still consistent)
		if (!_setAppl.checkValues())
		{
			CfgCmdOperationsTrace.println("CfgOperations::ActionPerformed - checkValues() return false");
			
			return;
		}

		// Add creates the mod but keeps the dialog open, so several mods can be created in a row.
		// On a refused name the text is selected for retyping.
		String modName = _modName.getText();
		
		if (modName == null)
			modName = _emptyString;
		
		// create mod and add it to the model
		if (! createAndAddMod(modName))
		{
			_modName.selectAll();
		}
		
		CfgCmdOperationsTrace.println("\nCfgOperations::ActionEvent -- Mod "+modName+" added to table");
	} 
	
	// Clicking on "OK" button in dialog
	else if ( (null != _newMod) && (e.getSource().equals(_newMod.OKButton)) )	 
	{
		CfgCmdOperationsTrace.println("CfgOperations::ActionPerformed - _newMod.OKButton");
		
		// if the table was sorted
		if (_Tableau.getSortClicked())
		{
			// revert sort
			_Tableau.resetTableColumns(getCurrentSelectedRow());
		}
				
		// ask the effectivity panel to apply last changes (on milestone basically)
		_setAppl.saveUnsaved();
		
		// check all is OK (ie. milestones still consistent)
		if (!_setAppl.checkValues())
		{
			CfgCmdOperationsTrace.println("CfgOperations::ActionPerformed - checkValues() return false");
			
			return;
		}

		_dialog.OKButton.setEnabled(true);
		_dialog.cancelButton.setEnabled(true);

		String modName = _modName.getText();
		
		if (modName == null)
			modName = _emptyString;
		
		// _editing is set only by editMod. It selects between creating a mod and editing the one
		// in _editingColumn.
		if (_editing == false)
		{			
			CfgCmdOperationsTrace.println("mod creation/not equals last added mod");
			// create mod and add it to the model
			if (createAndAddMod(modName))
			{
				
				// destroy current "create/edit mod" dialog and show main "changes management" one
				if (null != _newMod)
				{	
					disposeDialog(_newMod);
					_dialog.toFront();
				}
				
				_lastAddedMod=null;
			}
			else
			{
				// mod was already created - we should offer him the opportunity to change its name !
				_modName.selectAll();
			}
			
			CfgCmdOperationsTrace.println("\nCfgOperations::ActionEvent -- Mod "+modName+" added to table");
		}
		else
		{
			CfgCmdOperationsTrace.println("Editing : " + _editing);
			CfgCmdOperationsTrace.println("LastAddedMod : "+_lastAddedMod);
			CfgCmdOperationsTrace.println("modName : "+modName);
			CfgCmdOperationsTrace.println("editing mod or modName equals last added mod");
			
			Vector dev = _setAppl.getAllEffectivities();
			
			BaseObject obj;
			// When the edit dialog is on screen, the mod is edited by name with an empty uid, and
			// its effectivities are also kept in the view for later lookup by name.
			if (null != _newMod && _newMod.isVisible() == true)
			{
				//rename
				// saves the modifs effectivities in a vector to know what ranges has been changed. 
				_Tableau.saveEffectivityForMod(_modName.getText(),dev);
				
				NlsXEffectivityValues[] vNew = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(dev);
				
				obj = CfgNLSConversionServices.convert(CfgMngModifications.editModification(_modName.getText(),vNew,new byte[0]));
				_Tableau.editMod(obj,_editingColumn);
			}
			else
			{
				//resave
				obj = CfgNLSConversionServices.convert(CfgMngModifications.editModification(modName,CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(dev),_iUidCv));
				_Tableau.editMod(obj,_editingColumn);
				
				CfgCmdOperationsTrace.println("\nCfgOperations::ActionEvent -- Mod "+modName+" edited");
			} // end new mod name
			_lastAddedMod = _emptyString;
			if (null != _newMod)
				disposeDialog(_newMod);
		}	
		// Every OK ends out of edit mode, so the next popup enables Edit again.
		_editing=false;
		_Tableau._cfgMessage.displayMessage(_emptyString);
		//resize to right size
		Dimension finalSize = _Tableau.getViewDimension();
		finalSize.height = finalSize.height + 50;
		finalSize.width = finalSize.width + 20;
		((Component)_dialog).setSize(finalSize);
	} 
	
	// Clicking on "Cancel" button in dialog
	else if ( (null != _newMod) && (e.getSource().equals(_newMod.cancelButton)) )	 
	{
		_dialog.OKButton.setEnabled(true);
		_dialog.cancelButton.setEnabled(true);
		
		disposeDialog(_newMod);
		_editing=false;
		_Tableau._cfgMessage.displayMessage(_emptyString);
		//resize to right size
		Dimension finalSize = _Tableau.getViewDimension();
		finalSize.height = finalSize.height + 50;
		finalSize.width = finalSize.width + 20;
		((Component)_dialog).setSize(finalSize);
	}
	
	// Clicking on "Create Mod" button in popup
	else if (e.getSource().equals(_menuItemCreateMod)) 
	{
		CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- CreateMod Button");
		_Tableau._cfgMessage.displayMessage(_creatingANewModification);

		// disable "OK & Cancel" buttons at bottom of main dialog
		_dialog.OKButton.setEnabled(false);
		_dialog.cancelButton.setEnabled(false);
		// A fresh effectivity panel is built for the selected row's CV. It must exist before
		// createNewModDialog, which puts _setAppl into its layout.
		_setAppl=CfgFactoryPanel.createEditEffectivityPanel(_currentCV.uid);
		
		// destroy eventually dialog
		if (null != _newMod)
		{
			disposeDialog(_newMod);
		}
						
		// build the create/edit mod dialog
		createNewModDialog();
		DomainEffectivityValues[] deffVal = new DomainEffectivityValues[0];
		_setAppl.fillView(deffVal);
		if (null != _newMod)
			_newMod.middleButton.setVisible(true);		
		_modName.setEnabled(true);
		_modName.setText(_emptyString);
		_enterModName.setText(_newModNameString); 
		Object[] type   = {_currentCV.name};
		String result= MessageFormat.format(_CreatingModForCV, type);			

		if (null != _newMod)
		{
			_newMod.setTitle(result);
			_newMod.centerDialog();
			_newMod.pack();
										
			((DialogBox)_newMod).show();
		}		
		_editing = false;
	} // end == _menuItemCreateMod
		
	//------------------------------------------------------------------//
	//                    MAIN DIALOG BUTTONS OPERATIONS                //
	//------------------------------------------------------------------//

	// Clicking on "OK" button at bottom of main dialog
	else if (e.getSource().equals(_dialog.OKButton)) 
	{
		CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- OK Button");
		// The view is unsubscribed from effectivity events before applyChanges fires one, so the
		// view does not receive that refresh event.
		Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		Vector nonUsedModifs=_Tableau.getModifsNonUsedForChanges();
		
		applyChanges();
		saveMods();
		
		if(nonUsedModifs.size() > 0)
		{
			CommonSupport.sendNonAckMessage(2, _NonAssignedModificationsNotCreated+"\n"+nonUsedModifs);
		}			
		
	   	CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- Bye Bye OK");
    } 
	
	// Clicking on "Cancel" button at bottom of main dialog
	else if (e.getSource().equals(_dialog.cancelButton)) 
	{
		// The effectivity listener is removed here as well, so cancelling leaves no subscription
		// behind.
		Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
		_dialog.closeDialog();
		CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- Bye Bye Cancel");
	} // end Cancel

	CommonSupport.hideWaitingCursor();
}

/**
 * Create the associated graphical representation of the dialog.
 */
private void createView(byte[] iUidCv, String CVName)
{
	// creation de la boite de dialogue de selection
	//
	_iUidCv = iUidCv;
	_CVName = CVName;
	CfgCmdOperationsTrace.println("\n CfgOperations::createView -- Welcome");

	// COMPOSANT D'ACCUEIL (contenant les divers Panels)
	//
	_setAppl = CfgFactoryPanel.createEditEffectivityPanel(_iUidCv);

	// creation du popup menu
	// . Paste		
	// . CreateMod
	// . EditMod
	// . CutMod	
	_popup = new JXPopupMenu();
	_menuItemPaste = new JMenuItem(_menuPaste);
	_menuItemPaste.addActionListener(this);
	_popup.add(_menuItemPaste);
	_menuItemCreateMod = new JMenuItem(_menuCreateMod);
	_menuItemCreateMod.addActionListener(this);
	_popup.add(_menuItemCreateMod);
	_menuItemCutAction = new JMenuItem(_menuRemoveAction);
	_menuItemCutAction.addActionListener(this);
	_popup.add(_menuItemCutAction);
	_menuItemCutMod = new JMenuItem(_menuRemoveMod);
	_menuItemCutMod.addActionListener(this);
	_popup.add(_menuItemCutMod);
	_menuItemEditModEffectivity = new JMenuItem(_menuEditModEff);
	_menuItemEditModEffectivity.addActionListener(this);
	_popup.add(_menuItemEditModEffectivity);
	_popup.addSeparator();
	_menuItemShowFindPanel = new JMenuItem(_menuFindHighlight);
	_popup.add(_menuItemShowFindPanel);
	_menuItemShowFindPanel.addActionListener(this);
	_menuItemSort = new JMenuItem(_menuSort);
	_popup.add(_menuItemSort);
	_menuItemSort.addActionListener(this);
	
	// Paste starts disabled. The popup enables it on each showing from canPaste.
	_menuItemPaste.setEnabled(false);
	_menuItemCreateMod.setEnabled(true);

	// Text field for mod name (on a separate panel)
	_enterModName = new JLabel(_newModNameString); 
	_modName = new JTextField();
	
	CfgCmdOperationsTrace.println("\n CfgOperations::createView -- Bye Bye");
}

/**
 * creation de la boite de dialogue de creation d'un modif.
 */
private void createNewModDialog() 
{		
	Container p = new JPanel();		
	GridBagLayout gridBag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();		
	p.setLayout(gridBag);
	
	// label
	c.weightx = 1.0;
	c.weighty=0.0;
	c.insets = new Insets(10, 2, 5, 2);
	// The label stays right-aligned at its natural size. The field fills the rest of the row, and
	// with weight 2 against 1 it gets twice the label's share of spare width.
	c.anchor=GridBagConstraints.EAST;
	c.fill=GridBagConstraints.NONE;
	gridBag.setConstraints(_enterModName,c);
	p.add(_enterModName);		
	c.weightx = 2.0;
	c.weighty=0.0;
	c.gridx = GridBagConstraints.RELATIVE;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor=GridBagConstraints.WEST;
	c.fill=GridBagConstraints.HORIZONTAL;
	gridBag.setConstraints(_modName,c);
	p.add(_modName);		
	c.weightx = 1.0;
	c.weighty=1.0;
	// The effectivity panel takes its own row and stretches both ways.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.anchor=GridBagConstraints.CENTER;
	c.fill=GridBagConstraints.BOTH;
	gridBag.setConstraints((JPanel)_setAppl,c);
	p.add((JPanel)_setAppl);		

	_newMod = new OKCancelCommandDialogNoClose((Component)_masterCATlet, _newModCreation);
	_newMod.getContentPane().add("North", p);
	_newMod.OKButton.addActionListener(this);
	_newMod.cancelButton.addActionListener(this); 
	_newMod.middleButton.setText(_Add);
	_newMod.middleButton.setVisible(true);
	_newMod.middleButton.addActionListener(this);
	_newMod.linkToComponent(_masterCATlet);
	
	_newMod.addWindowListener(new WindowAdapter(){
		// Closing the window does what Cancel does for the main buttons and edit mode, but the
		// dialog is not disposed here.
		public	void windowClosing(WindowEvent we) {
			_dialog.OKButton.setEnabled(true);
			_dialog.cancelButton.setEnabled(true);
			_editing = false;
			super.windowClosing(we);		
		}
	});		
}

/**
 * Saves all the mods of the view for the CV
 */
private void saveMods()
{
	_Tableau._cfgMessage.launchCommand(_savingMods);

	// New mods are pushed into the view first, so getAllMods includes them in the save.
	_Tableau.addNewMods();

	BaseObject[] modifications = _Tableau.getAllMods();
	
	// add the master Cv (the current cv which we work on.)
	BaseObject[] modifications1 = new BaseObject[modifications.length + 1];
	// The master CV entry has an empty name and carries only _iUidCv.
	modifications1[0] = new BaseObject(_emptyString,"ENOVIA_CFGABLE_OBJECT", _noInfo, _iUidCv);
	
	// copy the whole modifications as well...
	System.arraycopy(modifications, 0, modifications1, 1, modifications.length);
	
	
	CfgMngModifications.saveModifications(CfgNLSConversionServices.convert(modifications1));
	CfgCmdOperationsTrace.println("\n Mods saved");
	_Tableau._cfgMessage.commandOK();
}

/**
 * Check what should be done for selection changes in query dialog
 */
public void valueChanged(ListSelectionEvent e)
{
	// get selection from query view
	Vector selection = qryCtrl.getSelection();
	
	if (selection.size()>0)
	{
		String type = qryCtrl.getCurrentObjectType();
		
		// Any selection of mods enables OK, while actions are checked one by one.
		if ("ENOVIA_EFF_MOD".equals(type))
			queryDialog.OKButton.setEnabled(true);
		else
		{
			int size = selection.size();
			for (int i=0; i<size; i++)
			{			
				XNode selNode = (XNode)selection.elementAt(i);		
				int length = selNode.Nodes.length;
				String lastName = selNode.Nodes[length -1].Name;
				String isCompleted = VpmUtilities.getAttributeValue("C508_isCompleted", "ENOVIA_AFLAction", selNode);
				
				// cannot paste completed actions
				if(selNode.Type.equals("ENOVIA_AFLAction") && isCompleted.equalsIgnoreCase("TRUE"))
				{
					queryDialog.OKButton.setEnabled(false);
					CATJOvalButtonPane.showMessageDialog(queryDialog, _noCompletedActions);
					qryCtrl.clearSelection();
					break;
				}
				else
					queryDialog.OKButton.setEnabled(true);
			}
		}
	}
	else
	{
		// An empty selection, including the one left after clearSelection, keeps OK disabled.
		CfgCmdOperationsTrace.println("Query selection size is <= 0: disabling OK button");
		queryDialog.OKButton.setEnabled(false);
	}

	
}

/**
 * Query for actions to paste
 *
 */
private void queryActions()
{
	CommonSupport.showWaitingCursor();

	qryCtrl = new SearchController(_masterCATlet.getClientID(), _masterCATlet.getServerHost());  
	qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction"); 
	qryCtrl.setQueryTypesVisible(false);
	qryCtrl.setPreferredSize(new Dimension(700, 500));
	qryCtrl.addSelectionListener(this);

	queryDialog = new OKCancelCommandDialog((Component)_masterCATlet, _QueryOnActions);
	queryDialog.add("Center", qryCtrl.getGUI());
	queryDialog.OKButton.addActionListener(this);
	queryDialog.cancelButton.addActionListener(this); 
	queryDialog.centerDialog();
	queryDialog.show();		
	queryDialog.OKButton.setEnabled(false);
	
	Vector vect = new Vector();
	Vector ops = getOperationCVs();
	
	for (int i=0;i<ops.size(); i++)
	{
		// Each CV gets its own AND group holding one OR filter. Row indexes start at 1. Example: 2
		// CVs give rowIndex 1 and 2, and a filter for _iUidCv added below gets 3.
		Vector andCriterias = new Vector();		
		Vector orCriterias = new Vector();
		
		String cvName = ((BaseObject)ops.elementAt(i)).name;
		
		orCriterias.addElement(getActionFilter(((BaseObject)ops.elementAt(i)).uid, (i+1)));
		
		andCriterias.addElement(orCriterias);
		vect.addElement(andCriterias);
		System.out.println("Adding CV " +cvName+" to filter");		
	}
	
	if (ops.indexOf(_CVName) < 0)
	{
		Vector andCriterias = new Vector();						
		Vector orCriterias = new Vector();
		orCriterias.addElement(getActionFilter(_iUidCv , (ops.size()+1)));		
		andCriterias.addElement(orCriterias);
		vect.addElement(andCriterias);
		System.out.println("Adding PRC CV " +_CVName+" to filter");
	} // end if _cvName
	
	// The filter is installed after the dialog is shown and its OK button is disabled.
	QueryStorage oQueryStorage = new QueryStorage("ENOVIA_AFLBaseAction", vect,null,null);
	qryCtrl.setFilter(oQueryStorage);
	CommonSupport.hideWaitingCursor();

	// disable button
	_Tableau._searchButton.setEnabled(false);
	_Tableau._cfgMessage.commandOK();
	
}

/**
 * Reloads the view for the new user
 *
 */
private void reloadForNewUser(String newuserName)
{
	// show the waiting cursor and message
	CommonSupport.showWaitingCursor();

	Object[] type   = {newuserName};
	String message = MessageFormat.format(_retrievingChangesForUser, type);
	_Tableau._cfgMessage.launchCommand(message);

	// debug
	CfgCmdOperationsTrace.println("UserName : "+newuserName);

	// get changes for the given user
	Vector chg = CfgMngChanges.getChanges(_iUidCv,newuserName,_lateTypes);

	// When the lookup fails or finds nothing, the user field goes back to _oldUser, so it always
	// names a user whose changes are shown.
	if(chg == null)
	{
		_Tableau.setUserID(_oldUser);
		return;
	}

	// convert retrieved changes to BaseObject type
	Change[] newChanges=CfgNLSConversionServices.convert((NlsChange[])(chg.elementAt(0)));

	// if some changes were retrieved
	if (newChanges != null && newChanges.length > 0)
	{
		_changes = newChanges;
		// fill the tree with changes
		_Tableau.fillView(_changes);

		_oldUser = newuserName;

		_Tableau._userNameRadioButton.setSelected(true);
		_Tableau._allUsersRadioButton.setSelected(false);
	} // end if _changes.length

	// no changes were found for the specified user
	else
	{
		Object[] type1   = {newuserName};
		CommonSupport.sendNonAckMessage(2,MessageFormat.format(_userHasMadeNoChanges, type1));
		_Tableau.setUserID(_oldUser);
	}
	// hide waiting cursor.
	_Tableau._cfgMessage.commandOK();
	CommonSupport.hideWaitingCursor();
}

/**
 * Query for mods to paste
 *
 */
private void queryMods()
{
	CommonSupport.showWaitingCursor();

	qryCtrl = new SearchController(_masterCATlet.getClientID(), _masterCATlet.getServerHost());  
	qryCtrl.setCurrentObjectType("ENOVIA_EFF_MOD");
	qryCtrl.setQueryTypesVisible(false);
	qryCtrl.addSelectionListener(this);
	qryCtrl.setPreferredSize(new Dimension(700, 500));

	queryDialog = new OKCancelCommandDialog((Component)_masterCATlet, _QueryOnModifications);
	queryDialog.add("Center", qryCtrl.getGUI());
	queryDialog.OKButton.addActionListener(this);
	queryDialog.cancelButton.addActionListener(this); 
	queryDialog.centerDialog();
	queryDialog.show(); 
	queryDialog.OKButton.setEnabled(false);
	CommonSupport.hideWaitingCursor();

	// disable button
	_Tableau._searchButton.setEnabled(false);
	_Tableau._cfgMessage.commandOK();
	((Window)queryDialog).toFront();
}

/**
 * Launch query for mod type or action type
 */
private void launchQuery()
{
  	// Index 0 of the search combo opens the mod query; any other index opens the action query.
  	if (_Tableau._searchCombo.getSelectedIndex() == 0)
  	{
  		_Tableau._cfgMessage.launchCommand(_openingQueryMods);
  		queryMods();
  	} 
  	else
  	{
  		_Tableau._cfgMessage.launchCommand(_openingQueryActions);
  		queryActions();
	}  	
}

/**
 * Return true if the mod was created 
 */
private boolean createAndAddMod(String modName)
{
	CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- Welcome");
	int modNumber = CfgMngModifications.existModification(modName);

	if (modNumber >= 1)
	{	
		CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- AtLeastOneMod");
		CommonSupport.sendNonAckMessage(2,_ModOfSuchNameAlreadyCreated);
		return false;
	} 
	
	// if mod name is already used by another modification of the tree
	else if (_Tableau.isModNameAlreadyUsed(modName))
	{	
		CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- ModNameAlreadyUsed");
		CommonSupport.sendNonAckMessage(2,_ModNameAlreadyUsed);
		return false;
	}
	else 
	{	
		CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- NoMod");
		Vector ll = _setAppl.getAllEffectivities();
		NlsXEffectivityValues[] v = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(ll);
		// The mod is created against the CV of the selected row, not _iUidCv. _currentCV must
		// therefore have been set by a row-header click.
		BaseObject readMod=CfgNLSConversionServices.convert(CfgMngModifications.createModification(modName,v,_currentCV.uid));
		if(readMod != null)
		{
			_lastAddedMod = readMod.name;
			// New mods go under the " ----- " group and are then checked on the row that was
			// selected when creation started.
			_Tableau.addMod(readMod,_noGroupMod,false,false);
			_Tableau.checkRowForMod(readMod,_currentRow);
		} // end if not null
		else
			return false;
		CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- Bye Bye");
		return true;
	} //end if OK
}

/**
 * Applies the operation on model 
 */
private void applyChanges()
{

	_Tableau._cfgMessage.launchCommand(_applyingChanges);
	
	if (_changes!=null)
	{
		if (_changes.length > 0)
		{
			int i;
			
			BaseObject change;
			change = null;
			
			// Loop on all changes
			for (i=0; i < _changes.length; i++)
			{
				// Find the right modfication for a change, 
				// or null if none
				change = _Tableau.getModifForChange(i);
				if (change != null)
				{
					// The marker mod is recognised by identity, not by name. A change mapped to it
					// is stored with an empty-uid modification.
					if (change == _Tableau.getMarkerMod())
					{
						_changes[i].optionalModification= new BaseObject();
						_changes[i].optionalModification.uid = new byte[0];
					}
					else
						_changes[i].optionalModification= change;
				}
				// No modif change for me...
				else
				{
					// A change with no modification has its first object's uid, its action and its
					// modification all replaced by empty-uid objects before it is sent.
					_changes[i].obj1.uid = new byte[0];
					_changes[i].optionalAction= new BaseObject();
					_changes[i].optionalAction.uid = new byte[0];
					_changes[i].optionalModification= new BaseObject();
					_changes[i].optionalModification.uid = new byte[0];
				}
			} // end for i
		
			// All changes are sent in one call, together with the uid of the CV this box was
			// opened for.
			CfgMngChanges.setChanges(CfgNLSConversionServices.convert(_changes),_iUidCv);
			_Tableau._cfgMessage.commandOK();
			
			// fire event (to refresh view)
			Vector nodes = new Vector();
			// The refresh event carries a single placeholder node with no uid, not the changed
			// objects.
			BaseObject b = new BaseObject(_noName,_noType,_noInfo, new byte[0]);
			nodes.addElement(new CfgConfigured(b,null));
			
			CfgEffectivityEvent evt = new CfgEffectivityEvent(this, nodes);
	        getCfgModel().fireCfgEffectivityEvent(evt);

		}//end if rows in table
	}//end if changes safe
	
}
 
/**
 * A class to catch popup menu in column of operations.
 */
static class PopupListener extends MouseAdapter 
{
	private final CfgOperations owner;

	PopupListener(CfgOperations owner) {
	
		this.owner=owner;
	}
	
	public void mousePressed(MouseEvent e)
	{
		owner.CfgCmdOperationsTrace.println("mousePressed");
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		owner.CfgCmdOperationsTrace.println("mouseReleased");
	}

	private void maybeShowPopup(MouseEvent e)
	{
		int clickX,clickY;
		
		owner.CfgCmdOperationsTrace.println("maybeShowPopup");
		// In AWT a right-button press carries META_MASK and a middle-button press carries
		// ALT_MASK. So either button opens the menu, and a plain left press hides it.
		int test1 = e.getModifiers() & Event.META_MASK;
		int test2 = e.getModifiers() & Event.ALT_MASK;
		if (test1==0 && test2==0) 
		{
			owner.CfgCmdOperationsTrace.println("Not popup trigger");
			owner._popup.setVisible(false);
		}
		else
		{
			owner.CfgCmdOperationsTrace.println("PopupTrigger");
			
			// Newflag is set by HeaderListener when a row header is pressed. The column it stored
			// in SelColumn takes priority over the x position once, and the flag is then cleared
			// so the next popup goes back to the x position.
			if (owner.getNewflag() == true)
			{
				owner._clickedColumn= owner.SelColumn;				
				owner.setNewflag(false);
			} // end if newflag
			else
			{				
				// getColumnIndexAtX returns -1 when x lies beyond the last column. That is the
				// negative case handled below.
				int column = ((JTable)owner._Tableau._table).getColumnModel().getColumnIndexAtX(e.getX());
				owner._clickedColumn= column;
			} // end else newflag

			owner._menuItemCreateMod.setEnabled(!owner._editing && owner._currentCV!=null);

			// check for which column the popup is meant to be shown
			if (owner._clickedColumn < 0)
			{
				owner._menuItemEditModEffectivity.setText(_menuEditModEff);
				owner._menuItemCutMod.setText(_menuRemoveMod);
				owner._menuItemCutAction.setText(_menuRemoveAction);
				owner._menuItemEditModEffectivity.setEnabled(false);
				owner._menuItemCutMod.setEnabled(false);
				owner._menuItemCutAction.setEnabled(false);
			} 
			else 
			{
				BaseObject modif = owner._Tableau.getModifAt(owner._clickedColumn);

				Object[] type   = {modif.name};				
				String result= MessageFormat.format(_menuEditEffOf, type);	
				owner._menuItemEditModEffectivity.setText(result);

				Object[] type1   = {modif.name};				
				result= MessageFormat.format(_removeModWithID, type1);	
				owner._menuItemCutMod.setText(result);
				owner._menuItemEditModEffectivity.setEnabled(!owner._editing);
				owner._menuItemCutMod.setEnabled(true);

				Object[] type2   = {owner._Tableau.getActionNameAt(owner._clickedColumn)};				
				result= MessageFormat.format(_removeActionWithID, type2);
				owner._menuItemCutAction.setText(result);
				owner._menuItemCutAction.setEnabled(true);

			}//end if

			// handle disabling case
			if (owner._Tableau._changes.length==0)
			{
				owner._menuItemPaste.setEnabled(false);
				owner._menuItemCreateMod.setEnabled(false);
				owner._menuItemEditModEffectivity.setEnabled(false);
				owner._menuItemCutMod.setEnabled(false);
				owner._menuItemCutAction.setEnabled(false);
			}
			else
			{
				// Paste is enabled only when the clipboard content passes canPaste, so paste() is
				// never offered for unusable data.
				owner._menuItemPaste.setEnabled(owner.canPaste());

				owner.CfgCmdOperationsTrace.println("# Column "+owner._clickedColumn + " clicked !");
			} // end else 


			// A point recorded by JRowHeaderUI takes priority over the event coordinates.
			// HeaderListener resets it to null on each row-header press.
			if(JRowHeaderUI.lastMousePoint!=null)
			{
				clickX = (int)JRowHeaderUI.lastMousePoint.getX();
				clickY = (int)JRowHeaderUI.lastMousePoint.getY();
			} // end if lastMousePoint!=null
			else
			{
				clickX=e.getX();
				clickY=e.getY();
			} // end else

			owner.CfgCmdOperationsTrace.println("Showing popup at position ("+clickX+","+clickY+")");
			owner.CfgCmdOperationsTrace.println("Component name : "+e.getComponent().getName());
			owner._popup.show(e.getComponent(),clickX,clickY);
		}
	}
}

/**
 * A class to catch row : header click for create mod.
 */
private static class HeaderListener  extends MouseAdapter 
{
	private final CfgOperations owner;

	private HeaderListener(CfgOperations  owner){
		this.owner=owner;
	}
	
	public void mousePressed(MouseEvent e)
	{
		int columnSelected;
		// The row header's model lays rows out along its own axis, so the y coordinate is what
		// selects the row. The result is a row index, even though the call and variable speak of
		// columns.
		columnSelected = ((JTableRC)owner._Tableau._table).getRowModel().getColumnIndexAtX(e.getY());
		if (columnSelected >=0)
		{
			// These fields feed Create Mod. _currentCV gives the uid for the new effectivity
			// panel, and _currentRow is the row the new mod is checked on.
			owner._currentCV= owner.getCVAtRow(columnSelected);
			owner._currentRow = columnSelected;
			owner._Tableau.highlightRow(columnSelected);
			owner._menuItemCreateMod.setEnabled(true);
			owner.setCurrentSelectedRow(columnSelected);					
			owner.SelColumn = owner._Tableau.getColSelectedrow(columnSelected);
			owner.setNewflag(true);
		}
		JRowHeaderUI.lastMousePoint=null;
	}

	/**
	 * A drag on the row header sets DragNotAllowedflag, and the release then makes the table
	 * rebuild its structure. The flag is cleared on every release, dragged or not.
	 */
	public void mouseReleased(MouseEvent e)
	{
		if(owner.DragNotAllowedflag == true && owner._Tableau != null)
		{
			owner._Tableau.firetablestructChange();
		} // end if dragNot
		owner.DragNotAllowedflag = false;
	}
}

/**
 * Disposes the given dialog.
 */

private void disposeDialog(OKCancelCommandDialog dialog)
{
	if( dialog != null )
	{
		// Both this object and the dialog itself are removed as listeners from OK and Cancel, so a
		// disposed dialog no longer reacts to them.
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		dialog.OKButton.removeActionListener(dialog);
		dialog.cancelButton.removeActionListener(dialog);
		((CATletDialog)dialog).unlinkToComponent((Component)_masterCATlet);
		((DialogBox)dialog).removeAll();
		
		if (_Tableau != null && dialog == _dialog)
			_Tableau.removeUserChangeListener(this);

		CfgCmdOperationsTrace.println("**** CND: In Dispose. Doing the super.dispose() work!!! ");
		// complete the dispose work
		CfgCmdOperationsTrace.println("\n  CND: Dialog was closed properly.");
		
		((CommandDialog)dialog).stopCommandOnClose(null);
		((CATletDialog)dialog).setVisible(false);
		Hookup.unsubscribe(this,"com.lanvebex.catweb.base.event.CursorListener");
		dialog.closeDialog();
		
	} // end dialog
} // end disposeDialog


/**
 * Reloads the changes when the user changes.
 */
public void entityChanged(SingleEntityChangeEvent event) {
	// when the user changes

	reloadForNewUser(event.getChangedNode().getName());
	
}

/**
 * set the default answer for questions
 */
public String getDefaultAction() {
	// Without an answer the question resolves to No, so only the current user's changes are
	// considered and the box closes.
	return _no;
}

private void setNewflag(boolean newflag) { 
	Newflag = newflag;
}

public boolean getNewflag(){
	return Newflag;
}
	
protected static class newlistener1 extends MouseMotionAdapter
{	
	protected newlistener1(CfgOperations owner)
	{
		this.owner=owner;
	}

	private final CfgOperations owner;

	public void mouseDragged(MouseEvent e)
	{
		// Marks a drag on the row header. HeaderListener rebuilds the table structure on the next
		// release.
		owner.DragNotAllowedflag = true;
	}
	public void mouseMoved(MouseEvent e)
	{
		
	}
} // end newlistener1.

private void setCurrentSelectedRow(int CurrentSelectedRow) { 
	this.CurrentSelectedRow = CurrentSelectedRow;
} // setCurrentSelectedRows


public int getCurrentSelectedRow() {
	return CurrentSelectedRow;
}
	
}
