package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

//==============================================================================================
/**
 * Create the compound filter assistant. <br>
 * The creation of the compound filter is graphical using a tree and operator buttons. <br>
 */
public class CompoundFilterCommand extends Command
{
	//	*****************************************************************************************
	//	Constants
	//	*****************************************************************************************

    /**
     * String defining the settings repository of the predefined query sets
     */
    private final String STR_PRE_SETS_NAME = VpmLanguage.VPMQueryRB.getString("pre_sets_name");

    /**
     * String displayed as a title of the Tree of query sets.
     */
    private final String STR_COMPOUND = VpmLanguage.VPMGenericSaveRB.getString("Compound");

    /**
     * Name of the property in the settings repository of the predefined query sets
     */
    private String STR_NAME_SETS;

    /**
     * Name of the property in the folder repository of each query set
     */
    private String STR_NAME_QRY;

    /**
     * Information message displayed when no query set exists.
     */
    private final String STR_NO_QUERY = VpmLanguage.VPMGenericSaveRB.getString("NoSetDefined");

    /**
     * Title of the Add Query menu item
     */
    private final String STR_ADD_QRY = VpmLanguage.VPMGenericSaveRB.getString("AddQuery");

    /**
     * Title of the And button. It is also used as its action command.
     */
    private final String STR_AND = VpmLanguage.VPMGenericSaveRB.getString("And");

    /**
     * Title of the OR button. It is also used as its action command.
     */
    private final String STR_OR = VpmLanguage.VPMGenericSaveRB.getString("Or");

    /**
     * Arrow string to display in the button Add.
     */
    private String STR_ARROW;

    /**
     * Parenthesis open string to display in the button PO.
     */
    private String STR_PARENTOPEN;

    /**
     * Parenthesis close string to display in the button PC.
     */
    private String STR_PARENTCLOSE;

    /**
     * String of the information label below the button. Defines that the button
     * are just activated or not according to the query elected in the tree.
     */
    private final String STR_INFORMATION = VpmLanguage.VPMGenericSaveRB.getString("Information");

    /**
     * String of the text entry dialog used in the creation mode.
     */
    private final String STR_ENTER_COM_NAME = VpmLanguage.VPMGenericSaveRB.getString("EnterCompName");
    
    /**
     * String to be displayed in the warning dialog when the compound already exists
     */
    private final String STR_COMPOUND_EXIST = VpmLanguage.VPMGenericSaveRB.getString("CompoundExist");
	
	//	*****************************************************************************************
	//	Members
	//	*****************************************************************************************
    /**
     * Object used to generate traces
     */
    protected Trace cmdTrace = null;

    // The predefined sets of queries list
    //
    private Vector setList = null;

    // The dialog box
    //
    private OKCancelCommandDialog dialog = null;

    // The left side jtree defining all the query sets
    // and the predefined queries within
    //
    private VpmJTree setsTree = null;

    // The contextual menu associated to the jtree right click
    // It gives the Add Query menu item
    //
    private JPopupMenu treeMenu = null;
    private JMenuItem addQryMenu = null;

    // The JTree root
    //
    private DefaultMutableTreeNode predefRoot = null;

    // The right side JPanel, the filter definition is build here
    //
    private JPanel expressionPanel = null;

    // Depending on the previous selection the button are enabled or not
    //
    private JButton buttonAnd = new JButton(STR_AND);
    /**
     * buttonAnd and buttonOr can be built in field initializers only because STR_AND and STR_OR
     * are declared, and so initialized, earlier in the class. Moving these fields above them would
     * pass null labels.
     */
    private JButton buttonOr = new JButton(STR_OR);
    private JButton buttonParentClose;
    private JButton buttonParentOpen;
    private JButton buttonAdd;

    // The vector used to store the element displayed in the
    // expression panel.
    private Vector vectCompoundExp = null;

    // Lists of all the compound filter to be stored 
    // in the compound file 
    //
    private Vector vectCompoundName = null;

   // The service used to manage the group of filter (compund filter set) 
    //
    private CompoundFilterServices CFS = null;
    
    // Boolean indicating that the compound is just updated or not
    //
    private boolean updatedCompound = false;
    
    // Local listeners
    //
    private DialogActionListener dialogActionListener = new DialogActionListener();
    /**
     * TreeMouseListener is a static nested class, so it is given this command explicitly; the
     * other listeners are inner classes. Each listener is created once so the same instance can be
     * removed later.
     */
    private TreeSelectionChanged treeSelectionChanged = new TreeSelectionChanged();
    private TreeMenuActionListener treeMenuActionListener = new TreeMenuActionListener();
    private TreeMouseListener treeMouseListener = new TreeMouseListener(this);
    private ButtonListener buttonListener = new ButtonListener();
    
