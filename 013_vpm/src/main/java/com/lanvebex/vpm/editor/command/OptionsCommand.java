/*
 * Shows an options dialog for choosing and starting an interoperability editor. start() builds the
 * dialog, type combo, start button, radio panel and tabbed pane. It then calls addEditors(), which
 * reads the registry commands for the selected MIME type and keeps those whose URL names CATIAV4
 * or PlugIn. Three vectors are filled in step, so radio button i, editor i, label i and URL i
 * always match; addOptions(i) and actionPerformed depend on this. Clicking a radio button rebuilds
 * the option tabs, and the start button starts communication with the chosen editor.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Executes <I>Options</I> command, allowing to select a editor
 * and to modify some options.
 *
 */
public class OptionsCommand extends Command implements ActionListener {

	
	OKCancelCommandDialog op;
	JComboBox typeCombo;
	/**
	 * One radio button per kept editor, at the same index as the entries in InteropEditors,
	 * InteropLabels and InteropUrls.
	 */
	JRadioButton sel [] ;
	JButton startButton ;
	JPanel radioPanel ;
	JTabbedPane optionsPane;
	JPanel editorChoice;
	
	Vector InteropEditors = new Vector();
	Vector InteropLabels = new Vector ();
	Vector InteropUrls = new Vector ();
	/**
	 * Holds every registry URL, including skipped ones, so its indices can differ from sel;
	 * lookups by button index use InteropUrls.
	 */
	String InteropUrl[];
	ButtonGroup bg;

	/**
	 * Constructs <I>Options</I> command.
	 */
	public OptionsCommand() 
	{
		super();
		// The single view slot is filled in initialize() from the master CATlet.
		views = new ViewInterface [1];
	}

	/**
	 * Add the interoperability editors to this portal.
	 */
	public void addEditors()
	{
	  	// Needs typeCombo, so addEditors() can only run after start() has built the combo.
	  	PortalMIMECommand [] interopCommands = PortalRegistry.getMIMETypesForType((String)typeCombo.getSelectedItem()).getCommandsList();
	  	String names[] = new String[interopCommands.length];
	  	String descr[] = new String[interopCommands.length];
	  	InteropUrl = new String[interopCommands.length];
	  	// Clearing the vectors keeps a second call from appending after the old entries and
	  	// breaking the index match.
	  	InteropEditors.removeAllElements();
	  	InteropLabels.removeAllElements();
	  	InteropUrls.removeAllElements();
	  	for (int i=0; i<interopCommands.length; i++) {
	  		names[i] = interopCommands[i].getNLSName();
	  		descr[i] = interopCommands[i].getCommandDescription(); 
	  		InteropUrl[i] = interopCommands[i].getCommandUrl();
	  		// CATIAV4 is tested first, so a URL holding both markers counts as CATIA; a URL with
	  		// neither gets no button.
	  		if ( InteropUrl[i].indexOf("CATIAV4") != -1 ){
	  			CatiaV4Editor catiaEditor = CatiaV4Editor.getInstance();
	  			if (catiaEditor == null)
	  			{
	  				CatiaV4Editor.createInstance();
	  				try { Thread.sleep(200); }
	  				catch (Exception e) {}
	  				catiaEditor = CatiaV4Editor.getInstance();
	  			}
	  			// If the instance is still null after the pause, null is stored; addOptions then
	  			// shows the None tab for it and the start button does nothing for it.
	  			InteropEditors.addElement(catiaEditor);
	  			InteropLabels.addElement(names[i]);
	  			InteropUrls.addElement(InteropUrl[i]);
	  		} else if ( InteropUrl[i].indexOf("PlugIn") != -1 ){
	  			PluginEditor plugEditor = PluginEditor.createInstance();
	  			InteropEditors.addElement(plugEditor);
	  			InteropLabels.addElement(names[i]);
	  			InteropUrls.addElement(InteropUrl[i]);
	  		} 
	  	}

	  	//Building GUI
	  	//We only create a RadioButton per editor.
	  	//Options panels are built later (see: addOptions() method)
	  	
		int nb = InteropEditors.size();
	  	radioPanel.setLayout(new GridLayout(nb,1));
	  	
		// Old buttons leave the group and the panel before the rebuild, so stale buttons do not
		// stay visible.
		if (sel!=null) {
			for (int i=0; i<sel.length; i++) {
				bg.remove(sel[i]);
				radioPanel.remove(sel[i]);
			}
		}
		sel = new JRadioButton[nb];
		for (int i=0; i<nb; i++) 
		{		
			String editorName = (String) (InteropLabels.elementAt(i));
		    sel[i] = new JRadioButton(editorName);
	    	bg.add(sel[i]);
	    	radioPanel.add(sel[i]);
		    sel[i].addActionListener(this);
		}
		// With no editors, no button is selected and the options pane is left as it was.
		if (nb == 0)
			return;
		bg.setSelected(sel[0].getModel(), true);
		
		// we add the options for the chosen editor
		addOptions(0);
	}
	
