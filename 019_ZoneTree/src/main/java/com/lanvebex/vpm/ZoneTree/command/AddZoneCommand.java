/*
 * Drives a dialog for defining a new zone as six bounds plus ID, name and description, and adding
 * it to the master CATlet's zones. initialize builds the dialog and its ZoneBoxView and must run
 * before start, which shows the dialog only when the CATlet has a current selection. The OK
 * handler checks the bounds and calls addZone. The CATIA button hands the current bounds to the
 * inherited editZone, whose reply comes back through zoneChanged and refills the fields. Most
 * exits end by firing an UNSELECTED command event, and stop and cleanup undo the links and
 * listeners set up here.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.ZoneCATlet;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;

/**
* This command provides the functionality to define and add a zone.
*/
public class AddZoneCommand extends EditZoneCommand implements ActionListener, SecurityListener, FocusListener, WindowListener
{
	/**
	 * Dialog title, read once from the zone resource bundle when the class loads.
	 */
	static final String windowName = VpmLanguage.VPMZoneRB.getString("addzonewindowname.DialogTitle");
    /**
     * Created in initialize; it is null until then, which is why cleanup tests it.
     */
    protected OKCancelCommandDialogNoClose dialog;

    // Trace
    protected static Trace ZoneCmdTrace = Trace.getInstance("Zone");

    // =========================== Constructor =======================
    /**
     *  Construction. Creates the command and subscribes to security events
     */
    public AddZoneCommand()
    {
        // Only one view slot is allocated; initialize fills views[0], and every later cast of
        // views[0] to ZoneBoxView relies on that.
        ZoneCmdTrace.println("AddZoneCommand::AddZoneCommand");
        // create the view
        this.views = new ViewInterface[1];
        // subscribes to security events
        Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.SecurityListener");
    }

    /** Overrides from Command.initialize
      */
    public void initialize()
    {
        ZoneCmdTrace.println("AddZoneCommand::initialize");

        // The master CATlet is cast to Component so it can parent the dialog, so the CATlet must
        // be an AWT component.
        dialog = new OKCancelCommandDialogNoClose ((Component)getMasterCATlet(), windowName);

        // This command receives both the OK and Cancel clicks, and actionPerformed tells them
        // apart by event source.
        dialog.OKButton.addActionListener(this);
        ((AbstractButton)dialog.cancelButton).addActionListener(this);
        dialog.addWindowListener(this);

        // Losing focus on the ID field runs the empty-ID check in focusLost.
        views[0]= new ZoneBoxView();
        ((ZoneBoxView)views[0]).idField.addFocusListener(this);
        
        ((DialogBox)dialog).getContentPane().add("Center",views[0].getGUI());
    }
    