	//	*****************************************************************************************
	//	Constructors
	//	*****************************************************************************************
    /**
     * Constructor of the CompoundFilterCommand. <br>
     */
    public CompoundFilterCommand()
    {
        //
        // Creation of the Trace object
        //
        cmdTrace = Trace.getInstance("GenericSave");
        
        cmdTrace.println("CompoundFilterCommand::CompoundFilterCommand", 10);

		//
		// Initializes the SearchBookMark resources
		//
		try
		{
			ExtendedProperties searchpropertiesUS = new ExtendedProperties("SearchBookMark.properties");
			STR_NAME_SETS = searchpropertiesUS.getProperty("KeyWordSet");
			STR_NAME_QRY = searchpropertiesUS.getProperty("KeyWordQuery");
			
            // Initializes the compound filter resources
            //
			ExtendedProperties compoundFilterproperties = new ExtendedProperties("CompoundFilter.properties");
            // The parenthesis and arrow labels come from CompoundFilter.properties, so these
            // buttons can only be created after the strings are read. Each label doubles as the
            // action command that ButtonListener compares. A throwable from either properties file
            // is only printed, and construction goes on.
            STR_PARENTOPEN = compoundFilterproperties.getProperty("ParentOpen"); 
			STR_PARENTCLOSE = compoundFilterproperties.getProperty("ParentClose"); 
			STR_ARROW = compoundFilterproperties.getProperty("Arrow");  
            //
            // The buttons are created following the value got from the 
            // properties file !!!
            //
            buttonParentClose = new JButton(STR_PARENTCLOSE);
            buttonParentOpen = new JButton(STR_PARENTOPEN);
            buttonAdd = new JButton(STR_ARROW);
        }
		catch( Throwable t )
		{
			t.printStackTrace();
		}
    }

    // ===============================================
    /**
     * set the MasterCATlet that command will control. <br>
     *
     * @param  catlet - the Catlet that command will act upon
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);

        cmdTrace.println("CompoundFilterCommand::setMasterCATlet( ICATlet catlet )", 10);
    }

    // ===============================================
    /**
     * Performs the cleanup of the Command Object. <br>
     */
    public void cleanup()
    {
        cmdTrace.println("CompoundFilterCommand:cleanup(", 10);
        //
        // Removes the listeners
        //
        removeCompoundFilterListeners();
    }
    
	// ===============================================
    /**
     * Utility method to Remove the listeners on the OK, Cancel and tree 
     * selection change dialog entries.
     */
    public void removeCompoundFilterListeners()
    {
        cmdTrace.println("CompoundFilterCommand:removeGenericSaveListeners", 10);
        // Needs dialog, setsTree and addQryMenu, which buildDialog creates before the name prompt.
        // Reached from cleanup(), stop() and the OK/Cancel listener, so it can run more than once;
        // Swing ignores removing a listener that is not registered.
        dialog.OKButton.removeActionListener(dialogActionListener);
        dialog.cancelButton.removeActionListener(dialogActionListener);
        setsTree.removeTreeSelectionListener(treeSelectionChanged);
        setsTree.removeMouseListener(treeMouseListener);
        addQryMenu.removeActionListener(treeMenuActionListener);
        buttonAnd.removeActionListener(buttonListener);
        buttonOr.removeActionListener(buttonListener);
        buttonParentClose.removeActionListener(buttonListener);
        buttonParentOpen.removeActionListener(buttonListener);
        buttonAdd.removeActionListener(buttonListener);

        // Force the dialog to be undisplayed
        //
        dialog.setVisible(false);
        dialog.dispose();
    }

    // ===============================================
    /**
     * Performs the initialization of the Command Object.
     * Only sends a trace.
     */
    public void initialize()
    {
        cmdTrace.println("CompoundFilterCommand::initialize", 10);
    }

    // ===============================================
    /**
     * The start method is responsible for creating the Command's UI and
     * registering itself as a listener to UI events. <br>
     * Display the dialog box, constructing the tree and associated panels. <br>
     * First the dialog box parts and then the current filter expression <br>
     */
    public void start()
    {
        cmdTrace.println("CompoundFilterCommand::start", 10);

        //
        // Builds the Tree root and the filter expression vector
        //
        predefRoot = new DefaultMutableTreeNode(STR_COMPOUND);
        vectCompoundExp = new Vector();
        
        //
        // Retrieves the current list of defined compound filter
        //
        CFS = new CompoundFilterServices();
        vectCompoundName = CFS.getCompoundFilterList();
        if (vectCompoundName == null)
        {
            System.out.println("  --> Compound Filter List = NULL");
            vectCompoundName = new Vector();
        }
        else
        {
            System.out.println("  --> Compound Filter List = " +
                vectCompoundName.size());
        }

        //
        // Catch up the setting repository
        // Collects all the query sets and queries.
        // Adds their in the tree.
        //
        initSettings();

        //
        // Builds the panels and the dialog box itself
        //
        if (!buildDialog())
        {
            //
            // Dialog cancelled
            // In that case returns the command execution
            // Deactivate the command in the filter menu
            //
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            
            return;
        }

        //
        // No set 
        //
        if (predefRoot.getChildCount() == 0)
        {
            // A set whose queries were all rejected is still added as an empty node, so this
            // counts sets, not queries. The message appears only when no set was read at all.
            CommonSupport.sendNonAckMessage(2, STR_NO_QUERY);

            // In that case returns the command execution
            // Deactivate the command in the filter menu
            //
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

            return;
        }
    }

