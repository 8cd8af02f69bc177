/*
 * Shows a modal dialog with an icon, an info text and two radio buttons, all laid out by
 * createPanel in a GridBagLayout panel placed in the dialog centre. When the dialog is built with
 * a RefreshHandler, pressing OK calls the handler's local refresh if the first button is selected,
 * or its database refresh if the second is. setWarningMessage adds a warning label in the fourth
 * grid row. It reuses the layout, constraints and panel that createPanel stored in fields, so it
 * works only after construction.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class GenericRefreshDialog extends OKCancelCommandDialog{
	
	private static final String successmsg = VpmLanguage.GenericRefreshRB.getString("RefreshSuccess");
	private static final String failmsg = VpmLanguage.GenericRefreshRB.getString("RefreshFailed");	
	private final Image image = ImageLoader.loadImagefromClassRoot("Resources/doc16.gif");
	private final String iMsg = VpmLanguage.GenericRefreshRB.getString("refreshInfoMsg");
	private final String msg1 = VpmLanguage.GenericRefreshRB.getString("refreshMsg1");
	private final String msg2 = VpmLanguage.GenericRefreshRB.getString("refreshMsg2");
	private final static String wMsg = VpmLanguage.GenericRefreshRB.getString("refreshWarnMsg");
	/**
	 * Built when the fields are initialised so the constructor can measure its text to size the
	 * dialog, even if setWarningMessage is never called.
	 */
	private CATJLabel wrnLbl = new CATJLabel(wMsg);
	private boolean flag = false;
	private boolean refFlg = false;
	public CATJRadioButton cacheOpt;
	public CATJRadioButton saveOpt;
	ButtonGroup btnGroup;
	GridBagConstraints gbc;
	GridBagLayout gbl;
	CATJPanel hiRefreshPanel;
	private RefreshHandler handler;
	 		
	/**
	 * Builds the modal dialog offering the refresh options.
	 * 
	 * @param locationComponent Component the dialog will be located relative to
	 * @param title String title for the dialog
	 */
	public GenericRefreshDialog( Component locationComponent, String title ) {
		super( CommonSupport.getMainFrame(), title );
		System.out.println("In the GenericRefresh constructor");
		hiRefreshPanel = createPanel();
		getContentPane().add( hiRefreshPanel, "Center" );
		linkToComponent(locationComponent);
    	// Width is the pixel width of the warning text plus 40, so the label added later by
    	// setWarningMessage fits; e.g. a 400-pixel message gives a 440 by 200 dialog.
    	setSize(SwingUtilities.computeStringWidth(wrnLbl.getFontMetrics(wrnLbl.getFont()),wMsg)+40,200);
		centerDialogNoPack();
		setModal(true);       
	}
	
	/**
	 * This constructor allows someone else to have the save/cache operations
	 * performed by passing in a RefreshHandler that can perform those operations. 
	 * 
	 * @param locationComponent Component the dialog will be located relative to
 	 * @param title String title for the dialog
	 * @param handler RefreshHandler Object that will perform the save or cache operation
	 */
	public GenericRefreshDialog( Component locationComponent, String title, RefreshHandler handler ) {
		// Runs the two-argument constructor first, so cacheOpt and saveOpt already exist when the
		// listener below reads them.
		this( locationComponent, title );
		this.handler = handler;
		// Which handler method runs is decided by the radio selection at the moment OK is pressed;
		// the ButtonGroup keeps at most one of the two selected.
		super.OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (cacheOpt.isSelected()) {
					GenericRefreshDialog.this.handler.performLocalRefresh();	
				}
				else if (saveOpt.isSelected()) {
					GenericRefreshDialog.this.handler.performDatabaseRefresh();
				}
			}
		});
	}
		
	private CATJPanel createPanel() {
		CATJPanel panel = new CATJPanel();
 		CATJLabel infoLabel = new CATJLabel(iMsg);
 		ImageIcon imageIcon = new ImageIcon( image );
 		CATJLabel iconLabel = new CATJLabel(imageIcon);
 		// Both options share one ButtonGroup, so selecting one clears the other, and cacheOpt
 		// starts selected.
 		btnGroup= new ButtonGroup();
 		cacheOpt = new CATJRadioButton(msg1,true);
 		btnGroup.add(cacheOpt);
 		saveOpt = new CATJRadioButton(msg2,false);
 		btnGroup.add(saveOpt);
 		cacheOpt.setSelected(true);
 		
 		gbl= new GridBagLayout();
 		panel.setLayout(gbl);
 		
 		CATJPanel infoPanel = new CATJPanel();
 		((Container)infoPanel).setLayout(new FlowLayout());
 		((Container)infoPanel).add(iconLabel);
 		((Container)infoPanel).add(infoLabel);
 		// One constraints object serves every row and only gridy changes, so each component sits
 		// in column 0, anchored west, unstretched, with 4-pixel insets.
 		gbc= new GridBagConstraints();
 		gbc.gridx=0; gbc.gridy=0;
 		gbc.weightx=0; gbc.weighty=0;
 		gbc.gridwidth=1; gbc.gridheight=1;
 		gbc.insets=new Insets(4,4,4,4);
 		gbc.anchor=GridBagConstraints.WEST;
 		gbc.fill= GridBagConstraints.NONE; 
 		gbl.setConstraints(infoPanel ,gbc);
 		panel.add(infoPanel);
 		
 		gbc.gridy=1;
 		gbl.setConstraints(cacheOpt ,gbc);
 		panel.add(cacheOpt);
 		gbc.gridy=2;
 		gbl.setConstraints(saveOpt ,gbc);
 		panel.add(saveOpt);
 		// Row 3 is left empty here, and setWarningMessage later places the warning label there
 		// with these same stored constraints.
 		gbc.gridy=3;
 		panel.setPreferredSize(new Dimension(450,150));
 		panel.revalidate();
 		panel.repaint();
		return panel;
	}

	/**
	 * Relies on gbl, gbc and hiRefreshPanel having been set during construction; no revalidate or
	 * repaint is issued here.
	 */
	public void setWarningMessage()
	{
   		gbc.gridy=3;
   		gbl.setConstraints(wrnLbl ,gbc);
   		hiRefreshPanel.add(wrnLbl);		
	}
}
