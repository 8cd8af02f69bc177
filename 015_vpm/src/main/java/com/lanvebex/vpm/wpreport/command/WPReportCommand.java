package com.lanvebex.vpm.wpreport.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.UUIDServices;
import com.lanvebex.vpm.wpreport.model.WPReportModel;
import com.lanvebex.vpm.wpreport.view.WPReportView;

/**
 * One report process per instance. The model is built with the command, but the view only exists
 * once handlePortalURL has accepted every selected node, so the wizard's buttons cannot fire
 * before that.
 */
public class WPReportCommand extends Command implements java.awt.event.ActionListener, java.beans.PropertyChangeListener, PortalURLHandler
{
  private String       m_reportName = null;
  private WPReportModel m_reportModel;
  private WPReportView  m_reportView;
  private XNode m_xnodes[];
  private com.lanvebex.vpm.infra.ENOVTrace m_trace = com.lanvebex.vpm.infra.ENOVTrace.getInstance("WPReports");
  private static final String CATPRODUCT_TYPE = "application/catiaV5-Product";
  private static final String CATPART_TYPE = "application/catiaV5-Part";

   /**
    * <p>
    * Default constructor used by JavaBeans. Sets the active CATlet as the
    * master and initializes the model array.
    * </p>
    */
  public WPReportCommand()
  {
    m_trace.println("WPReportCommand::WPReportCommand()");
    // The master is whichever CATlet is active when the bean is created. Later saves run under
    // this same master.
    setMasterCATlet(ApplicationController.getInstance().getActiveCATlet());
    initializeModels();
  }

   /**
    * <p>
    * Initializes the CATlet model array with the report model.
    * </p>
    *
    */
  private void initializeModels()
  {
    m_trace.println("WPReportCommand::initializeModels()");
    // There is exactly one model. WPReportModel rejects a null command, so it must be built with
    // this instance.
    models=new com.lanvebex.catweb.base.catlet.model.Model[1];
    m_reportModel=new WPReportModel(this);
    models[0]=(com.lanvebex.catweb.base.catlet.model.Model)m_reportModel;
  }

   /**
    * <p>
    * Init'ed CATlet Views associated with this Command. The view presents the
    * information for the components selected. There is one Report process
    * managed per Command instance.
    * </p>
    *
    */
  private void initializeViews()
  {
    m_trace.println("WPReportCommand::initializeViews()");
    // There is exactly one view. It is created only after every node passes validation, and
    // m_reportView stays null until then.
    views=new com.lanvebex.catweb.base.catlet.view.ViewInterface[1];
    m_reportView=new WPReportView(this);
    views[0]=(com.lanvebex.catweb.base.catlet.view.ViewInterface)m_reportView;
    // This command is the only listener, so every wizard button reaches actionPerformed.
    m_reportView.addActionListener(this);
  }

   /**
    * <p>
    * Standard CATlet cleanup method override
    * </p>
    */
  public void cleanup()
  {
    m_trace.println("WPReportCommand::cleanup()");
  }

   /**
    * <p>
    * Standard CATlet initialize method override
    * </p>
    */
  public void initialize()
  {
    m_trace.println("WPReportCommand::initialize()");
  }

   /**
    * <p>
    * Standard CATlet start() method override
    * </p>
    */
  public void start()
  {
    m_trace.println("WPReportCommand::start()");
  }

   /**
    * <p>
    * Standard CATlet stop() method override
    * </p>
    */
  public void stop()
  {
    m_trace.println("WPReportCommand::stop()");
  }

   /**
    * <p>
    * Handler for send to report process. It is assumed that this method will be
    * called from a search results page with some nodes listed and selected.
    * URLs with the same UUID are reduced to one, each remaining URL is resolved
    * to its node and checked to be a document. Then the view is initialized and
    * asks for the report name.
    * </p>
    *
    * @param ul_arg array of PortalURLs having valid UUIDs in the case of a
    *        Search Result page
    */
  public void handlePortalURL(PortalURL[] ul_arg)
  {
    m_trace.println("WPReportCommand::handlePortalURL(PortalURL[])");
    // A null or empty selection is an internal error, not a user message, so it throws instead of
    // showing a dialog.
    if ((ul_arg==null) || (ul_arg.length <= 0))
    {
       throw new IllegalArgumentException(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.portal.urls"));
    }
    // Duplicates go first, so each document appears once in m_xnodes and in the report XML. For
    // example, UUIDs A, B, A give an array of 2: A, B.
    ul_arg=removeRedundantUrls(ul_arg);
    m_xnodes=new XNode[ul_arg.length];
    for (int i=0;i < m_xnodes.length; i++)
    {
          // Each URL is resolved to its server node by UUID. If the server call throws, it comes
          // back as a RuntimeException from the model.
          m_xnodes[i]=m_reportModel.getXNode(EnoviaURL.getUUID(ul_arg[i]));
          // The first node that is not a document stops the whole process. m_xnodes is left partly
          // filled and no view is created.
          if (!validSendToNode(m_xnodes[i]))
            return;
    }
    initializeViews();
    m_reportView.askReportName();
   }

  private boolean validSendToNode(XNode xnode)
  {
    m_trace.println("WPReportCommand::validSendToNode(XNode)");
    // Only document revisions can be sent, and the type name is compared case-insensitively. Any
    // other type shows a non-acknowledged message and rejects the selection.
    if ( !xnode.Type.equalsIgnoreCase("ENOVIA_VPMDocumentRevision") )
    {
      com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("wpreport.send.to.error"));
      return false;
    }
    return true;
  }

