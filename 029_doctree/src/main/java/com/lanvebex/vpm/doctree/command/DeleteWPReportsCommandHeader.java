/*
 * Enables the delete-reports command only while every selected node is a work-package report that
 * the current user may change. setMasterCATlet registers for document and document-editor events
 * on the catlet's model. Selection and deselection events replace the cached selection, and
 * lock-change editor events revalidate it. The header starts disabled until the first such event.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class DeleteWPReportsCommandHeader extends CmdHeader implements DocumentEventListener, DocumentEditorListener
{

	private DocumentModel		m_model 		= null;
	private DocTreeNode[]		m_selected		= null;
	private StartingModel		m_startModel	= null;

	public DeleteWPReportsCommandHeader()
	{
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);

		if(((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
		{
    		m_model = ((DocCATlet)getMasterCATlet()).getDocumentModel();
    		m_model.addDocumentEventListener(this);
    		m_model.addDocumentEditorListener(this);
    	}

		m_startModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
	}

	public void documentPerformed(DocumentEvent ev)
	{
		switch (ev.getType())
		{
			//Selection
			case 3:
				// The cached nodes are reused by later lock-change events.
				m_selected = ev.getNodes();
				setEnabled(validate());
				break;
			//Deselection
			case 4:
				m_selected = ev.getNodes();
				setEnabled(validate());
				break;

			default:
				break;	
		}//end switch
	}//end documentPerformed()

	public void documentEditorPerformed(DocumentEditorEvent ev)
	{
		switch(ev.getCurrentType())
		{
			// Lock changes can alter isValidWPReport's result without any change in selection.
			case DocumentEditorEvent.CHANGE_LOCK_DOCUMENT:
				setEnabled(validate());
				break;

			default:
				break;		
		}//end switch
	}//end documentEditorPerformed()

    public boolean validate()
    {
        // A null selection disables the command, while an empty array passes because the loop
        // never runs.
        if(m_selected == null)
        {
            return false;
        }
        for(int i = 0; i < m_selected.length; i++)
        {
            // A single failing node disables the command for the whole selection.
            if(!isValidWPReport(m_selected[i]))
            {
                return false;
            }
        }
        return true;
    }

	public boolean isValidWPReport(DocTreeNode docnode)
	{
    if(docnode.isWorkPackageReportDocument()){
      // True only when one of the first two substatus characters is "1", the lock owner matches
      // the current user ignoring case, and both the node's XNode and its origin report
      // isUpdatable above zero. For example, substatus "01" passes the first test.
      return (docnode.getLockStatus().substatus.substring(0,1).equals("1") ||
          docnode.getLockStatus().substatus.substring(1,2).equals("1")) &&
          (docnode.getLockStatus().owner.toLowerCase().equals(
              ENOVTypesManager.getCurrentUser().toLowerCase())&&
              VpmModel.isUpdatable(docnode.getXNode())>0&&
              VpmModel.isUpdatable(docnode.getOrigin())>0);
    }
    else
    {
      return false;
    }
	}//end isValidWPReport()

	public void cleanup()
	{
		m_model.removeDocumentEventListener(this);
		m_model.removeDocumentEditorListener(this);
	}//end cleanup()

}//end DeleteWPReportsCommandHeader
