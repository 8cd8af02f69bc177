/*
 * Shows a dialog whose date field starts at the current time, and on OK asks the item instance
 * model which nodes have changed since that date. The date goes to the model's IdentifyChanges as
 * a decimal string of whole seconds, together with the tree XNodes from the instance class view.
 * The UUID of the last node in each returned path is published in one SELECT CADEditorEvent to the
 * listeners held in CADEditorlistenerList. initialize must run before start, because start only
 * packs and shows the dialog that initialize builds.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;

public class IdentChangesCmd
    extends Command
    implements ActionListener
{
    protected CommandDialog _dialog;
    protected CATJCalendarTextField _dateField;

    /**
     * Listeners for the "CADEditor" event set that IdentChangesCmdBeanInfo declares; it is filled
     * through addCADEditorListener and removeCADEditorListener and read by fireCADEditorEvent.
     */
    EventListenerList CADEditorlistenerList =
            new EventListenerList();

    public IdentChangesCmd()
    {
        // Registers this instance with Hookup as a publisher when it is constructed, before
        // initialize runs.
        Hookup.getGlobalHookup();
        Hookup.addPublisher(IdentChangesCmd.this);
    }

    // Command interface
    public void initialize()
    {
        // The dialog and the date field are built once here and reused on every start and resume.
        _dialog = new CommandDialog(CommonSupport.getMainFrame(), getName());
        _dialog.setName(" ");
        _dialog.setButtonsCombination(0);
        _dateField = new CATJCalendarTextField();
        _dateField.setDateContent(2);
        _dateField.setDateStyle(3);
        // The field defaults to the current time, so pressing OK at once asks for changes since
        // the dialog opened.
        java.util.Date d1 = Calendar.getInstance().getTime();
        _dateField.setDate(d1);
        _dialog.add("Center", _dateField);
        _dialog.validate();
        // Ties the dialog's close to this command, and sends its button actions to
        // actionPerformed.
        _dialog.stopCommandOnClose(IdentChangesCmd.this);
        _dialog.addButtonActionListener(IdentChangesCmd.this);
    }

    public void start()
    {
        try
        {
            _dialog.pack();
            _dialog.setVisible(true);
        } catch (Exception e)
        {
            // A failure while packing or showing the dialog is reported on the status bar and
            // printed, not thrown to the caller.
            getMasterCATlet().displayStatusBarMessage("Error :" + e.toString());
            e.printStackTrace();
        }
    }

    // Command interface
    public void stop()
    {
    }

    // Command interface
    public void cleanup()
    {
    }

    public void suspend()
    {
        stop();
    }

    public void resume()
    {
        // Resuming shows the same dialog again. stop is empty, so suspending leaves it as it is.
        start();
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the action commands "OK" and "CANCEL" are handled, and any other command is
        // ignored.
        if ("OK".equals(e.getActionCommand()))
        {
            // On an invalid date a message is sent, but the UNSELECTED event and the dialog close
            // further down still run.
            if( false == _dateField.isDisplayedDateValid() )
                CommonSupport.sendNonAckMessage(2,"Your Date does not have a valid format");
            else 
            {
				CommonSupport.showWaitingCursor();
				Date dialogDate = _dateField.getDate();
				long longdate =  dialogDate.getTime();
				// milliseconds to seconds
				longdate = longdate/1000;
				String identDate = new String(String.valueOf(longdate));          
				ItemInstanceModel model = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
				instanceClassView view = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
				XNode[] listnode = view.getTreeXNode();
				XNode[] resultTree = null;
				// If the model is null, resultTree stays null and no SELECT event is fired, but
				// the view's selection is still cleared.
				if (model != null )
				resultTree = model.IdentifyChanges(listnode,identDate);
				view.unselectSelection();
				if  (resultTree != null)
				{
					int countNewFiles =resultTree.length;
					if ( countNewFiles > 0 )
					{
						// select the last node of each changed path
						byte[][]  selectedPhysicalId = new byte[countNewFiles][];
						for ( int i=0;i<countNewFiles;i++)
						{
							XNode tempNode = resultTree[i];
							// Each returned XNode needs at least one entry in Nodes. An empty
							// array gives index -1 and throws.
							int nbleaf = tempNode.Nodes.length - 1;
							selectedPhysicalId[i]= tempNode.Nodes[nbleaf].UUID;
						}
						
						fireCADEditorEvent(new CADEditorEvent(this,CADEditorEvent.SELECT,selectedPhysicalId));
					}
				}
				CommonSupport.hideWaitingCursor();
            }
	    fireCommandEvent( new CommandEvent( IdentChangesCmd.this, IdentChangesCmd.this, CommandEvent.UNSELECTED ) );
	    _dialog.closeDialog();
        } 
	else if ("CANCEL".equals(e.getActionCommand()))
            _dialog.closeDialog();
           

    }

    public void addCADEditorListener(CADEditorListener l) {
        CADEditorlistenerList.add(CADEditorListener.class, l);
    }
    public void removeCADEditorListener(CADEditorListener l) {
        CADEditorlistenerList.remove(CADEditorListener.class, l);
    }

    protected void fireCADEditorEvent(CADEditorEvent evt) {
        Object[] listeners = CADEditorlistenerList.getListenerList();

        // EventListenerList stores pairs of (class, listener), so the loop steps by two from the
        // end and calls listeners in the reverse of their registration order.
        for (int i = listeners.length-2; i>=0; i-=2) {
          if (listeners[i]==CADEditorListener.class) {
            ((CADEditorListener) listeners[i+1]).CADEditorPerformed(evt);
          }
        }
    }
}
