package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * * Un Dialog avec deux boutons (OK et CANCEL).
 * * Le Dialog est centré par rapport à la fenêtre parent, attachedGUI.
 * * Le bouton "CANCEL" est associé à la fermeture du dialog.
 */
public class OKCancelCommandDialog2 extends CommandDialog implements ActionListener, WindowListener 
{
  public JButton       OKButton = null;
  public CATJOvalButton       cancelButton = null;
  public CATJOvalButton       middleButton = null;
        
    private Component 			attachedGUI = null;
    private JPanel 				southPanel  = null;
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
	boolean CheckedValue=true;   // flag to check if data are correct
	
	/**
	 * The dialog's parent and centering reference both come from CommonSupport.getMainFrame(),
	 * whatever component is passed here.
	 */
	public OKCancelCommandDialog2 (Component attachedGUI, String nlsTitle)
	{
		this (CommonSupport.getMainFrame(), nlsTitle) ;
	}
	
    /**
     * Create a Dialog with "OK" and "Cancel" buttons
     * Parameter attachedGUI is used to center the Dialog in reference to parent Frame
     *
     */
    public OKCancelCommandDialog2 (Frame attachedGUI, String nlsTitle) 
    {
        super (attachedGUI, nlsTitle) ;

        // The dialog is non-modal, so showing it returns at once instead of blocking the caller
        // until it closes.
        setModal (false);

        OKButton = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
		OKButton.setOpaque(false);
        OKButton.addActionListener(this);

        cancelButton = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
        cancelButton.addActionListener(this);
		
        middleButton = new CATJOvalButton("Button"); // le label est fonction du context, a initialiser depuis l'exterieur
        middleButton.addActionListener(this);
        middleButton.setVisible(false); // cachée par défaut
		
        // The panel keeps its default FlowLayout, so buttons appear left to right as OK, middle,
        // Cancel. addToSouthPanelAfterComponent relies on this index order.
        southPanel = new JPanel();
        southPanel.add(OKButton);
        southPanel.add(middleButton);
        southPanel.add(cancelButton);

        // The content pane uses BorderLayout, and the "South" string places the buttons along the
        // bottom edge.
        getContentPane() . add("South",southPanel);

        // This reference is used only to center the dialog, and dispose clears it.
        this.attachedGUI = attachedGUI;
        // The dialog listens to itself so that closing the window runs windowClosing, which clicks
        // Cancel.
        this.addWindowListener(this);
    }

    /**
     * Add a Component to the lower panel (after the OK and Cancel buttons)
     * @param c The Component to add
     * @return The Component
     */
    public Component addToSouthPanel (Component c)
    {
    	// The component is appended after Cancel. The validate and repaint calls make it appear
    	// even when the dialog is already showing.
    	southPanel.add(c);
    	validate();
    	repaint();
    	return c;
    }
    
    /**
     * Add a Component to the lower panel (after the given Component b)
     * @param c The Component to add
     * @param b The Component after which c is inserted
     * @return The Component, or null if b is not in the lower panel
     */
    public Component addToSouthPanelAfterComponent (Component c, Component b)
    {
    	// This is a linear search with equals, and only the first match counts. If b is absent, c
    	// is not added at all.
    	for (int i=0; i < southPanel.getComponentCount(); i++)
    	{
    		if (southPanel.getComponent(i).equals(b))
    		{
    			// When b is the last component, i+1 equals the component count and c is appended
    			// at the end.
    			southPanel.add(c,i+1);
    			validate();
          	    repaint();
    			return c;
    		}
    	}
    	return null;
    }
    
    /**
     * Release the dialog's resources.
     *
     * The dialog is no longer usable after this method is called.
     */
    public void dispose() 
    {
        // The reference is cleared and listeners are removed before super.dispose, so no button
        // event reaches this object afterwards.
        attachedGUI = null;
        stopCommandOnClose(null);
        
        OKButton.removeActionListener(this);
        cancelButton.removeActionListener(this);
                
        super.dispose();
    }