  /**
   * Returns the URLs without duplicate UUIDs, keeping the first occurrence.
   */
  private PortalURL[] removeRedundantUrls(PortalURL[] ul_arg)
  {
    m_trace.println("WPReportCommand::removeRedundantUrls(PortalURL[])");
    boolean addFlag = true;
    java.util.Vector v1 = new java.util.Vector();
    java.util.Vector v2 = null;
    java.util.Enumeration e = null;
    // A single URL cannot have duplicates, so the same array is returned as it was passed in.
    if (ul_arg.length == 1)
    {
	    return ul_arg;

    }
    for (int i = 0; i < ul_arg.length; i++)
    {
      // v2 is the same vector as v1. Each URL is checked against the URLs kept so far, which keeps
      // the input order and the first occurrence of each UUID.
      v2 = v1;
      e = v2.elements();
      while(e.hasMoreElements())
      {
        if(UUIDServices.compareOctetSeq(EnoviaURL.getUUID((PortalURL)e.nextElement()),EnoviaURL.getUUID(ul_arg[i])))
        {
	        addFlag = false;
		    break;
        }
      }
      if(addFlag)
      {
        v1.addElement(ul_arg[i]);
      }
      // The flag is reset so that a match on one URL does not drop the next one.
      addFlag = true;
    }
    PortalURL[] someURLs = new PortalURL[v1.size()];
    int count = 0;
    for(e = v1.elements();e.hasMoreElements();)
    {
	    someURLs[count++] = (PortalURL)e.nextElement();
    }
    return someURLs;
  }

   /**
    * <p>
    * Standard PropertyChangeListener method override
    * </p>
    *
    */
  public void propertyChange(java.beans.PropertyChangeEvent param1)
  {
    m_trace.println("WPReportCommand::propertyChange(PropertyChangeEvent)");
  }

   /**
    * <p>
    * ActionListener handler that reacts to the button that was pushed: step 2
    * reads the report name and asks for queries and template, finish and
    * step 3 submit the report, save now saves the session.
    * </p>
    *
    */
  public void actionPerformed(java.awt.event.ActionEvent newarg)
  {
    m_trace.println("WPReportCommand::actionPerformed(ActionEvent)");
    if (newarg.getActionCommand()==VpmLanguage.VPMProductEditorRB.getString("wpreport.step2.button"))
    {
      m_reportName=m_reportView.getReportName();
      // A null name keeps the wizard on the name step.
      if (m_reportName!=null)
      {
        m_reportView.askQueriesAndTemplate();
      }
    }
    else if (newarg.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.finish.button") || newarg.getActionCommand() == VpmLanguage.VPMProductEditorRB.getString("wpreport.step3.button"))
    {
        submitReport();
    }
    else if (newarg.getActionCommand()==VpmLanguage.VPMProductEditorRB.getString("wpreport.save.now"))
    {
      m_reportModel.saveSession();
    }
  }

  private void submitReport()
  {
    m_trace.println("WPReportCommand::submitReport()");

    // A report needs at least one selected query or a template with an embedded query. A null
    // template counts as no embedded query.
    if ((m_reportView.getQueryDocSelections().length > 0) || (m_reportModel.IsWPQueryEmbedded(m_reportView.getTemplateDocSelection())))
    {
      if (!m_reportModel.sendReportToServer(m_xnodes,m_reportView.getTemplateDocSelection(),m_reportView.getQueryDocSelections(),m_reportName))
      {
        // A failed send closes the wizard without saving the session. The server error has already
        // been shown by the model.
        m_reportView.close();
	return;
      }
    }
    else
    {
      // With no query, the wizard returns to query selection and keeps the name and nodes, so a
      // later finish can submit again.
      m_reportView.errorNoQuery();
      m_reportView.selectQueries();
      return;
    }
    // The session is saved only after a successful send.
    m_reportView.close();
    m_reportView.saveSession();
  }
}