    // ===============================================
    /**
     * initSettings. <br>
     * Catches up the setting repository for all the existing query sets
     * And for each set catches up the queries and associated filter.
     */
    private void initSettings()
    {
        cmdTrace.println("CompoundFilterCommand::initSettings", 10);

        //
        // For All the query sets
        //
        Vector querySetList = getQuerySetList();
        setList = new Vector(querySetList.size());
        for (int i = 0; i < querySetList.size(); i++)
        {
            cmdTrace.println("Processing the set of query : " +
                (String) querySetList.elementAt(i));

            //
            // For all the queries within
            //
            Vector queryList = getQueryList((String) querySetList.elementAt(i));

            // setList records every set name, including sets left with no valid query.
            setList.addElement((String) querySetList.elementAt(i));

            DefaultMutableTreeNode setNode = new DefaultMutableTreeNode(querySetList.elementAt(
                        i));

            for (int j = 0; j < queryList.size(); j++)
            {
                cmdTrace.println("Processing the query : " +
                    (String) queryList.elementAt(j));

                // ++++++++++++++++++++++++++++++++++++++++++++++
                // For each query check that the query is about
                // real Part/PartVersion/ProductRoot
                // + Valuated Part/Product etc
                // ++++++++++++++++++++++++++++++++++++++++++++++
                if (CFS != null)
                {
                    // A query is validated only when its stored filter container can be read. With
                    // a null container, or no CFS, the query is kept. A rejected query is skipped
                    // by continue, so its node is never added.
                    GenericContainer filterGenContainer = CFS.getFilterGenericContainer((String) querySetList.elementAt(
                                i), (String) queryList.elementAt(j));
                    if (filterGenContainer != null)
                    {
                        if (!validateFilter(filterGenContainer))
                        {
                            cmdTrace.println("\n\n ==>initSettings: Not a valid filter .. skipping", 10);
                            continue;
                        }
                        else
                        {
                            cmdTrace.println("\n\n ==>initSettings:  Valid filter ..Adding to the list", 10);
                        }
                    } 
                }
                setNode.add(new DefaultMutableTreeNode(queryList.elementAt(j)));
            }
            predefRoot.add(setNode);
        }
    }

