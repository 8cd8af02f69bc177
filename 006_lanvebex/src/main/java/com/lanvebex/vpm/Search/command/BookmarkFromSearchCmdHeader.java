package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.command.BookmarkCmdHeader;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Header of the bookmark command in search results. It is valid only when the first selected row
 * holds an object that may be bookmarked.
 */
public class BookmarkFromSearchCmdHeader
    extends BookmarkCmdHeader
    implements ListSelectionListener
{

    public void setMasterCATlet(ICATlet inTlet)
    {
        super.setMasterCATlet(inTlet);
        // By default, assume the element is not valid.
        // It will be enabled when valid
        setValid(false);
		((SearchResultView)getMasterCATlet().getView()).addSelectionListener
				(this);

        ((VPMQueryModel) getMasterCATlet().getModel()).addPropertyChangeListener(this);
    }

    /**
     * Listeners are removed before super.cleanup(), the reverse of setMasterCATlet, so they come
     * off the same view and model they were added to.
     */
    public void cleanup()
    {
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener
				(this);
        
        ((VPMQueryModel) getMasterCATlet().getModel()).removePropertyChangeListener(this);

        super.cleanup();
    }


    // Observer
    public void valueChanged(ListSelectionEvent event)
    {


        boolean valid = false;

        // Check if the property selection contains an object
        // which can be bookmakable
        int[] selectResults = 
            ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
        
        
        if(selectResults.length > 0)
        {
            // Only the first selected row is checked, even when several rows are selected.
            XNode targetObj = 
                ((VPMQueryModel)getMasterCATlet().getModel()).getXNodeAt(selectResults[0]);
        
            // A null node leaves the command invalid.
            if(targetObj != null)
            {
                // Test if the type of object in the row is authorized.
                if (targetObj.getBaseType().equals("ENOVIA_CFGABLE_OBJECT"))
                {
                    // Configurable objects are never bookmarkable, whatever their type.
                    valid = false;
                }
                else
                {
                    valid = isBookmarkable(targetObj.Type);
                }
            }
        }
        setValid(valid);
        
    }

    /**
     * Enabled state follows only whether something is selected. Validity is set separately in
     * valueChanged.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Check if there is an object selected in the result list page.
        // If there is, enable the command.
        int[] selectResults = 
            ((SearchResultView)getMasterCATlet().getView()).getSelectedResults();
        if(selectResults.length > 0)
            setEnabled(true);
        else
            setEnabled(false);

    }
}