    /** Overrides from Command.start
      */
    public void start()
    {
        ZoneCmdTrace.println("AddZoneCommand::start");

        // Without a current selection the dialog is never shown, and the command ends at once with
        // UNSELECTED.
        if(((ZoneCATlet)getMasterCATlet()).getCurrentSelection() == null)
        {
            // must have a current zone selected
            CommonSupport.sendNonAckMessage(0,
					new String(VpmLanguage.VPMZoneRB.getString("nocurrentzone.WarnMessage")));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else
        {
		    dialog.linkToComponent(getMasterCATlet());           
            // Listen to the CATIA button
            ((ZoneBoxView)views[0]).catiaButton.addActionListener(this);
            dialog.centerDialog();
            dialog.show();
        }
    }

    public void focusGained(FocusEvent e)
    {
    }

    /** Check the input ID is not empty
      * @param e FocusEvent
      */
    public void focusLost(FocusEvent e)
    {
        // An empty ID disables OK and puts the default ID label back into the field; OK stays
        // disabled until a later focus loss finds text, even though the field is no longer empty.
        String id = ((ZoneBoxView)views[0]).idField.getText();

        if (id == null || id.equals(""))
        {
            dialog.OKButton.setEnabled(false);
            ((ZoneBoxView)views[0]).idField.setText(VpmLanguage.VPMProductEditorRB.getString("id.DialogItem"));
        }
        else
            dialog.OKButton.setEnabled(true);
    }

    /** OK/Cancel Button CallBack
      * @param e ActionEvent
      */

    public void actionPerformed(ActionEvent e)
    {
        ZoneCmdTrace.println("AddZoneCommand::actionPerformed");

        BoundingBox b = null;

        // This flag is set only for badly ordered bounds, which keeps the dialog open for
        // correction. A NumberFormatException leaves it false, so UNSELECTED still ends the command.
        boolean catidaZoneError=false;
        // Three sources are handled here; any other source goes to
        // EditZoneCommand.actionPerformed, which handles the wait panel's Cancel button.
        if (e.getSource() == dialog.OKButton)
        {
            try{
                ZoneCmdTrace.println("Getting informastions from the input addZone panel:");

                //Bounding box dialog information
                double dZone[] = ((ZoneBoxView)views[0]).getZoneBounds();
                double minX=dZone[0];
                double minY=dZone[1];
                double minZ=dZone[2];
                double maxX=dZone[3];
                double maxY=dZone[4];
                double maxZ=dZone[5];
              
                //Verify zone definition
                if( (maxX > minX) && (maxY > minY) && (maxZ > minZ) )
                {
                    ZoneCmdTrace.println("..... appel BoundingBox");
                    // The current PRC's Name is prepended to the typed ID, so ID "A1" under a PRC
                    // named "P" becomes "PA1".
                    String prc=((ZoneCATlet)getMasterCATlet()).getCurrentPRC().Name;

                    b = new BoundingBox (minX,minY,minZ,maxX,maxY,maxZ,prc+((ZoneBoxView)views[0]).idField.getText(),((ZoneBoxView)views[0]).nameField.getText(),((ZoneBoxView)views[0]).descriptionField.getText());
                    ZoneCmdTrace.println("..... apres BoundingBox");
                    boolean result= ((ZoneCATlet)getMasterCATlet()).addZone(b);
                    // A refused add only warns; the flag stays false, so the command still ends
                    // below.
                    if(result == false)
                    {
                        CommonSupport.sendNonAckMessage(0,	new String(VpmLanguage.VPMZoneRB.getString("noadd.WarnMessage")));
                    }
                }
                else
                {
                    // Each max must be strictly greater than its min: bounds (0,0,0) to (10,5,0)
                    // fail because Z is flat, so the warning shows and the dialog stays open.
                    CommonSupport.sendNonAckMessage(0,
						new String(VpmLanguage.VPMZoneRB.getString("invalidzonevalue.WarnMessage")));
                    catidaZoneError=true;
                }
            }
	    catch (NumberFormatException nfe)
            {
                ZoneCmdTrace.println("Invalid format for X,Y,Z...");
                CommonSupport.sendNonAckMessage(0,	new String(VpmLanguage.VPMZoneRB.getString("invalidzonevalue.WarnMessage")));
            }

            if(catidaZoneError != true)
            {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            }

        }
        else
        if (e.getSource() == dialog.cancelButton)
        {
            // cancel
	        dialog.setVisible(false);
	        // Cancel hides the dialog itself before ending the command.
	        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else if(e.getSource() ==((ZoneBoxView)views[0]).catiaButton)
        {
            // The values now in the fields seed the CATIA edit, and wait=true blocks in the modal
            // wait panel until a zone comes back or the wait is stopped.
            double[] boundsDefaultValues= ((ZoneBoxView)views[0]).getZoneBounds();
            editZone(boundsDefaultValues, true);
        }
        else
        super.actionPerformed(e);
       
    }

    /**
     * Called from methodCalled with the six values decoded from the CATIA reply, in the same
     * min-then-max order that getZoneBounds returns; deselecting the CATIA button marks the edit
     * as done.
     */
    protected void zoneChanged(double[] bounds)
    {
        ZoneCmdTrace.println("New definition for zone from viewer.");
        ((ZoneBoxView)views[0]).setZoneBounds(bounds);
        ((ZoneBoxView)views[0]).catiaButton.setSelected(false);
    }

    /** Overrides from Command.stop
      */
    public void stop()
    {
        ZoneCmdTrace.println("Stop.");
        // stopWaiting ends any pending CATIA wait along with the command.
        dialog.unlinkToComponent(getMasterCATlet());
        dialog.setVisible(false);
        stopWaiting();
    }

    /** Overrides from Command.cleanup
      */
    public void cleanup()
    {
        // Undoes the constructor's subscription; the listener removals need the dialog and view
        // that initialize creates.
        Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.SecurityListener");

        if (dialog != null)
         {
            dialog.OKButton.removeActionListener(this);
            ((AbstractButton)dialog.cancelButton).removeActionListener(this);
           ((ZoneBoxView)views[0]).idField.removeFocusListener(this);
            dialog.dispose();
        }
    }

    /** Overrides from Command.suspend
      */
    public void suspend()
    {
    }

    /** Overrides from Command.resume
      */
    public void resume()
    {
    }


    // ============================ CallBacks =============================
    /**
     * This method will be called when a security event is performed.
     * @param evt the event which was fired
     */
    public void securityPerformed(SecurityEvent evt)
    {
       // The access check result becomes a Valid property change, a name that
       // CmdLinkedPermanentCommandHeader maps to setValid.
       setValid(evt.getAccess("VPM","VPMApplication","AddZone"));
    }

    public boolean isDeletable()
    {
        return(true);
    }

	public void setVisible(boolean visibility)
	{
	   // The old value is simply the negation of the new one, so each call reports a change
	   // whether or not the state actually differed.
	   firePropertyChangeEvent(new PropertyChangeEvent(this,
				       "Visible",
				       Boolean.valueOf(!visibility),
				       Boolean.valueOf(visibility)));
	}

	private void setValid(boolean validity)
	{
	   firePropertyChangeEvent(new PropertyChangeEvent(this,
				   "Valid",
				   Boolean.valueOf(!(validity)),
				   Boolean.valueOf(validity)));
	}


    // =========================== WINDOW EVENT CallBack =====================

    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * Closing any window this command listens to stops a pending CATIA wait.
     */
    public void windowClosed(WindowEvent e)
    {
        stopWaiting();
    }

    public void windowClosing(WindowEvent e)
    {
       stopWaiting();
       // Only the zone dialog's own closing ends the command.
       if (e.getWindow() == dialog){
            ZoneCmdTrace.println("Main Window closing CB");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

}