    // ===============================================
    /**
     * buildDialog. <br>
     * Display the dialog box, constructing the tree and associated panels. <br>
     *
     * @return - boolean which is <TRUE> if the dialog is displayed. <br>
     *         <FALSE> if the name entry is cancelled or refused
     */
    private boolean buildDialog()
    {
        // The dialog and the tree are created before the name is asked for, so they exist even
        // when the name entry is cancelled.
        dialog = new OKCancelCommandDialog((Component) getMasterCATlet(),
                STR_COMPOUND);

        JScrollPane scrollPane = createSetsTree();

        Container cp = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        // One GridBagConstraints is reused for every component, so each value set for one
        // component carries over until it is reset. The HORIZONTAL fill set for AND also applies
        // to OR, the parentheses and Add, and is reset to NONE only for the name label. Grid:
        // column 0 holds the tree in rows 0-4 and the information label in row 5 across 3 columns.
        // Column 1 holds the five buttons in rows 0-4. Column 2 holds the name label in row 0 and
        // the expression panel in rows 1-4.
        GridBagConstraints c = new GridBagConstraints();
        cp.setLayout(gridbag);

        // Refining the constraints
        //
        c.insets = new Insets(6, 6, 6, 6);

        // The query sets tree
        //
        c.gridx = 0; //column
        c.gridy = 0; //row
        c.gridwidth = 1; // 1 columns wide
        c.gridheight = 5; // 5 row high
        c.weightx = 1.0; // extra space allocated horiz
        c.weighty = 1.0; // extra space allocated vert
        c.anchor = GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(scrollPane, c);
        cp.add(scrollPane);

        // The compound information
        //
        JLabel LabelCB = new JLabel(STR_INFORMATION);
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3; // 3 columns wide
        c.gridheight = 1; // 1 row high
        c.weightx = 1.0; // extra space allocated horiz
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(LabelCB, c);
        cp.add(LabelCB);

        // And the button
        //
        buttonAnd.setActionCommand(STR_AND);
        buttonAnd.addActionListener(buttonListener);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(buttonAnd, c);
        cp.add(buttonAnd);

        // OR button
        //
        buttonOr.setActionCommand(STR_OR);
        buttonOr.addActionListener(buttonListener);
        c.gridx = 1;
        c.gridy = 1;
        gridbag.setConstraints(buttonOr, c);
        cp.add(buttonOr);

        // Parenthesis open button
        //
        buttonParentOpen.setActionCommand(STR_PARENTOPEN);
        buttonParentOpen.addActionListener(buttonListener);
        c.gridx = 1;
        c.gridy = 2;
        gridbag.setConstraints(buttonParentOpen, c);
        cp.add(buttonParentOpen);

        // Parenthesis close button
        //
        buttonParentClose.setActionCommand(STR_PARENTCLOSE);
        buttonParentClose.addActionListener(buttonListener);
        c.gridx = 1;
        c.gridy = 3;
        gridbag.setConstraints(buttonParentClose, c);
        cp.add(buttonParentClose);

        // Simple add button
        //
        buttonAdd.setActionCommand(STR_ARROW);
        buttonAdd.addActionListener(buttonListener);
        c.gridx = 1;
        c.gridy = 4;
        // Only the last button row gets vertical weight, so spare height in column 1 goes to row 4
        // and the rows above keep their natural height.
        c.weighty = 1.0; // extra space allocated vert
        gridbag.setConstraints(buttonAdd, c);
        cp.add(buttonAdd);

        // Set to false all the button
        //
        allButtonOff();
        
        //
        // Compound filter name
        //
        String saveName = CATJOvalButtonPane.showInputDialog(dialog,
                STR_ENTER_COM_NAME, VpmLanguage.VPMGenericSaveRB.getString(
                    "CompoundFilter.Title"));

        // Cancel or an empty string ?
        //
        if (saveName == null || saveName.equals(""))
        {
            // In that case returns the command execution
            // Deactivate the command in the filter menu
            //
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

            // A null (cancelled) or empty name ends the command with event code 1, and
            // vectCompoundExp stays empty.
            return false;
        }
        else // Checks whether the name already exists or not.
        {
        	//
        	// Initialization of the flag
    		//
            updatedCompound = false;
            
            // Checks whether the name corresponds to an existing compound
            //
            if (vectCompoundName.contains(saveName) && !saveName.equals(""))
            {
                // An existing name asks for confirmation. Yes turns the command into an update of
                // that compound; any other answer ends the command. Matching uses Vector.contains,
                // so it is exact and case-sensitive.
                int option = CATJOvalButtonPane.showConfirmDialog(dialog,
                        STR_COMPOUND_EXIST,
                        VpmLanguage.VPMGenericSaveRB.getString(
                            "VPMGenericSave.CompoundExistTitle"),
                        JOptionPane.YES_NO_OPTION);

                if (option != JOptionPane.YES_OPTION)
                {
                    //
                    // No so the save operation is cancelled
                    //
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

                    return false;
                }
                else
                {
                	// The update of the compound will be performed
                	updatedCompound = true;
                }
            }
        }   
        
        //
        // Adds the label in the expression buffer vector
        //
        vectCompoundExp.addElement(saveName);

        //
        // Displays this name in the cp panel
        //
        JLabel compoundNameLabel = new JLabel(saveName);
        c.fill = GridBagConstraints.NONE;
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        gridbag.setConstraints(compoundNameLabel, c);
        cp.add(compoundNameLabel);

        // Creates the expression panel & defines its size
        //
        expressionPanel = new JPanel();
        expressionPanel.setLayout(new BoxLayout(expressionPanel,
                BoxLayout.Y_AXIS));
        // Minimum and preferred sizes of 200x250 match the tree pane, so neither side collapses
        // when GridBagLayout is short of room.
        expressionPanel.setMinimumSize(new Dimension(200, 250));
        expressionPanel.setPreferredSize(new Dimension(200, 250));
        c.gridx = 2; //column
        c.gridy = 1; //row
        c.gridwidth = 1; // 1 columns wide
        c.gridheight = 4; // 4 row high
        c.weightx = 1.0; // extra space allocated horiz
        c.weighty = 1.0; // extra space allocated vert
        gridbag.setConstraints(expressionPanel, c);
        cp.add(expressionPanel);

        //
        // Adds listeners for the OK and Cancel buttons of the dialog
        //
        dialog.OKButton.addActionListener(dialogActionListener);
        dialog.cancelButton.addActionListener(dialogActionListener);

        //
        //Adds the panel in the center of the dialog
        //
        dialog.getContentPane().add("Center", cp);

        //
        //Need this to validate the cp tree panel
        //
        dialog.getContentPane().validate();

        // The fixed 350x450 size set below replaces the size computed here by pack().
        dialog.pack();
        dialog.centerDialog(); // go mid screen

        // Defines the dialog size
        //
        dialog.setSize(new Dimension(350, 450));

        dialog.show();

        return true;
    }

    // ===============================================
    /**
     * createSetsTree. <br>
     * Creates and returns the JTree displaying the
     * predefined query sets and the queries within.
     *
     * @return the scroller containing the JTree
     */
    private JScrollPane createSetsTree()
    {
        // The root stays hidden while root handles are shown, so the sets appear as top-level
        // nodes that can still be expanded. Single selection keeps getSelectedSet and
        // getSelectedQry working on one path.
        setsTree = new VpmJTree(new DefaultTreeModel(predefRoot));
        setsTree.setRootVisible(false);
        setsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setsTree.addTreeSelectionListener(treeSelectionChanged);
        setsTree.addMouseListener(treeMouseListener);

        // Sets the Show Root Handles properties for usabiltiy reason.
        //
        setsTree.setShowsRootHandles(true);

        JScrollPane setsPane = new JScrollPane(setsTree);

        // Defines the perfered panel size
        //
        setsPane.setMinimumSize(new Dimension(200, 250));
        setsPane.setPreferredSize(new Dimension(200, 250));
        
        
        // Initiates the Tree menu
        //
        addQryMenu = new JMenuItem(STR_ADD_QRY);
        // Enabled here, but allButtonOff in buildDialog turns it off again. From then on only
        // buttonAddActivated turns it back on.
        addQryMenu.setEnabled(true);
        addQryMenu.addActionListener(treeMenuActionListener);

        treeMenu = new JPopupMenu();
        treeMenu.add(addQryMenu);

        return setsPane;
    }

