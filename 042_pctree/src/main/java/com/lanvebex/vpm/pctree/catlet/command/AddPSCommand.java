/*
 * Creates a product specification under the current product class, in one of two modes fixed when
 * the command is built. When the ENOVIA_R16_IDCARD_PRD_SPEC parameter exists, the GUI, property
 * changes and creation come from CreateSpObjCommand, which hands the built XNode to createObj.
 * Otherwise getGUI builds its own ButtonsPanel, around either a filter panel or a PSView.
 * actionPerformed later swaps the filter panel for a PSView. The text listeners keep OK disabled
 * while the spec ID is empty, and OK passes the form values to ConfigModel. initialize must run
 * before getGUI or actionPerformed, because it sets PRC, PT, catlet and configModel.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.FilterSpecPnlForPS;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.catlet.view.ProductClassDetailPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddPSCommand extends CreateSpObjCommand implements ViewInterface, ActionListener, DocumentListener
{
  private productClass PRC;
  private ButtonsPanel mainPanel;
  private PSView psView;
  private VpmCorbaNode PT;
	private FilterSpecPnlForPS  fltrPnl = null;
	private ConfigModel configModel = null;
  private PCEditorCATlet catlet = null;
  private NormalValue[] _nvs = null;
  private String _domain = new String();
  /**
   * True whenever the parameter is present at all, whatever its value; it is read once per
   * instance and never changed.
   */
  private boolean IDCARD_PRD_SPEC = (CommonSupport.getParameter("ENOVIA_R16_IDCARD_PRD_SPEC") != null);

  public AddPSCommand()
  {
    this(false);
  }
  
  public AddPSCommand( boolean ODTflag )
  {
    super(ODTflag);    
  }
  
  public void initialize()
  {
    System.out.println("IDCARD_PRD_SPEC="+IDCARD_PRD_SPEC);
    super.initialize();
    title = ProductClassLanguage.getWidgetsString("PSView.AddTitle");

    if( IDCARD_PRD_SPEC )
      PRC = getPCModel().getCurrentProductClass();
    else
    {
      PRC = getPCModel().getCurrentProductClass();
      PT  = PRC.getPT();
      catlet = (PCEditorCATlet)getMasterCATlet();
      configModel = getConfigModel();

      // V_Spec_ID_size is a static PSView field, so this sets the ID length limit for every
      // PSView; when the class has no V_spec_ID length (0), the V_ID length is used instead.
      PSView.V_Spec_ID_size = getPCModel().getDBLengthForPRC(PRC, "V_spec_ID");
      if (PSView.V_Spec_ID_size == 0)
        PSView.V_Spec_ID_size = getPCModel().getDBLengthForPRC(PRC, "V_ID");
    }
  }
    
  protected String[] getCreateTypes()
  {
    return new String[] {"ENOVIA_VPMProductSpecification"};
  }

  protected String getCustoMethod() 
  {
    return "CATVpmVDACreate";
  }
  /**
   * Used in the superclass flow: it fails with the failure status message when there is no
   * ConfigModel or when addPS returns false.
   */
  protected boolean createObj( XNode xnode )
  {
    boolean added = false;
	  ConfigModel configModel = getConfigModel();
    if( configModel != null )
      added = configModel.addPS(xnode, PRC, 0);
    if( !added )
    {     
      ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSF"));
      return false;
    }
    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSS"));
    return true;      
  }
  /**
   * Ends the command at once on an unconfigured product class; getGUI shows the warning in that
   * case.
   */
  public void start()
  {
    if( !PRC.isConfigured())
      stopCmd();
  }
  /**
   * Detaches this command from the views so they stop calling back after it ends; either view may
   * never have been built, hence the null checks.
   */
  public void cleanup()
  {
    super.cleanup();
    if( psView != null )
      psView.removeDocumentListener(this);
    if( mainPanel != null )
      mainPanel.removeActionListener(this);
  }
  /**
   * The panel is built once and cached in mainPanel, so later calls return the same one until
   * actionPerformed replaces it. An unconfigured class yields no GUI and a warning, but the
   * command is not stopped here.
   */
  public Component getGUI()
  {
    if( IDCARD_PRD_SPEC )
      return super.getGUI();

	  if( PRC == null )
    {
      System.out.println("ERROR! PRC is null");
      stopCmd();
      return null;
    }


	  if( !PRC.isConfigured() )
    {
      CommonSupport.sendNonAckMessage(0,ProductClassLanguage.getWidgetsString("warning_configure_product_first.WarnMessage"));
      return null;
    }
    if( mainPanel == null )
    {
      // With the filter flag the user first picks a domain and filter values; the spec form is
      // built afterwards by actionPerformed.
      if( catlet.getFltProdSpecFlg() )
      {
		    configModel.setPrdSpecFltrNd(-1L, -1L, ""); // Reset the product spec filter node

        Node n = ((VpmCorbaNode)PRC).getNode();
        Node pt = ( PT != null ) ?  PT.getNode() : null;

		    fltrPnl = new FilterSpecPnlForPS(getConfigModel(), ((VpmCorbaNode)PRC.getCO()).getNode().UUID, n, null, pt);
        mainPanel = new ButtonsPanel(fltrPnl, false);
        mainPanel.addActionListener(this);
      }
      else
      {
        Node n = ((VpmCorbaNode)PRC).getNode();
        Node pt = ( PT != null ) ?  PT.getNode() : null;

        psView = new PSView(getConfigModel(), ((VpmCorbaNode)PRC.getCO()).getNode().UUID, n, null, pt);
        psView.addDocumentListener(this);
        mainPanel = new ButtonsPanel(psView, false);
        // OK stays disabled until a spec ID is typed; newID turns it on.
        mainPanel.setOkEnabled(false);
        mainPanel.addActionListener(this);
      }
    }

    return mainPanel;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (IDCARD_PRD_SPEC)
      super.propertyChange(evt);
  }

  /**
   * A non-null fltrPnl means the filter step is still showing. There, OK (once checkValues passes)
   * rebuilds the form with the chosen values, and any other button rebuilds it unfiltered; neither
   * ends the command, and the new panel is pushed to the detail pane. In the spec form step, any
   * non-OK button stops the command and OK tries to create the specification.
   */
  public void actionPerformed(ActionEvent ae)
  {
    if( IDCARD_PRD_SPEC )
      return;

    if (fltrPnl != null)
    {
      if ( ButtonsPanel.isOkAction(ae) )
      {
        if (!fltrPnl.checkValues())
          return;

        _domain = fltrPnl.getSelectedDomain();
        _nvs = fltrPnl.getNVs();
        // PSView gets an empty array rather than null when no filter values were chosen.
        if (_nvs == null) _nvs = new NormalValue[0];

        fltrPnl.cleanUp();
        mainPanel.removeActionListener(this);
        // Clearing fltrPnl is what routes the next button press to the spec form branch below.
        fltrPnl = null;
        mainPanel = null;

        Node n = ((VpmCorbaNode)PRC).getNode();
        Node pt = ( PT != null ) ?  PT.getNode() : null;

        // Replace the filter panel with a spec view using the chosen filter values
        psView = new PSView(configModel, ((VpmCorbaNode)PRC.getCO()).getNode().UUID, n, null, pt, _nvs, _domain );
        psView.addDocumentListener(this);

        mainPanel = new ButtonsPanel(psView, false);
        mainPanel.setOkEnabled(false);
        mainPanel.addActionListener(this);
        mainPanel.revalidate();
        mainPanel.repaint();

        ((ProductClassDetailPane)((PCEditorCATlet)getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);
      }
      else
      {
        fltrPnl.cleanUp();
        mainPanel.removeActionListener(this);
        mainPanel.removeAll();
        fltrPnl = null;
        mainPanel = null;

        Node n = ((VpmCorbaNode)PRC).getNode();
        Node pt = ( PT != null ) ?  PT.getNode() : null;

        // Replace the filter panel with an unfiltered spec view
        psView = new PSView(configModel, ((VpmCorbaNode)PRC.getCO()).getNode().UUID, n, null, pt);
        psView.addDocumentListener(this);

        mainPanel = new ButtonsPanel(psView, false);
        mainPanel.setOkEnabled(false);
        mainPanel.addActionListener(this);
        mainPanel.revalidate();
        mainPanel.repaint();

        ((ProductClassDetailPane)((PCEditorCATlet)getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);
      }
    }
    else
    {
      // Any non-OK button, such as cancel, ends the command without creating anything.
      if( !ButtonsPanel.isOkAction(ae) )
      {
        stopCmd();
        return;
      }
      boolean created = false;    
      if( ButtonsPanel.isOkAction(ae) )
      {
        // Invalid input leaves the form open for correction.
        if( !psView.checkValues())
          return;

        String psid = psView.getPSID();

        // With a product type, its text becomes a prefix: if PT.toString() gives T and the user
        // typed S1, the stored ID is T | S1.
        if( PT != null )
          psid = PT.toString() + " | " +psid;
        ConfigurableObject co = PRC.getCO();
        VpmCorbaNode root =  psView.getTreeRoot();
        String dName = psView.getSelectedDomain();

        String CFGNLS = CommonSupport.getParameter("ENOVIA_CFGNLSR9");
        boolean UOmode = psView.getUnsolvedOpMode();

        // Without the ENOVIA_CFGNLSR9 parameter, the NLS filter values and createNewPS_NLS are
        // used; with it, plain NormalValue filters and createNewPS are used.
        if(CFGNLS == null) {
          NlsNormalValue nvs[] = psView.getNlsFilters();
          created = configModel.createNewPS_NLS(psid, PRC, co, root, nvs,dName,UOmode);
        }else {
        NormalValue[] nvs = psView.getFilters();
        created = configModel.createNewPS(psid, PRC, co, root, nvs,dName,UOmode);
        }

                  
        
        if( created )
          ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSS"));
        else
          ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCreatePSF"));
      }      
      // A failed creation keeps the form open so the user can retry; only success ends the
      // command.
      if( created )
        stopCmd();          
    }    
  }

  /**
   * OK is enabled exactly when the ID text is non-empty; mainPanel must already exist.
   */
  private void newID(String id)
  {
    if( id.length() == 0 )
      mainPanel.setOkEnabled(false);
    else
      mainPanel.setOkEnabled(true);      
  }
  /**
   * Attribute-only changes do not alter the ID text, so nothing is re-checked.
   */
  public void changedUpdate(DocumentEvent e)
  {    
  }
  
  /**
   * Both removals and insertions re-read the whole ID, so clearing the field disables OK again.
   */
  public void removeUpdate(DocumentEvent e)
  {
    newID(psView.getPSID());
  }
  public void insertUpdate(DocumentEvent e)
  {
    newID(psView.getPSID());
  }
}
