/*
 * Enables a command only while exactly one report-related node is selected in the document tree,
 * by listening to the DocCATlet's document model.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

public class IsReportSelectedCommandHeader
  extends CmdHeader implements DocumentEventListener
{

  private DocumentModel m_docModel = null;
  private DocCATlet m_docCatlet = null;

  public void documentPerformed(DocumentEvent e)
  {
    switch(e.getType())
    {
      // Type 3 enables only for a single non-null node that passes isEnabled; any other selection
      // leaves the current state unchanged.
      case 3:
        if ((e.getNodes() != null) && (e.getNodes()[0] != null)
            && (e.getNodes().length == 1))
          setEnabled(isEnabled(e.getNodes()[0]));
        break;
      case 4:
        setEnabled(false);
        break;
      // Type 4 and every other event type disable the command.
      default:
        setEnabled(false);
    }
  }


  /**
   * Static, so a node can be tested without a header instance; true for a work-package report
   * document or the reports branch.
   */
  public static boolean isEnabled(DocTreeNode node)
  {
    return node.isWorkPackageReportDocument() || node.isReportsBranch();
  }


  public void setMasterCATlet(ICATlet catlet)
  {
    super.setMasterCATlet(catlet);
    // For a master that is not a DocCATlet no listener is registered, so document events never
    // change this command's state.
    if(catlet instanceof DocCATlet)
    {
      m_docCatlet = (DocCATlet)catlet;
      m_docModel = m_docCatlet.getDocumentModel();
      if(m_docModel != null)
        m_docModel.addDocumentEventListener(this);
    }
  }

}