    // ===============================================
    /**
     * isDeletable(). <br>
     *
     * @return - false (the command is not deletable). <br>
     */
    public boolean isDeletable()
    {
        return false;
    }

    // ===============================================
    /**
     * stop. <br>
     * Removes the listeners and hides the dialog.
     */
    public void stop()
    {
        cmdTrace.println("CompoundFilterCommand::stop", 10);

        removeCompoundFilterListeners();

    }

    // ===============================================
    /**
     * suspend. <br>
     * Only sends a trace.
     */
    public void suspend()
    {
        cmdTrace.println("CompoundFilterCommand::suspend", 10);
    }

    // ===============================================
    /**
     * resume. <br>
     * Only sends a trace.
     */
    public void resume()
    {
        cmdTrace.println("CompoundFilterCommand::resume", 10);
    }

    // ===============================================
    /**
     * getQuerySetList. <br>
     * Returns the list of Predefined question set
     *
     * @return The list of Predefined question set
     */
    private Vector getQuerySetList()
    {
        cmdTrace.println("CompoundFilterCommand::getQuerySetList", 10);

        return getSettings(STR_PRE_SETS_NAME, STR_NAME_SETS);
    }

    // ===============================================
    /**
     * getQueryList. <br>
     * Returns the list of question associated to a query set
     *
     * @return  The list of question associated to a query set
     */
    private Vector getQueryList(String repository)
    {
        cmdTrace.println("CompoundFilterCommand::getQueryList", 10);

        return getSettings(repository, STR_NAME_QRY);
    }

    // ===============================================
    /**
     * getSettings. <br>
     * Returns the list stored in a setting of a repository.
     *
     * @param   String repositoryName - The name of the repository
     * @param   String settingName - The name of the setting into the repository
     * @return  Vector - The list of element from the setting.
     */
    private Vector getSettings(String repositoryName, String settingName)
    {
        // Debug traces
        //
        cmdTrace.println("CompoundFilterCommand::getSetting(" + repositoryName +
            "," + settingName + ")", 10);

        Vector list = new Vector(0);
        SettingRepository setRep = SettingRepository.getRepository(repositoryName);

        try
        {
            // When readSetting throws, the empty Vector(0) built above is returned, so callers
            // loop zero times. The repository is released on both paths.
            list = (Vector) setRep.readSetting(settingName);
        }
        catch (SettingException e1)
        {
            cmdTrace.println("Failling to get the setting" + e1);
        }
        catch (InvalidClassException e2)
        {
            cmdTrace.println("Failling to get the setting" + e2);
        }

        //Release the repository
        //
        setRep.release();

        return list;
    }

