/*
 * Non-modal command dialog with OK, a hidden middle button and Cancel in a bottom panel, plus
 * helpers to add more buttons and to center it over the frame it was built with. OK and Cancel
 * both end in closeDialog, and closing the window clicks Cancel, so these close paths go through
 * the same handler. dispose clears the frame reference, calls stopCommandOnClose and unhooks the
 * OK and Cancel listeners before the superclass disposes.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import javax.swing.JPanel;

public class OKCancelCommandDialog extends CommandDialog implements ActionListener, WindowListener {

    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");;
    public javax.swing.JButton OKButton;
    public com.lanvebex.catweb.base.swing.CATJOvalButton cancelButton;
    public com.lanvebex.catweb.base.swing.CATJOvalButton middleButton;
    private Component attachedGUI;
    private JPanel southPanel;

    /**
     * The parent argument is not used; the dialog attaches to the frame returned by
     * CommonSupport.getMainFrame().
     */
    public OKCancelCommandDialog(Component parent, String title) {
        this(CommonSupport.getMainFrame(), title);
    }

    public OKCancelCommandDialog(Frame frame, String title) {
        super(frame, title);

        setModal(false);

        OKButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
        OKButton.setOpaque(false);
        OKButton.addActionListener(this);
        cancelButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Button_Cancel"));
        cancelButton.addActionListener(this);
        middleButton = new com.lanvebex.catweb.base.swing.CATJOvalButton("Button");
        middleButton.addActionListener(this);
        // Hidden until a caller shows it; its clicks reach actionPerformed but match no branch
        // there.
        middleButton.setVisible(false);
        southPanel = new JPanel();
        southPanel.add(OKButton);
        southPanel.add(middleButton);
        southPanel.add(cancelButton);
        getContentPane().add(BorderLayout.SOUTH, southPanel);
        // Frame used by centerDialog and centerDialogNoPack to compute the position; it is cleared
        // in dispose.
        attachedGUI = frame;
        this.addWindowListener(this);
    }
    
    public Component addToSouthPanel(Component btn)
    {
    	this.southPanel.add(btn);
    	this.validate();
    	this.repaint();
    	return btn;
    }
    
    /**
     * Inserts btn just after the first component equal to after; when after is not in the panel
     * nothing is added and null is returned.
     */
    public Component addToSouthPanelAfterComponent(Component btn, Component after) 
    {
        for (int i = 0; i < southPanel.getComponentCount(); i++) 
        {
            if (southPanel.getComponent(i).equals(after)) 
            {
                southPanel.add(btn, i + 1);
                this.validate();
                this.repaint();
                return btn;
            }
        }
        return null;
    }
    
    public void dispose(){
        this.attachedGUI = null;
        this.stopCommandOnClose(null);
        OKButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
    	super.dispose();
    }

    /**
     * Packs first so the dialog size is final, then centers it on the frame: with the frame at
     * (100, 50) sized 800 by 600 and a 400 by 300 dialog, x is 100+400-200 = 300 and y is
     * 50+300-150 = 200; each coordinate is kept at least 5. The frame must be showing, since
     * getLocationOnScreen requires it.
     */
    public void centerDialog() {  
        perfo.printlnIn("centerDialog");
        this.validate();
        perfo.println("validate");
        this.pack();
        perfo.println("pack");
        if (attachedGUI != null) {
            Point parentLocation = attachedGUI.getLocationOnScreen();
            Dimension parentSize = attachedGUI.getSize();
            int x = (parentLocation.x+parentSize.width/2)-this.getSize().width/2;
            if (x < 5) x = 5;
            int y = (parentLocation.y+parentSize.height/2)-this.getSize().height/2;
            if (y < 5) y = 5;
            this.setLocation(x, y);
        }
        perfo.printlnOut();
    }

    /**
     * Same centering without pack, using the dialog's current size.
     */
    public void centerDialogNoPack() {  
        
        this.validate();
        
        if (attachedGUI != null) {
            Point parentLocation = attachedGUI.getLocationOnScreen();
            Dimension parentSize = attachedGUI.getSize();
            int x = (parentLocation.x+parentSize.width/2)-this.getSize().width/2;
            if (x < 5) x = 5;
            int y = (parentLocation.y+parentSize.height/2)-this.getSize().height/2;
            if (y < 5) y = 5;
            this.setLocation(x, y);
        }
    }


    /* --------- INTERFACES --------- */


    /* ActionListener */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (e.getSource() == cancelButton
            || e.getSource() == OKButton) {           
            closeDialog();
        }
    }


    /* Close Command Dialog */
    public void closeDialog() {
        super.closeDialog();
        // Detached after closing so later window events no longer reach windowClosing.
        this.removeWindowListener(this);
    }


    /* WindowListener */
    public void windowClosing(java.awt.event.WindowEvent windowEvent) {
        // Routes the window close button through the Cancel button, so it takes the same path as a
        // Cancel click.
        if (cancelButton != null) cancelButton.doClick();
    }

    public void windowActivated(java.awt.event.WindowEvent windowEvent) {}

    public void windowClosed(java.awt.event.WindowEvent windowEvent) {}

    public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {}

    public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {}

    public void windowIconified(java.awt.event.WindowEvent windowEvent) {}

    public void windowOpened(java.awt.event.WindowEvent windowEvent) {}
}