	/**
	 * Add the options for the selected editor.
	 * @param i	Index of selected editor selected.
	 */
	public void addOptions(int i)
	{	
		// Old tabs are cleared first so tabs from the last editor do not pile up.
		optionsPane.removeAll();
		
		// Adding Option panels
	  	JComponent[] optionsPanes = null;
	  	Object editor = InteropEditors.elementAt(i);
	  	
		if (editor instanceof CatiaV4Editor)
			optionsPanes =  ((CatiaV4Editor)editor).getOptionPanes();
		else if (editor instanceof PluginEditor)
			optionsPanes = null ; // no option yet
		
	  	if (optionsPanes!=null)
	  		for (int k=0; k<optionsPanes.length; k++)
	  		{
	  			JComponent option = optionsPanes[k];
	  			// Each tab title is the pane's toString() value.
	  			optionsPane.add(option.toString(), option);
	  		}
	  	else 
	  	{
			JLabel nolabel  = new JLabel( EditorLanguage.getWidgetsString("VPMInteropNoOptEdit.MenuItem"));
	  	    optionsPane.add("None", nolabel);
	  	}
	  	// Lays out both panels now so the new tabs appear; actionPerformed then packs the dialog.
	  	editorChoice.getLayout().layoutContainer(editorChoice);
	  	radioPanel.getLayout().layoutContainer(radioPanel);
	}
	
	/**
	 * Manages Buttons and Combo-Box actions.
	 * @param e	Action event.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == op.OKButton)
			((CATletDialog)op).setVisible(false);
		else if (source == startButton) {
			// The ButtonGroup allows at most one selected button, so at most one editor is started
			// per click.
			for (int i=0; i<sel.length; i++) 
				if (sel[i].isSelected()) {
					Object editor = InteropEditors.elementAt(i);
					if (editor instanceof CatiaV4Editor)
						((CatiaV4Editor)editor).startComms();
					else if (editor instanceof PluginEditor) {
						PortalURL aURL = null;
						try {
							// For a plug-in, the shell and name arguments are read from its stored
							// URL; any exception is printed and no start happens.
							aURL = new PortalURL((String) InteropUrls.elementAt(i));
							String shell = aURL.getValueOfArgument("shell");
							String name = aURL.getValueOfArgument("name");
							((PluginEditor)editor).startComms(shell, name);
						} catch (Exception err) {
							System.out.println("** PortalURL cannot be created from " + InteropUrls.elementAt(i));
							err.printStackTrace();
						}
					}
				}
		}
		else if (source == typeCombo) {
		}
		else 
			for (int i=0; i<sel.length; i++)
				if (source == sel[i]) {
					addOptions(i);
				}
		
		// Runs after every action, including OK, which has just hidden the dialog.
		op.pack() ;
	}
	
	/**
	 * Prepares command execution.
	 */
	public void initialize() {
		views[0] = getMasterCATlet().getView();
	}

	/**
	 * Prepares module destruction. 
	 */
	public void cleanup() {
	}

	/**
	 * Executes <I>Options</I> command.
	 */
	public void start() {

	    String title = EditorLanguage.getWidgetsString("VPMInteropEditOptTitle.DialogTitle");
		// A new dialog is built on each start(); only the OK button is shown.
		op = new OKCancelCommandDialog ((Component)getMasterCATlet(),title);   
		op.OKButton.addActionListener(this);
		op.cancelButton.setEnabled(false);   
		op.cancelButton.setVisible(false);   

		// Build Type label and Combo Box.
		JLabel typeLabel = new JLabel("type:");
		String typeEntries[] = new String[]{"application/catia",};
		typeCombo = new JComboBox(typeEntries);
	   	
		typeCombo.setSelectedItem(typeEntries[0]);
		
		// The listener is added after the initial selection, so that selection fires no event.
		typeCombo.addActionListener(this);
		
		// Build Panel for Radio Buttons
	    editorChoice = new JPanel(new BorderLayout()) ;
	    // Panel for Radio Buttons
	    radioPanel = new JPanel() ;
	    radioPanel.setName(EditorLanguage.getWidgetsString("VPMInteropSelCurEdit.DialogItem"));
		
		// Build Start Button
	    startButton = new JButton(EditorLanguage.getWidgetsString("VPMInteropStartButton.DialogButton"));
		startButton.addActionListener(this);

	    optionsPane = new JTabbedPane();
	    
		// Template Panel    
		JPanel containPanel = new JPanel(); 
		// containPanel keeps JPanel's default FlowLayout, so these three sit in one row in add
		// order.
		containPanel.add(typeLabel,"North");
		containPanel.add(typeCombo,"Center");
		containPanel.add(startButton,"South");
		
		editorChoice.add(radioPanel, "Center");
		((DialogBox) op).getContentPane().add(containPanel, "North");
	    ((DialogBox) op).getContentPane().add(editorChoice, "West");
	    ((DialogBox) op).getContentPane().add(optionsPane, "Center");
	    
	    // Editor Choice		    
		bg=new ButtonGroup();
	    // bg must exist before this call, because addEditors() adds every button to it.
	    addEditors();
	          
	    op.centerDialog();
		((DialogBox) op).show();		
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Forces command termination.
	 */
	public void stop() {
	}

	/**
	 * Suspends command processing.
	 */
	public void suspend() {
		stop();
	}

	/**
	 * Resumes command processing.
	 */
	public void resume() {
		// Resume builds and shows a fresh dialog through start().
		start();
	}

}
