/*
 * Command header that stays invalid until the identity card view reports "InitCmdHeader". That
 * event records the object type, takes the view's tabbed pane and starts listening for tab
 * changes. On that event and on every later tab change, the header becomes valid only if three
 * things hold: the selected tab title equals the localized "AttributeView" string, the type is
 * "ENOVIA_VPMPartVersion", and checkUserLock on the view returns true. cleanup removes both
 * listeners.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a class for a command what has to do a guard when a identitycard is displayed
 */
public class IdentityCardCommandHeader extends CmdHeader implements ChangeListener, PropertyChangeListener {

	private IdentityCatletView myView;
    private JTabbedPane myMainTable;
    private String objectType;
    private String selectedTabTitle;

    public IdentityCardCommandHeader() {
		// Starts invalid until the view sends its first "InitCmdHeader" event.
		setValid( false );
		}
	
	public void setMasterCATlet( ICATlet catlet )
	{
		super.setMasterCATlet(catlet);

		// The master catlet must be an IdentityCardCatlet, or this cast throws.
		myView = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCatletView();
		myView.addPropertyChangeListener( this );
	}

   public void cleanup()
   {
		if(myMainTable != null)
		    myMainTable.removeChangeListener( this );
		if(myView != null)
			myView.removePropertyChangeListener( this );
		super.cleanup();
   }

	public void propertyChange(PropertyChangeEvent event) {
	    if(event.getPropertyName().equals("InitCmdHeader"))
	    {
	    	objectType = event.getNewValue().toString();

			//get Main Tab Panel which represents objectType Tab Panel
			myMainTable = (JTabbedPane) myView.getJTabbedPane();
			myMainTable.addChangeListener( this );
	        // An index of -1 means no tab is selected, and validity is then left as it was.
	        if(myMainTable.getSelectedIndex() != -1) {
				selectedTabTitle = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
	            // Because of short-circuiting, checkUserLock runs only when the tab and the type
	            // both match.
	            if(selectedTabTitle.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView"))
	        		&& objectType.equals("ENOVIA_VPMPartVersion") && myView.checkUserLock())
	        		setValid( true );
	        	else
	    			setValid( false );
	        }
		}

	}

	 public void stateChanged(ChangeEvent ev)
	{
        // Runs only after "InitCmdHeader" has registered this listener, so myMainTable and
        // objectType are already set.
        if(myMainTable.getSelectedIndex() != -1) {
			selectedTabTitle = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
            if(selectedTabTitle.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")) && objectType.equals("ENOVIA_VPMPartVersion") && myView.checkUserLock())
			    setValid( true );
		    else
			    setValid( false );
		}
    }
}