    /**
     * Center the Dialog in reference to attached GUI
     */
    public void centerDialog() 
  {
    // printlnIn and printlnOut must stay paired around the whole method for the performance trace
    // to nest correctly.
    perfo.printlnIn("centerDialog");
    validate();
    perfo.println("validate");

    // pack must run before getSize() below, or the centering uses a stale or zero size.
    pack();
    perfo.println("pack");
    
    if (attachedGUI != null)
    {      
      int xPos = 0;
      int yPos = 0;
      // AWT throws IllegalComponentStateException here if attachedGUI is not showing on screen.
      Point parentLocation = attachedGUI.getLocationOnScreen();
      Dimension parentDimension = attachedGUI.getSize();
      // For a parent at x=100 with width 800 and a dialog of width 300, x = 100+400-150 = 350.
      // Only the left and top edges are clamped, to 5 px.
      xPos = parentLocation.x + (parentDimension.width / 2) - (getSize().width / 2);
      if (xPos < 5)
        xPos = 5;
      yPos = parentLocation.y + (parentDimension.height / 2) - (getSize().height / 2);
      if (yPos < 5)
        yPos = 5;
      setLocation(xPos, yPos);
    }    
    
    perfo.printlnOut();
  } 
  

  
  /**
   * Center the Dialog in reference to attached GUI
   */
  public void centerDialogNoPack() 
  {
    // Uses the current size without pack. If the dialog has no size yet, its top-left corner lands
    // on the parent's center.
    int xPos = 0;
    int yPos = 0;
    validate();    
    if (attachedGUI != null)
    {      
      Point parentLocation = attachedGUI.getLocationOnScreen();
      Dimension parentDimension = attachedGUI.getSize();
      xPos = parentLocation.x + (parentDimension.width / 2) - (getSize().width / 2);
      if (xPos < 5)
        xPos = 5;
      yPos = parentLocation.y + (parentDimension.height / 2) - (getSize().height / 2);
      if (yPos < 5)
        yPos = 5;    
      setLocation(xPos, yPos);
    }
  }
    
    
    
	// Allow to check the value in specific application of dialogbox
	public void CheckValue(){
	// Vetoes the close caused by the next OK or Cancel press. actionPerformed resets the flag
	// afterwards, so each veto lasts one click.
	CheckedValue=false;}  
    
    
    /**
     * Handle action of "OK" and "Cancel" buttons.
     *
     * When button is pressed, the dialog is closed.
     *
     * @param ev The action event.
     */
    public void actionPerformed (ActionEvent ev) 
    {
        // Events from middleButton match neither test and are ignored here.
        if ((ev.getSource() == (Object)cancelButton) ||
            (ev.getSource() == (Object)OKButton))
            {
			if (CheckedValue){ // Don't close if Checkedvalue false.
           		closeDialog();}
			 // The flag is reset even when the close was vetoed, so the next click closes unless
			 // CheckValue is called again.
			 CheckedValue=true;    
        }
    }

    /**
     * Close the dialog.
     *
     * Call the "closeDialog" of the parent CommandDialog
     */
    public void closeDialog() 
    {
        // Only the constructor adds this listener. If the dialog is shown again after closing, the
        // window close button no longer maps to Cancel.
        super.closeDialog();
        
          
        // Remove the stored listeners
        this.removeWindowListener(this);
    }

    /**
     * Cette methode est appelee quand l'utilisateur clique sur la croix,
     * ce qui ferme la fenetre. On reproduit le comportement du bouton Cancel.
     * 
     * @param e l'evenement qui a ete a l'origine de l'appel de la methode
     */
    public void windowClosing(WindowEvent e) {
        // je teste si le bouton cancelButton a ete instancie
        if (cancelButton != null){
        // doClick goes through actionPerformed, so a CheckValue veto also blocks closing from the
        // window close button.
        cancelButton.doClick();
        }
    }

    public void windowActivated(WindowEvent ev) {}

    public void windowClosed(WindowEvent ev) {}

    public void windowDeactivated(WindowEvent ev) {}

    public void windowDeiconified(WindowEvent ev) {}

    public void windowIconified(WindowEvent ev) {}

    public void windowOpened(WindowEvent ev) {}
  
}
