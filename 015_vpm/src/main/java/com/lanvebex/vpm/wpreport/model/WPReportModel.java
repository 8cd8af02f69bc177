/*
 * Serves the work-package report command: it resolves document UUIDs to XNodes, asks the server
 * whether a template embeds a query, builds an XML description for each document and sends the
 * report creation request, and saves the session through a commit command. Each server call
 * creates a named command through ENOVAppCommandFactory, fills positional parameters "Param0",
 * "Param1" and so on, and executes it. When execute returns false an error dialog is shown, and
 * any exception is rethrown as a RuntimeException with a localized message. The owning command
 * must be set before saveSession runs, because the commit command takes its master CATlet from it.
 */
package com.lanvebex.vpm.wpreport.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.CommitProductEditorCommand;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

public class WPReportModel extends com.lanvebex.catweb.base.catlet.model.Model
{
  /**
   * Owning command; the one-argument constructor and setCommand never store null here, and
   * saveSession(Command) reads its master CATlet.
   */
  private com.lanvebex.catweb.base.catlet.command.Command m_command;
  /**
   * Server command names passed to ENOVAppCommandFactory.createCommand; their parameter and result
   * names must match what each call below sets and reads.
   */
  private static final String SINGLE_IDL_GETXNODE="VDPGetXNode";
  private static final String SINGLE_IDL_CREATEWPREPORT="VDPFolderCreateWPReports";
  private static final String SINGLE_IDL_ISQUERYEMBEDDED="VDPFolderIsWPQueryEmbedded";

  /**
   * Tag and attribute names of the report XML: a Report root with an ID attribute, holding DocID
   * with Doc children, TemplateID with one Template, and QueryID with Query children.
   */
  public static class XMLConstants
  {
    public static final String ROOT_XML_TAG="Report";
    public static final String DOC_ID_XML_TAG="DocID";
    public static final String QUERY_DOC_ID_XML_TAG="QueryID";
    public static final String TEMPLATE_DOC_ID_XML_TAG="TemplateID";
    public static final String QUERY_XML_TAG="Query";
    public static final String TEMPLATE_XML_TAG="Template";
    public static final String DOC_XML_TAG="Doc";
    public static final String ID_ATTR_TAG="ID";
    public static final String UUID_ATTR_TAG="UUID";
    public static final String DOC_NAME_ATTR_TAG="DocumentName";
    public static final String QUERY_NAME_ATTR_TAG="QueryDocName";
    public static final String TEMPLATE_NAME_ATTR_TAG="TemplateDocName";
  }

  ENOVTrace m_trace=ENOVTrace.getInstance("WPReports");

  /**
   * Leaves m_command null; setCommand must follow before saveSession is used.
   */
  public WPReportModel()
  {
    m_trace.println("WPReportModel::WPReportModel()");
  }

