package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class BookmarkCommandHeader extends CmdHeader implements PropertyChangeListener
{

    /**
     * The current catlet
     */
    private VPMSheetEditorCATlet catlet;

    /**
     * Constructor, Command disabled until a selection exists
     */
    public BookmarkCommandHeader()
    {
        super();
        this.catlet = null;
        // Valid but disabled; only a rowSelection event can enable it.
        setValid(true);
        setEnabled(false);
    }

    /**
     * sets the catlet reference.
     */
    public void setMasterCATlet(ICATlet aCATlet)
    {
        // The superclass is set first; the catlet cast and listener registration depend on it.
        super.setMasterCATlet(aCATlet);
        //Get a reference to the catlet
        this.catlet = (VPMSheetEditorCATlet) aCATlet;
        // Registers this header as listener on the sheet editor
        ((JComponent) catlet.getSheetEditor()).addPropertyChangeListener(this);

    }

    /**
     * Set all initializations to the left catlet in order to support close.
     */
    public void cleanup()
    {
        // Throws if setMasterCATlet was never called, since catlet is still null.
        super.cleanup();
        ((JComponent) catlet.getSheetEditor()).removePropertyChangeListener(this);
    }

    // Implementation method

    protected boolean isBookmarkable(String type)
    {
        boolean result = false;
        if (type != null)
        {
            // The type is looked up as an extension; it is bookmarkable only if the portal
            // registry has MIME types for it. A null type is never bookmarkable.
            result = (PortalRegistry.getMIMETypesForExtension(type) != null);
        }

        return result;
    }

    /**
     * Updates the enabled state of the command when the row selection changes.
     */
    public void propertyChange(PropertyChangeEvent aVet)
    {
        // Other property events leave the enabled state unchanged.
        if (aVet.getPropertyName().equals("rowSelection"))
        {
            // Handlling Enable state of this Command
            // If current selection is not empty then enable the command when all types are bookmarkable
            if ((catlet.getSheetEditor().getSelectedXNodes() != null)
                    && (catlet.getSheetEditor().getSelectedXNodes().length > 0))
            {

                // For all selection check valid Type
                boolean valid = true;
                // Every selected row must be bookmarkable; rows of types "A" (mapped) and "B"
                // (unmapped) disable the command.
                XNode[] rows = catlet.getSheetEditor().getSelectedXNodes();
                for (int i = 0; i < rows.length; i++)
                {
                    if (!isBookmarkable(rows[i].Type))
                    {
                        valid = false;
                        break;
                    }
                }
                this.setEnabled(valid);
                return;
            } // If no current selection then disable the command
            else
                setEnabled(false);
        }
    }

}
