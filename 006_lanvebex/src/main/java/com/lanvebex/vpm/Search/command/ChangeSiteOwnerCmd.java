/*
 * Lets the user move ownership of the objects selected in a search result list to another site.
 * start reads the master CATlet's current selection, asks the query model which external sites are
 * authorized for it, and either reports that there are none or opens an OK/Cancel dialog listing
 * them. Pressing OK sends the chosen site and the stored selection to the query model. Success is
 * reported in the status bar and the command deselects itself. initialize must run before start,
 * because start reads models[0] and views[0].
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

public class ChangeSiteOwnerCmd
    extends Command
    implements ActionListener
{
    // For notifications

    private EventListenerList listenerList = new EventListenerList();
    /**
     * Kept as a field because start fills it from the CATlet and the OK handler later sends these
     * same objects to the server through changeSiteOwnerOnServer.
     */
    private Vector selection = new Vector();
    /**
     * Set only in start; actionPerformed reads the dialog's OK button and panel, so it relies on
     * start having opened the dialog.
     */
    protected OKCancelCommandDialog _Dialog;
    protected MultiSitePanel _MultiSitePanel;

    public void initialize()
    {

        // Create Views: search result view which displays the result set 

        views = new ViewInterface[1];
        views[0] = (SearchResultView) getMasterCATlet().getView();

        // Create models:  one to perform the search on and one to communicate 
        // with the server about the changeover of the site owner

        models = new Model[2];

        models[0] = (VPMQueryModel) getMasterCATlet().getModel();

        // The second model is built from the CATlet's client id and server host.
        models[1] = new ContextModel(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());

    }

    public void stop()
    {
        return ;
    }

    public void cleanup()
    {
        return ;
    }

    public void suspend()
    {
        return ;
    }

    public void resume()
    {
        return ;
    }


    public void start()
    {
        selection = ((SearchResultCATlet) getMasterCATlet()).getCurSelection();
        // A null or empty selection ends start quietly, with no dialog and no command event.
        if ( (selection == null) || (selection.size() == 0) )
        {
            return;
        }
        String[] listOfPossiblesSites = ((VPMQueryModel) models[0]).getListOfAuthorizedExternalSites(selection);
    	// When no site is authorized, the user gets a message and UNSELECTED is fired, so the
    	// command does not stay active without a dialog.
    	if ( (listOfPossiblesSites == null) || (listOfPossiblesSites.length == 0))
    	{
	    JOptionPane.showMessageDialog(views[0].getGUI(), VpmLanguage.VPMQueryRB.getString("ChangeSiteOwnerCmd.NoExternalSiteMsg"));
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));	    
	    return;
        }
	_Dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getName());	
	// OK events come back to this command's actionPerformed, and closing the dialog is tied to
	// stopping this command.
	_Dialog.OKButton.addActionListener(this);
        _Dialog.stopCommandOnClose(this);
	// The panel is kept in a field so that actionPerformed can read the chosen site from its list.
	_Dialog.add("Center", _MultiSitePanel = new MultiSitePanel(this, listOfPossiblesSites));
        _Dialog.linkToComponent((Component) getMasterCATlet());
        _Dialog.centerDialog();
        _Dialog.show();
	
    }

    /**
     * Dialog body: a wrapped instruction text above a single-selection list of the authorized
     * sites.
     */
    static class MultiSitePanel extends JPanel
    {
    
	public JList jlistAttributs;
	private final ChangeSiteOwnerCmd cmd;
    	
	public MultiSitePanel(ChangeSiteOwnerCmd parentCmd, String[] listOfPossiblesSites)
        {
            cmd = parentCmd;
	    setSize(new Dimension(473, 417));
            setPreferredSize(new Dimension(393, 372));
            setMinimumSize(new Dimension(393, 372));
            setBounds(new Rectangle(32, 80, 473, 417));
            setLocation(new Point(32, 80));

	    JTextArea textArea1 = new JTextArea("please choose a site\nIt will be the new owner of the selected object(s)");
            textArea1.setLineWrap(true);
            textArea1.setWrapStyleWord(true);
            textArea1.setPreferredSize(new Dimension(361, 50));
            textArea1.setMinimumSize(new Dimension(361, 50));
            textArea1.setMaximumSize(new Dimension(393, 372));
            add(textArea1);

	    jlistAttributs = new JList(listOfPossiblesSites);
            jlistAttributs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jlistAttributs.setPreferredSize(new Dimension(361, 181));
            jlistAttributs.setMinimumSize(new Dimension(361, 181));
            // start builds this panel only when there is at least one site, so index 0 exists and
            // OK yields a site even if the user never touches the list.
            jlistAttributs.setSelectedIndex(0);

	    JScrollPane scroll = new JScrollPane(jlistAttributs);
	    add(scroll);
	    EtchedBorder eb = new EtchedBorder();
            String stitle = new String( "Available Sites" );
            TitledBorder tb = new TitledBorder(eb, stitle);
            // The titled border goes on the list itself, not on the surrounding scroll pane.
            jlistAttributs.setBorder(tb);
	}

    }

    /**
     * Passes the selection stored by start and the chosen site to the query model, and returns the
     * model's success flag unchanged.
     */
    private boolean changeSiteOwnerOnServer(String newSiteOwner)
    {
	boolean result = false;
	result = ((VPMQueryModel)models[0]).changeSiteOwner(selection, newSiteOwner);
	return result;
    }

    public void actionPerformed(ActionEvent e)
    {
	String selectedValue;
 
        // Only the OK button is acted on; events from any other source are ignored.
        if (e.getSource().equals(_Dialog.OKButton))
        {

	    // read the dialog
	    selectedValue = (String)_MultiSitePanel.jlistAttributs.getSelectedValue();
	    System.out.println(selectedValue);

	    // On success the status bar reports the change and UNSELECTED ends the command. On failure
	    // only a status message is shown and the command is not deselected.
	    if (changeSiteOwnerOnServer(selectedValue)) // From the client to the server
	    {
	        getMasterCATlet().displayStatusBarMessage("Owner of the site changed");
	        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    }
	    else
	    {
	        getMasterCATlet().displayStatusBarMessage("Owner of the site not changed");
	    }

        }
    }

}