    // ===============================================
    /**
     * getSelectedSet. <br>
     * Analyses the set selected within the tree
     *
     * @return the selected set or NULL if error
     */
    private DefaultMutableTreeNode getSelectedSet()
    {
        // No selection
        //
        if (setsTree.getSelectionPath() == null)
        {
            return null;
        }

        // Get the selected node and its parent
        //
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) setsTree.getSelectionPath()
                                                                       .getLastPathComponent();
        // The tree has three levels: hidden root, sets, queries. A set with no queries is also a
        // leaf, so the parent-is-root test must come before isLeaf(). Otherwise an empty set would
        // be returned through its parent as if it were a query.
        DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) node.getParent();

        if (nodeParent == null)
        {
            return null;
        }

        // The root is selected
        //
        if (node.isRoot())
        {
            return null;
        }
        // A set is selected
        //
        else if (nodeParent.isRoot())
        {
            return node;
        }
        // A query is selected
        //
        else if (node.isLeaf())
        {
            return nodeParent;
        }

        // Default case
        //
        return null;
    }

    // ===============================================
    /**
     * getSelectedQry. <br>
     * Analyses the query selected within the tree
     *
     * @return the selected query or NULL if error
     */
    private DefaultMutableTreeNode getSelectedQry()
    {
        // No selection
        //
        if (setsTree.getSelectionPath() == null)
        {
            return null;
        }

        // Get the selected node and its parent
        //
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) setsTree.getSelectionPath()
                                                                       .getLastPathComponent();
        // Same level analysis as getSelectedSet. Any set, including an empty one that is also a
        // leaf, gives null, and only a node two levels below the root is returned.
        DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) node.getParent();

        if (nodeParent == null)
        {
            return null;
        }

        // The root is selected
        //
        if (node.isRoot())
        {
            return null;
        }
        // A set is selected
        //
        else if (nodeParent.isRoot())
        {
            return null;
        }
        // A query is selected
        //
        else if (node.isLeaf())
        {
            return node;
        }

        // Default case
        //
        return null;
    }

    // ===============================================
    /**
     * applyChanges. <br>
     * Saves the compound filter expression and updates the views.
     *
     */
    private void applyChanges()
    {
        cmdTrace.println("CompoundFilterCommand::applyChanges", 10);

        cmdTrace.println("Filter composition:", 10);
        for (int i = 0; i < vectCompoundExp.size(); i++)
        {
            cmdTrace.println("vectCompoundExp [" + i + "] = " +
                vectCompoundExp.elementAt(i), 10);
        }

        //
        // Creates a generic container with the filter expression.
        //
        GenericContainer expCompound = new GenericContainer();
        expCompound.setInTheList(STR_COMPOUND, vectCompoundExp);
        // Element 0 is always the compound name, because buildDialog adds it before any operand or
        // operator can be added. On an update the name is already in vectCompoundName, so only the
        // old information is deleted and removed from the views. A new name is appended and the
        // whole name list is rewritten. Either way the definition is written afterwards under that
        // name.
        String compoundName= (String) vectCompoundExp.elementAt(0);
        
        //
        // If updated compound...
        //
        if (updatedCompound)
        {
        	// ...only delete the informations  
            //
            CFS.deleteCompoundInformations(compoundName);
            
            //
            // Update the views
            //
			JNavigatorCATlet jNavCat = (JNavigatorCATlet) getMasterCATlet();

			// Prepare the vector needed to call updateView method
			Vector listFiltersName = new Vector();
			// updateViews takes a list of filter names. This one-element list with "Delete" takes
			// the old definition out of the views before the new one is written and applied below.
			listFiltersName.addElement(compoundName);
			
			// Call jNavigator API to remove this filter from the views
			//
			jNavCat.updateViews(listFiltersName, "Delete");
        }
        else
        {
            //
            // Add the new compound filter
            //
            vectCompoundName.addElement(compoundName);

            //
            // Serialize the new compoundFilterList
            //
            CFS.writeCompoundFilterNames(vectCompoundName);
        }

        //
        // Serialize the compund definition
        //
        CFS.writeCompoundInformations(compoundName, expCompound);
        
        //
		// Call jNavigator API to update the views According to the filter to be used
		//
		JNavigatorCATlet jNavCat = (JNavigatorCATlet) getMasterCATlet();
		// Runs for both new and updated compounds, after writeCompoundInformations, so the views
		// pick up the definition just stored.
		jNavCat.updateViews(compoundName);
        
    }

    // ===============================================
    /**
     * addInExpressionPanel. <br>
     * Adds the selected label within the panel (the criterion or the operator).
     *
     * @param  text - the selected label.
     */
    private void addInExpressionPanel(String text)
    {
        cmdTrace.println("CompoundFilterCommand::addInExpressionPanel", 10);

        //
        // NOT an AND or an OR
        // Adds the corresponding query set in the buffer vector
        //
        if ((text.compareTo(STR_AND) != 0) && (text.compareTo(STR_OR) != 0))
        {
            // For anything other than AND or OR, the name of the selected query's set is pushed
            // first, so every operand takes two entries: set, then query. Example: after naming
            // the compound "C1", adding Q1 of set S1, then AND, then Q2 of set S2 leaves the
            // vector as C1, S1, Q1, And, S2, Q2. getSelectedSet() must return a node here, so this
            // path expects a query leaf to be selected.
            vectCompoundExp.addElement((String) getSelectedSet().getUserObject());
        }

        // Adds the label in the buffer vector
        //
        vectCompoundExp.addElement(text);

        // Displays this label in the expression panels
        //
        expressionPanel.add(new JLabel(text));

        // Updates the display
        //
        expressionPanel.validate();
        expressionPanel.repaint();
                
        dialog.validate();
        dialog.repaint();
    }

    // ===============================================
    /**
     * allButtonOff. <br>
     * Turns all the button set to disable.
     *
     */
    private void allButtonOff()
    {
        cmdTrace.println("CompoundFilterCommand::allButtonOff", 10);        
        // Also disables the popup's Add Query item. buildDialog calls this before the name prompt,
        // so nothing can be added until a query is selected.
        buttonAnd.setEnabled(false);
        buttonOr.setEnabled(false);
        buttonParentOpen.setEnabled(false);
        buttonParentClose.setEnabled(false);
        buttonAdd.setEnabled(false);
        addQryMenu.setEnabled(false);
    }

    // ===============================================
    /**
     * buttonAddActivated. <br>
     * Turns the button set corresponding to activated
     * just for including a new query.
     *
     */
    private void buttonAddActivated()
    {
        cmdTrace.println("CompoundFilterCommand::allButtonOff", 10);    
        // State while a query leaf is selected or right after an operator: query entry on,
        // operators off.
        addQryMenu.setEnabled(true);
        buttonAnd.setEnabled(false);
        buttonOr.setEnabled(false);
        buttonParentOpen.setEnabled(false);
        buttonParentClose.setEnabled(false);
        buttonAdd.setEnabled(true);
    }

    // ===============================================
    /**
     * buttonOperatorActivated. <br>
     * Turns the button set corresponding to activated
     * for just including a new operator.
     *
     */
    private void buttonOperatorActivated()
    {
        cmdTrace.println("CompoundFilterCommand::allButtonOff", 10);    
        // State right after a query is added: operators on, query entry off.
        buttonAnd.setEnabled(true);
        buttonOr.setEnabled(true);
        buttonParentOpen.setEnabled(false);
        buttonParentClose.setEnabled(false);
        buttonAdd.setEnabled(false);
        addQryMenu.setEnabled(false);

    }

	// ===============================================
    /**
         * validateFilter. <br>
         * Verifies that the filter correspond to a "real" query.
         *
         * @param  genContainer
     * @return  boolean
     */
    public boolean validateFilter(GenericContainer genContainer)
    {
		cmdTrace.println("\n ==> validateFilter()", 10);
		
		// Decision order: an ObjectType entry marks a simple search, judged by its type. Otherwise
		// a filter without QueryStorage is accepted. Otherwise a QueryStorage whose compound has a
		// name is judged by that name. Every other case returns true, so a filter is rejected only
		// when validateFilterType returns false.
		String objectType = (String) (genContainer.getInTheList("ObjectType"));

		cmdTrace.println("\n objectType = " + objectType , 10);
		
		 // +++++++++++++++++++++++++++++++++++++++++++++++
        // The filter corresponds to a simple search
        // session, valid or not. So check that it valid.
        // Check if it is a compound filter
        // +++++++++++++++++++++++++++++++++++++++++++++++
        if (objectType != null) 
        {
        	// Initialization of the result
        	//
        	boolean result = false;
        
            // Treat the case of the simple search by checking the objectType
            //
            result = validateFilterType(objectType);
            
            return result;
		} 
        else 
        {
			Object inContainer = genContainer.getInTheList("QueryStorage");

			if (inContainer == null) 
			{
			    // =================================
			    // Not a simple search
			    // ================================
				//
				cmdTrace.println("\n ==> validateFilter:: Not a simple Search ", 10);
		
				return true;
			}

			//
			// Here a query storage
			//
			QueryStorage queryStorage = null;
			queryStorage = (QueryStorage) inContainer;
			CompoundQueryObject compoundQuery = queryStorage.myCompound;

			if (compoundQuery != null) 
			{
				String compoundName = compoundQuery.name;

				if (compoundName != null)
				{
					// Treat the case of the saved queries
					//
					boolean result = false;
					result = validateFilterType(compoundName);

					return result;
				} 
		
                return true;
            } 
        }

        return true;
    }

	// ===============================================
    /**
     * validateFilterType. <br>
     * Verifies that the type of the filter is Part/PartVersion/productRoot
     * It means that the request is about a "real" query.
     *
     * @param  filterType
     * @return  boolean
     */
    private boolean validateFilterType(String filterType)
    {
        cmdTrace.println("\n ==> validateFilterType()", 10);

        // build the type query to get the corresponding basic type
        //
        ENOVTypesManager types = new ENOVTypesManager();

        // A type for which the manager gives no basic type (null) is accepted, not rejected.
        String filterBasicType = types.getBasicType(filterType);
        if (filterBasicType == null) 
        {
            return true;
        }
        
		cmdTrace.println("\n basicType=" + filterBasicType, 10);
		
		// Trimmed first so surrounding spaces do not cause a rejection. Only the seven basic types
		// below are accepted.
		filterBasicType = filterBasicType.trim();
		if (filterBasicType.equals("ENOVIA_VPMPartMaster") || 
				filterBasicType.equals("ENOVIA_VPMPartVersion") || 
				filterBasicType.equals("ENOVIA_VPMItemInstance") ||
				filterBasicType.equals("VPMBOPartInstance") || 
				filterBasicType.equals("VPMBOProductInstance") ||
				filterBasicType.equals("ENOVIA_VPMProductSpecification") ||
				filterBasicType.equals("ENOVIA_VPMProductRootClass") ) 
		{ 
            cmdTrace.println("Valid query type ", 10);
        }
        else 
        {
            cmdTrace.println("InValid query type ", 10);
			cmdTrace.println("\n <== validateFilterType()", 10);
        
            return false;
        }
        
        return true;
    }

	//	*****************************************************************************************
	//	Inner classes
	//	*****************************************************************************************
    /**
     * Inner class for the  listener
     * The action listener is defined, active on clic of any
     * ok or cancel buttons. <br>
     * On OK the compound filter is saved, then the listeners are removed. <br>
     * Send fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED)) <br>
     * to ends the action.
     */
    protected class DialogActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            cmdTrace.println("DialogActionListener::actionPerformed()", 10);

            //
            // Action listener managing only button actions
            //
            if (event.getSource() == dialog.OKButton ||
                    event.getSource() == dialog.cancelButton)
            {
                // OK saves before the listeners are removed and the dialog disposed. Cancel only
                // closes, leaving the stored compounds unchanged. Event code 1 ends the command in
                // both cases.
                if (event.getSource() == dialog.OKButton)
                {
                    cmdTrace.println("dialog.OKButton selected", 10);

                    // Saves the compound filter
                    //
                    applyChanges();
                }
                else
                {
                    cmdTrace.println("dialog.cancelButton selected", 10);
                }

                //
                // Removes the listeners
                //
                removeCompoundFilterListeners();

                // Ends the action.
                //
                fireCommandEvent(new CommandEvent(CompoundFilterCommand.this,
                        CompoundFilterCommand.this, CommandEvent.UNSELECTED));
            }
        }
    }
    // ===============================================
    /**
     * Inner class for the TreeSelection listener. <br>
     * Enables or disables the buttons according to the selected node <br>
     */
    protected class TreeSelectionChanged implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            cmdTrace.println("TreeSelectionChanged::valueChanged()", 10);
            //
            // Only if the buttons are not activated
            //
            if (!buttonAnd.isEnabled() || !buttonOr.isEnabled())
            {
                //
                // Get the selected query node
                //
                if (getSelectedQry() == null)
                {
                    //
                    // Not a query node
                    //
                    allButtonOff();
                }
                else
                {
                    buttonAddActivated();
                }
            }
        }
    }
