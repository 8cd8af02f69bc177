package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.awt.event.ActionListener;

/**
 * The purpose of this class is to manage the display (enabled/disabled) of a menu button to launch the editor. <br>
 */
public class  EditorLaunchCommandHeader extends SendToEditorCommandHeader implements ActionListener, DocumentEventListener
{
    private DocumentModel docModel = null;  
    private DocCATlet docCatlet = null;
    
    /**
     * <br>Role: Establishes the master CATlet and registers the listeners.
     * <br>Input parameters:
     * <br><b>- a CATlet.</b>
    */    
    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        docCatlet = (DocCATlet)getMasterCATlet();

        // The model listener is registered only when both the CATlet and its model are present.
        if( docCatlet != null )
            docModel = docCatlet.getDocumentModel();
        if( docModel != null )
        {    
            docModel.addDocumentEventListener(this);
        }

        // Double-clicks in the document view reach this header as an ActionListener; cleanup
        // removes this listener.
        docCatlet.getDocumentView().addDblClickListener(this);

        // Starts disabled until a selection event arrives.
        setValid(false);
    }
        
    /**
    * Returns the data sources of the selected documents, or null if a Primary or Secondary node is selected.
    */    
    public EnovDataSource[] getSelectedDocuments()         
    {         
        SendToTrace.println("getSelectedDocuments() in EditorLaunchCommandHeader");

        DocTreeNode[] selObjects = docModel.getSelectedNodes2();
        EnovDataSource[] selDS = new EnovDataSource[selObjects.length];

        for( int i = 0; i < selObjects.length; i++ )
        {
            selDS[ i ] = selObjects[ i ].getDataSource();
            // A Primary or Secondary node anywhere in the selection makes the whole result null,
            // discarding data sources already gathered.
            if( selObjects[ i ].getXNode().Type.equals("Primary")
            ||  selObjects[ i ].getXNode().Type.equals("Secondary"))
            {
                System.out.println("Selected node either Primary or Secondary, there are no editors for it");
                return( null );
            }
            // The node dump runs only while tracing is active.
            if( SendToTrace.getActive() && selObjects[i].getXNode() != null )
                 VpmUtilities.dumpXNode(selObjects[i].getXNode());
        }
        
        return( selDS );
    }

    /**
    * Cleans up the CATlet.
    */        
    public void cleanup()
    {
        // Removes both listeners added in setMasterCATlet, after the superclass cleanup.
        super.cleanup();
        docModel.removeDocumentEventListener(this);
        docCatlet.getDocumentView().removeDblClickListener(this);
    }
    
   
    /**
     * <br>Role: Updates the valid state according to the document event.
     * <br>Input parameters:
     * <br><b>- a DocumentEvent.</b>
    */    
    public void documentPerformed(DocumentEvent docEvt)
    {
        System.out.println("Document performed");
        switch(docEvt.getType())
        {
            case 3 : // node selected
                System.out.println("node_selected");
                // Any selection event enables the button whatever the node types; Primary and
                // Secondary nodes are filtered later in getSelectedDocuments.
                setValid(true);
                break;

            case 4 :
                setValid(false);
                break;
        }
    }
}
