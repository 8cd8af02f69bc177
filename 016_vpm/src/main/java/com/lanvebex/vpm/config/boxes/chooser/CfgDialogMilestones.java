package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.infra.CfgSOMilestone;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Cette classe gere la boite de dialogue permettant de
 * choisir un  Milestones
 */
public class CfgDialogMilestones extends OKCancelCommandDialog {
    /**
     * The chooser that holds the choice returned by getSelectedMilestone.
     */
    CfgViewChooserMilestones _cfgMilestonesChooser;
    
	/**
	 * Constructeur : appel du constructeur de base 
	 * et creation de l'interface.
	 * @param uuid l'uuid
	 * @param type le type
	 */
    public CfgDialogMilestones(byte[] uuid, byte type)
    {
        super(new JLabel(),CfgNLS.getNLS("Milestones"));		// Constructeur de base

		_cfgMilestonesChooser = new CfgViewChooserMilestones(uuid, type);
		
		Container dialogContentPane = getContentPane();
		setName("CfgDialogMilestones");
		setBounds(530, 180,  510, 550);
		
        // "Center" is the BorderLayout region name, so the chooser takes the dialog body.
        dialogContentPane.add("Center", _cfgMilestonesChooser);

		// Modal, so showing the dialog blocks the caller until it is closed.
		setModal(true);
		validate();
    
    }

    /**
     * Specifier les Milestones selectionnes (sans effet)
     * @param selectedItems les Milestones selectionnes
     */
    public void setSelectedMilestones(Vector selectedItems){
    }

    /**
     * Retourner le Milestone selectionne
     * @return le Milestone selectionne
     */
    public CfgSOMilestone getSelectedMilestone(){
        // The selection comes entirely from the chooser.
        return _cfgMilestonesChooser.getSelectedMilestone();
    }

    /**
     * Specifier l'uuid (sans effet)
     * @param uuid l'uuid
     */
    public void setUUID(byte[] uuid){
    }
   


}
