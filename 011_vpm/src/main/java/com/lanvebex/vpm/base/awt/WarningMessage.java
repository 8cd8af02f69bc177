package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

//----------------------------------------------------------------------------
//  Class def.
//----------------------------------------------------------------------------
/**
 * Implementes an auto listener of a message window.
 */
public class WarningMessage	implements ActionListener, WindowListener
{
    //------------------------------------------------------------------------
    // Member attributes ...
    //------------------------------------------------------------------------
    /** Option buttons */
	private CATJOvalButton[] optionButtons 	= null;
	/** Warning message dialog */
    private JDialog  dialog = null;
	
	//--------------------------------------------------------------------------------------	
	/**
      * Constructor.
      * The constructor builds the auto listener of a message window according to parameters.<BR>      
      *
      * @param iMessage      The message
      * @param iParent       The parent component of the Message Handler. 
      *
      */
	//--------------------------------------------------------------------------------------	
	public WarningMessage (String iMessage, java.awt.Component iParent)
	{
          // Create and show the dialog box
          createAndShowDialog(iMessage, iParent);          
	}

	//------------------------------------------------------------------------
    /**
     * Take care of the button action
     *
     * @param arg_eEvent    The event
     */
    public void actionPerformed(ActionEvent arg_eEvent)
    {

		// Only the OK button closes the dialog, but the waiting cursor is hidden for any action.
		if (arg_eEvent.getSource() ==  optionButtons[0])
        {		
			// After the 'Ok' option selection remove the listener
			for (int i=0; i < optionButtons.length; i++)
			{
				// Listeners come off before dispose so the buttons keep no reference to this
				// object.
				optionButtons[i].removeActionListener(this);                                                            
			}
			dialog.dispose();
			dialog = null;		
			
        }
		// windowClosing does the same, so the cursor is reset however the dialog is closed.
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * The constructor calls this, so creating a WarningMessage is enough to show the dialog.
	 */
	private void createAndShowDialog(String iMessage, java.awt.Component iParent)
	{
		// Create the dialog box with an OK option
        optionButtons = new CATJOvalButton[1];                         
		// A single button, so index 0 is the OK button tested in actionPerformed.
		optionButtons[0] =  new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));

        // register the listener
		for (int i=0; i < optionButtons.length; i++)
		{
			optionButtons[i].addActionListener(this);    					
		}

		// Create JOptionPane
		CATJOptionPane lCATJOptionPane =  new CATJOptionPane(iMessage,
														     JOptionPane.WARNING_MESSAGE,
															 JOptionPane.DEFAULT_OPTION,
															 null,
															optionButtons);                          
		// Create dialog
		dialog = lCATJOptionPane.createDialog(iParent,VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle")); 
		// Registered so that closing through the window frame also resets the cursor.
		dialog.addWindowListener(this); 
		dialog.show();
	}

	//------------------------------------------------------------------------
    /**
     * Window listener related methods
     */
    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
	  CommonSupport.hideWaitingCursor();
	}
}
