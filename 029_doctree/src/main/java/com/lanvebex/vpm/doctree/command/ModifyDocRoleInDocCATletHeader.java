package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * User Command to change the role of a Document in the tree..
 * Requires a set of initialize, cleanup, resume, start, suspend, and stop functions.
 */
public class ModifyDocRoleInDocCATletHeader extends CmdHeader
                                    implements DocumentEventListener
{

    /*
    * The selected node by the user
    */
    private DocTreeNode    selectedNode;


    /**
     * Item to Trace Doc informations
     */
    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");


    /**
     * set up the Models and Views for it to use.
     * @param cAT the CATlet this command is embedded in.
     */
    public void setMasterCATlet(ICATlet cAT)
    {
        // Calling super first makes getMasterCATlet() return cAT for the lines below.
        super.setMasterCATlet(cAT);

        // This registration is paired with the removal in cleanup().
        if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
       ((DocCATlet)getMasterCATlet()).getDocumentModel().
                            addDocumentEventListener(this);

        DocTreeNode[] selectedNodes = ((DocCATlet)getMasterCATlet()).
                                          getDocumentModel().getSelectedNodes2();

        // Only the first selected node is tracked.
        if(selectedNodes != null) selectedNode = selectedNodes[0];

        setValidation();
    }


    /**
     * Called when the CmdHeader must unregister from things it listens to
     */
     public void cleanup()
     {
          if( ((DocCATlet)getMasterCATlet()).getDocumentModel() !=null )
          ((DocCATlet)getMasterCATlet()).getDocumentModel().
                             removeDocumentEventListener(this);

     }


    /**
     * Updates the state of the Command Header.
     */
     private void setValidation()
     {
        // Starts disabled, so every early return leaves the command unavailable.
        setEnabled(false);

        if(selectedNode != null)
        {
            DocTreeNode parentNode = (DocTreeNode)((DefaultMutableTreeNode)selectedNode).
	                                    getParent();

            XNode child = selectedNode.getXNode();

            // The upper-cased current user is compared as-is with the stored lockUser values. A
            // lower-case stored value never matches.
            XNode root = ((DocCATlet)getMasterCATlet()).
                             getDocumentModel().getOrigin();

            // Position lock: the current user must hold the lock on the root
            String user = ENOVTypesManager.getCurrentUser().toUpperCase();

            //If the root is instance
            if ( ( root!=null ) && ( (root.Type.equals("ENOVIA_VPMPartVersion")) || (root.Type.equals("VPMBOPartInstance")) ) )
            {
                boolean mod1 = user.equals( VpmUtilities.getAttributeValue( "lockUser",
                                                               "ENOVIA_VPMPartMaster",
                                                               root ) );

                boolean mod2 = user.equals( VpmUtilities.getAttributeValue( "lockUser",
                                                               "ENOVIA_VPMPartVersion",
                                                               root ) );

                // For a part version or part instance root, the user must hold both the master
                // lock and the version lock. If either one is missing, the command stays disabled.
                if( (!mod1) || (!mod2) )
                        return;
            }

            if ((parentNode != null) && (child != null))
            {
                XNode parent = parentNode.getXNode();

                // The command applies only to document revisions whose direct parent is neither a
                // TP folder version nor a TOC version.
                if (parent != null &&
                    (child.Type.equals("ENOVIA_VPMDocumentRevision")) &&
                    (!parent.Type.equals("ENOVIA_VPMTPFolderVersion")) &&
                    (!parent.Type.equals("ENOVIA_VPMTOCVersion")) )
                {
                    setEnabled(true);
                }
            }
        }
    }



    /**
     * Called when the model is changed.
     * @param docEvent an event from the Document Model.
     */
    public void documentPerformed(DocumentEvent docEvent)
    {
        switch(docEvent.getType())
        {
        case 3:
                 // Type 3 carries the new selection. A multiple selection disables the command but
                 // keeps the previous selectedNode.
                 if(docEvent.getNodes() == null || docEvent.getNodes()[0] == null)
                 {
                     selectedNode = null;
                 }
                 else if( docEvent.getNodes().length > 1)
                 {
                    setEnabled(false);
                     break;
                 }
                 else
                 {
                    selectedNode = docEvent.getNodes()[0];
             }
             setValidation();
                 break;

             // Type 4 drops the selection and disables the command.
             case 4:
              selectedNode = null;
             setEnabled(false);
             break;

        default:
        }
    }

    public CmdRep createCtxMenuRep(Container container)
    {
	    if (selectedNode == null)
            return null;

    	// Obtain the default CmdRep from the super model.

        CmdRep cmdRep = super.createCtxMenuRep(container);

        // Add our own text.

        cmdRep.setText(VpmLanguage.VPMProductEditorRB.getString("modDocRole"));

        return cmdRep;
    }
}