//    ===============================================
    /**
     * Inner class for the Mouse listener. <br>
     * Listens the mouse action on the tree and displays the associated menu <br>
     */
	protected static class TreeMouseListener extends MouseAdapter
	{
		private final CompoundFilterCommand owner;
		protected TreeMouseListener(CompoundFilterCommand command)
		{
			owner = command;
		}

        // ===============================================
        /**
         * mouseClicked. <br>
         * Displays the tree menu on a popup trigger or a right click.
         *
         */
        public void mouseClicked(MouseEvent event)
		{
			owner.cmdTrace.println("TreeMouseListener::mouseClicked()", 10);
            
			// isPopupTrigger() is raised on press or release depending on the platform and may be
			// false in mouseClicked. So a right click whose modifiers are exactly BUTTON3_MASK
			// also opens the menu, but not one with a modifier key held.
			if (event.isPopupTrigger() || (event.getModifiers() == MouseEvent.BUTTON3_MASK))
			{
				owner.treeMenu.show((Component) event.getSource(), event.getX(), event.getY());
			}
		}
	}
//    ===============================================
    /**
     * Inner class for the menu Tree item listener. <br>
     * The only menu is "Add Query" and gets the selected query <br>
     * and updates the filter expression vector. <br>
     */
	protected class TreeMenuActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
            // Only the trace depends on the source. The query is added for any action, relying on
            // the menu item being enabled only by buttonAddActivated.
            if (event.getSource() == addQryMenu)
            {
                cmdTrace.println("TreeMenuActionListener::actionPerformed()", 10);

            }

            //
            // Get the selected query node
            //
            DefaultMutableTreeNode node = getSelectedQry();
            if (node == null)
            {
                return;
            }

            //
            // Only if the a query node is selected
            // i.e. the string wil be added in the panel
            //
            addInExpressionPanel((String) node.getUserObject());
            
            buttonOperatorActivated();
		}
	}
    // ===============================================
    /**
     * Inner class for the button  listener. <br>
     * The buttons are defined in expression panel. <br>
     * The listener manages the click actions and dispatches the <br>
     * actions. <br>
     */
	protected class ButtonListener implements ActionListener
	{
        // ===============================================
        /**
         * actionPerformed. <br>
         * Dispatches the click of any of the buttons.
         *
         */
        public void actionPerformed(ActionEvent event)
        {
            // Each branch compares the action command with a resource label that is also the
            // button text. The two parenthesis branches only trace, and no method in this class
            // enables those buttons.
            cmdTrace.println("actionPerformed::" + event.getActionCommand(), 10);
            //
            // Updates the filter expression and enables/Disables
            // the right corresponding buttons
            //
            if (event.getActionCommand().equals(STR_ARROW))
            {
                // since the panel is only active for a query selection (addQryMenu.setEnabled(true);)
                // here only a leaf node is selected
                //
                cmdTrace.println("Action 1", 10);

                //
                // Get the selected query node
                //
                DefaultMutableTreeNode node = getSelectedQry();
                if (node == null)
                {
                    return;
                }

                //
                // Only if the a query node is selected
                // i.e. the string wil be added in the panel
                //
                addInExpressionPanel((String) node.getUserObject());
                
                // After a query only AND/OR are enabled, so the expression alternates operand,
                // operator, operand.
                buttonOperatorActivated();
            }

            //
            // AND or OR is selected. Addd the string in the vector 
            //
            if (event.getActionCommand().equals(STR_AND) || event.getActionCommand().equals(STR_OR))
            {
                // After an operator, buttonAddActivated turns on Add and the Add Query item
                // whatever the current tree selection is.
                cmdTrace.println("Action 2", 10);

                // Add the string in the expression panel
                //
                addInExpressionPanel(event.getActionCommand());

                // Now only a query is requested
                //
                buttonAddActivated();            
            }

            //
            // Parenthesis close is clicked
            //
            if (event.getActionCommand().equals(STR_PARENTCLOSE))
            {
                cmdTrace.println("Action 3", 10);
            }

            //
            // Parenthesis open is clicked
            //
            if (event.getActionCommand().equals(STR_PARENTOPEN))
            {
                cmdTrace.println("Action 4", 10);
            }
        }
    }

}