  public WPReportModel(com.lanvebex.catweb.base.catlet.command.Command command)
  {
    this();
    m_trace.println("WPReportModel::WPReportModel(Command)");
    // A null command fails construction here with an InstantiationError, before setCommand would
    // throw its own IllegalArgumentException.
    if (command==null)
      throw new InstantiationError(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.init"));
    setCommand(command);
  }

   /**
    * Resolves one UUID through VDPGetXNode, passing the bytes as an octet list and an empty second
    * parameter, and reads the node from "Result". Returns null only when the server reports
    * failure; a null uuid is rejected before any server call.
    */
   public XNode getXNode(byte[] uuid) {
    m_trace.println("WPReportModel::getXNode(byte[])");
    XNode retValue=null;
    if (uuid==null)
      throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
    try
    {
      ENOVIAppCommand command=ENOVAppCommandFactory.createCommand(SINGLE_IDL_GETXNODE);
      ((ENOVIBaseCommand)command).setParameter("Param0",new CATOctetList(uuid));
      ((ENOVIBaseCommand)command).setParameter("Param1","");
      if (!command.execute())
      {
        VpmUtilities.displayVPMErrorDialog(command.getMessages());
        CommonSupport.hideWaitingCursor();
        return null;
      }
      // The waiting cursor is hidden on every exit: failure, exception and success.
      retValue=command.getXNodeResult("Result");
    }
    catch (Exception e)
    {
      CommonSupport.hideWaitingCursor();
      String msg=MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"),e.getMessage());
      throw new RuntimeException(msg);
    }
    CommonSupport.hideWaitingCursor();
    return retValue;
  }

  /**
   * Asks the server whether the template document embeds a work-package query. A null node skips
   * the server call and yields false, as does a failed call after its error dialog.
   */
  public boolean IsWPQueryEmbedded(XNode node)
  {
    m_trace.println("WPReportModel::IsWPQueryEmbedded(XNode)");
    ENOVIAppCommand command;
    boolean isEmbedded=false;
    if (node!=null)
    {
      try
      {
        command=ENOVAppCommandFactory.createCommand(SINGLE_IDL_ISQUERYEMBEDDED);
        command.setXNodeParameter("Param0",node);
        if (!command.execute())
        {
          VpmUtilities.displayVPMErrorDialog(command.getMessages());
          CommonSupport.hideWaitingCursor();
          return false;
        }
        isEmbedded=((ENOVIBaseCommand)command).getBooleanResult("Result");
      }
      catch (Exception e)
      {
        CommonSupport.hideWaitingCursor();
        String msg=MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"),e.getMessage());
        throw new RuntimeException(msg);
      }
    }
    CommonSupport.hideWaitingCursor();
    return isEmbedded;
  }

  /**
   * Creates the report on the server from the documents (Param0), the report ID (Param1), one XML
   * string per document (Param2) and the report name (Param3). Returns the execute result; false
   * means the error dialog has already been shown.
   */
  public boolean sendReportToServer(XNode[] xnodes,XNode template,XNode[] queries,String reportName)
  {
    m_trace.println("WPReportModel::sendReportToServer(XNode[], XNode, XNode[])");
    boolean result=false;
    try
    {
      ENOVIAppCommand command=ENOVAppCommandFactory.createCommand(SINGLE_IDL_CREATEWPREPORT);
      // Param1 and the root ID attribute of every XML string both come from createReportID, so
      // they always hold the same value.
      command.setXNodeSeqParameter("Param0",xnodes);
      ((ENOVIBaseCommand)command).setParameter("Param1",createReportID(template,queries));
      ((ENOVIBaseCommand)command).setParameter("Param2",new CATStringList(transcribeToXMLStrings(xnodes,template,queries)));
      ((ENOVIBaseCommand)command).setParameter("Param3",reportName);
      result=command.execute();
      if (!result)
      {
	      VpmUtilities.displayVPMErrorDialog(command.getMessages());
	      CommonSupport.hideWaitingCursor();
      }
      CommonSupport.hideWaitingCursor();
    }
    catch (Exception e)
    {
      CommonSupport.hideWaitingCursor();
      String msg=MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"),e.getMessage());
      throw new RuntimeException(msg);
    }
    return result;
  }

/**
 * Builds one XML string per document, each with a single Doc entry and the same template and
 * queries; for three documents the result has three strings, index i describing xnodes[i].
 */
public String[] transcribeToXMLStrings(XNode[] xnodes,XNode template,XNode[] queries) throws java.io.IOException
  {
    m_trace.println("WPReportModel::transcribeToXMLStrings(XNode[], XNode, XNode[])");
    String[] results=new String[xnodes.length];
    for (int i=0;i<xnodes.length;i++)
    {
      XNode[] nodes=new XNode[1];
      nodes[0]=xnodes[i];
      results[i]=transcribeToXMLString(nodes, template, queries);	
    }
    return results   ;
  }

  /**
   * Builds the DOM tree: root Report, then DocID, TemplateID and QueryID in that order. A null
   * document array or template, or an empty document array, is rejected; an empty query array
   * gives an empty QueryID element.
   */
  public org.w3c.dom.Document transcribeToXMLDoc(XNode[] xnodes,XNode template,XNode[] queries)
  {
    m_trace.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");
    if ((xnodes==null) || (template==null))
      throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
    if (xnodes.length==0)
      throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.zero.length.args.method"));
    org.w3c.dom.Document document=null;
    document=XMLServices.getInstance().createDocumentImpl();
    // The root is appended to the document before its children are added, so all elements belong
    // to the same document.
    org.w3c.dom.Node rootNode=createRootElement(document,template,queries);
    document.appendChild(rootNode);
    rootNode.appendChild(createDocsElement(document,xnodes));
    rootNode.appendChild(createTemplateDocElement(document,template));
    rootNode.appendChild(createQueryDocsElement(document,queries));
    return document;
  }

  /**
   * Serializes the DOM into a byte buffer with XMLWriter and decodes it as UTF-8; the buffer is
   * closed in the finally block even when building or writing fails, and the IOException reaches
   * the caller.
   */
  public String transcribeToXMLString(XNode[] xnodes,XNode template,XNode[] queries) throws java.io.IOException
  {
    m_trace.println("WPReportModel::transcribeToXML(XNode[], XNode, XNode[])");
    String xmlString=null;
    ByteArrayOutputStream bufferOS=null;
  	try
 	{
      bufferOS=new ByteArrayOutputStream();
      XMLWriter xmlWriter=new XMLWriter(bufferOS);
      org.w3c.dom.Document document=transcribeToXMLDoc(xnodes,template,queries);
      xmlWriter.print(document);
      xmlString=bufferOS.toString("UTF-8");
 	}
  	finally
  	{
  		if (bufferOS!=null)
      		bufferOS.close();

  	}
    m_trace.println("WPReportModel::transcribeToXML returning: "+xmlString);
    return xmlString;

  }

  private org.w3c.dom.Element createRootElement(org.w3c.dom.Document document,XNode template,XNode[] queries)
  {
    m_trace.println("WPReportModel::createRootElement(Document, XNode, XNode[])");
    org.w3c.dom.Element rootElement=null;
    rootElement=document.createElement(XMLConstants.ROOT_XML_TAG);
    rootElement.setAttribute(XMLConstants.ID_ATTR_TAG,createReportID(template,queries));
    return rootElement;
  }

  /**
   * Joins the template UUID and each query UUID with "+"; with template string T and queries Q1
   * and Q2 the ID is "T+Q1+Q2", and with no queries it is just "T".
   */
  private String createReportID(XNode template,XNode[] queries)
  {
    StringBuffer buf=new StringBuffer();
    buf.append(UUIDServices.seqToString(template.getUUID()));
    for (int i=0;i<queries.length;i++)
    {
	    buf.append("+");
	    buf.append(UUIDServices.seqToString(queries[i].getUUID()));
    }
    return buf.toString();
  }

  /**
   * One Doc element per node, carrying its UUID string and name, in array order.
   */
  private org.w3c.dom.Element createDocsElement(org.w3c.dom.Document document,XNode[] xnodes)
  {
    m_trace.println("WPReportModel::createDocsElement(Document, XNode[])");
    org.w3c.dom.Element docsIDEl=null;
    docsIDEl=document.createElement(XMLConstants.DOC_ID_XML_TAG);
    org.w3c.dom.Element docEl=null;
    String uuid=null;
    for(int i=0;i<xnodes.length;i++)
    {
      uuid=UUIDServices.seqToString(xnodes[i].getUUID());
      docEl=document.createElement(XMLConstants.DOC_XML_TAG);
      docEl.setAttribute(XMLConstants.UUID_ATTR_TAG,uuid);
      docEl.setAttribute(XMLConstants.DOC_NAME_ATTR_TAG,xnodes[i].getName());
      docsIDEl.appendChild(docEl);
    }
    return docsIDEl;
  }

  /**
   * One Query element per query node with its UUID string and query document name, in array order.
   */
  private org.w3c.dom.Element createQueryDocsElement(org.w3c.dom.Document document,XNode[] queries)
  {
    m_trace.println("WPReportModel::createQueryDocsElement(Document, XNode[])");
    org.w3c.dom.Element queryDocsIDEl=null;
    queryDocsIDEl=document.createElement(XMLConstants.QUERY_DOC_ID_XML_TAG);
    org.w3c.dom.Element queryDocEl=null;
    String uuid=null;
    for(int i=0;i<queries.length;i++)
    {
      uuid=UUIDServices.seqToString(queries[i].getUUID());
      queryDocEl=document.createElement(XMLConstants.QUERY_XML_TAG);
      queryDocEl.setAttribute(XMLConstants.UUID_ATTR_TAG,uuid);
      queryDocEl.setAttribute(XMLConstants.QUERY_NAME_ATTR_TAG,queries[i].getName());
      queryDocsIDEl.appendChild(queryDocEl);
    }
    return queryDocsIDEl;
  }

  /**
   * Wraps the single Template element, with UUID and template name, inside TemplateID.
   */
  private org.w3c.dom.Element createTemplateDocElement(org.w3c.dom.Document document,XNode template)
  {
    m_trace.println("WPReportModel::createTemplateDocElement(Document, XNode)");
    org.w3c.dom.Element templateIDEl=null;
    templateIDEl=document.createElement(XMLConstants.TEMPLATE_DOC_ID_XML_TAG);
    String uuid=UUIDServices.seqToString(template.getUUID());
    org.w3c.dom.Element templateDocEl=document.createElement(XMLConstants.TEMPLATE_XML_TAG);
    templateDocEl.setAttribute(XMLConstants.UUID_ATTR_TAG,uuid);
    templateDocEl.setAttribute(XMLConstants.TEMPLATE_NAME_ATTR_TAG,template.getName());
    templateIDEl.appendChild(templateDocEl);
    return templateIDEl;
  }

  /**
   * Final so the constructor's call cannot be overridden; null is rejected, so the field only
   * changes to another command.
   */
  public final void setCommand(com.lanvebex.catweb.base.catlet.command.Command command)
  {
    m_trace.println("WPReportModel::setCommand(Command)");
    if (command==null)
      throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
    m_command=command;
  }

  public final com.lanvebex.catweb.base.catlet.command.Command getCommand()
  {
    m_trace.println("WPReportModel::getCommand()");
    return m_command;
  }


    /**
     * Chooses CommitProductEditorCommand when the active CATlet is a VpmApplicationCATlet,
     * otherwise CommitModelCommand, then runs it.
     */
    public void saveSession()
  {
    m_trace.println("WPReportModel::saveSession()");
    com.lanvebex.catweb.base.catlet.command.Command newCommand=null;
    newCommand=inProductEditor() ? (com.lanvebex.catweb.base.catlet.command.Command)new CommitProductEditorCommand() : (com.lanvebex.catweb.base.catlet.command.Command)new CommitModelCommand();
    saveSession(newCommand);
  }

  private boolean inProductEditor()
  {
    m_trace.println("WPReportCommand::inProductEditor()");
    boolean inPE=false;
    if (com.lanvebex.catweb.portalDesktop.catlet.ApplicationController.getInstance().getActiveCATlet() instanceof com.lanvebex.vpm.product.catlet.VpmApplicationCATlet)
      inPE=true;
    return inPE;
  }

  /**
   * The listener is added before start so a "Completed" event raised while the command runs is not
   * missed; it then stops the command. The master CATlet is copied from m_command before
   * initialize and start, which run in that order.
   */
  private void saveSession(final com.lanvebex.catweb.base.catlet.command.Command saveCommand)
  {
    m_trace.println("WPReportModel::saveSession(Command)");
    saveCommand.addCommandListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        // Only the "Completed" property stops the commit command; other property changes are
        // ignored.
        if (evt.getPropertyName().equals("Completed"))
        {
          saveCommand.stop();
        }
      }
    });
    saveCommand.setMasterCATlet(m_command.getMasterCATlet());
    saveCommand.initialize();
    saveCommand.start();
  }
}
