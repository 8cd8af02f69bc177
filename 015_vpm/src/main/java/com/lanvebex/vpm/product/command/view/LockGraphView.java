/*
 * Shows one radio button per transition name in a scrolled panel and reports which transition the
 * user picked, as the raw transition name.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class LockGraphView extends JPanel implements ViewInterface
{
	protected ButtonGroup group;

	public LockGraphView(Vector possibleTransitions)
	{	    
		this.setLayout(new BorderLayout());
		
		JPanel radioPanel = new JPanel();
		radioPanel.setLayout(new BoxLayout(radioPanel,BoxLayout.Y_AXIS));
		group = new ButtonGroup();
		String transName, transMenuName,transTooltip;
	    JRadioButton button;

	    for(int i=0;i<possibleTransitions.size();i++)
	    {  			       
	      	transName = (String)possibleTransitions.elementAt(i);
	      	transMenuName = transTooltip = "";
	      		
	      	try { 
	      		// Both the label and tooltip lookups share one catch, so if either key is missing
	      		// the label falls back to the raw transition name.
	      		transMenuName=VpmLanguage.VPMInstanceEditorRB.getString(transName+".MenuItem"); 
	      		transTooltip =VpmLanguage.VPMInstanceEditorRB.getString(transName+".ShortHelp");
	      	}
	      	catch( MissingResourceException ex ) { transMenuName = transName;} 

	      	button = new JRadioButton(transMenuName);
	      	button.setName(transMenuName);
	      	// The first button starts selected, so a non-empty list always yields a selection.
	      	if(i==0) button.setSelected(true);
	      	// The action command keeps the raw name, which getSelectedTransition returns instead
	      	// of the translated label.
	      	button.setActionCommand(transName);
	      	group.add(button);
	      	radioPanel.add(button);
	    }

		JScrollPane	scrollPane = new JScrollPane(radioPanel);
		scrollPane.setPreferredSize(new Dimension(250,100)); 
		this.add(scrollPane,BorderLayout.CENTER);
	}
	
	/**
	 * return the transition label selected by the user
	 */
	public String getSelectedTransition()
	{
		// Nothing is selected only when the transition list was empty, and then the result is "".
		if(group.getSelection()!=null)
			return group.getSelection().getActionCommand();
		else
			return "";
	}

	/**
	 * return the root component. 
	 * In this case the panel itself.
	 */
	public Component getGUI()
	{
		return this;
	}

	/**
	 * Notifications sent by the model are ignored.
	 */
	public void propertyChange(PropertyChangeEvent myPropertyChangeEvent)
	{
	}
}
