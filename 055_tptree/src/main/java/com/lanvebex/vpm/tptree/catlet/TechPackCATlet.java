package com.lanvebex.vpm.tptree.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.view.TPView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;

/**
 * A simple document editor.
 */
public class TechPackCATlet extends JCATlet
                            implements ContextualMenuListener, VPMIdentityCardInterface,
                                       BOListener, PortalURLHandler
{


  /**
   * Catlet Name defined from a resource string.
   */
  private final static String catletName;

  static {
    // Read once when the class loads and shared by every instance; setName uses it as the CATlet
    // name.
    catletName = VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle");
  }

   /** Event Listener subscribed to this BOModelView */


  private EventListenerList listenerList = new EventListenerList();

  private StartingModel startModel ;

  /** LOGON EVENT*/
  protected LogonEvent myLogonEvent;





  /**
   * Can this instance be enabled in the F3DStudio?.
   * This is used in the F3DStudio context menu code to
   * decide whether to enable the
   * read-only document viewer in the contextual menu or
   * not. This method is also used by
   * F3DIdtCardVPMController to determine whether
   * to show the document viewer in the identity card or
   * not.
   * It returns true only for the supported object types.
   * @param vpmCurrentConfigContext
   * @param node XNode of selected object.
   */
  public static boolean canEnabled(XNode node, VPMCurrentConfigContext vpmCurrentConfigContext) {
    // A null node is never supported. Otherwise Type must exactly equal one of the five names
    // below, so other types, including subtypes, are rejected.
    if (node == null)
      return false;
    else if (! (node.Type.equals("ENOVIA_VPMProductRootClass") ||
       node.Type.equals("VPMBOPartInstance") ||
       node.Type.equals("ENOVIA_VPMPartVersion") ||
       node.Type.equals("VPMBOProductInstance") ||
       node.Type.equals("ENOVIA_V514TechPackVersion") ))
         return false;
    return true;
  }

  /**
   * This is the constructor for the Document Editor CATlet.
   * The menu bar and the status bar are hidden.
   */
  public TechPackCATlet() {
     super(false);

     // Our Model contains 2 Models : one for Listing
     // and one for the Configuration
     models = new Model[2];
     // A single view. It is built on models[0], so getTPView and getTPModel always refer to the
     // same pair.
     views = new ViewInterface[1];

     // We retrieve workshop from resource
     setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");

     /** Creation of the base StartingModel */
     startModel = new StartingModel(getClientID(),getServerHost());

     /** Creation of the specific Models */
     if(startModel.isConnected() ){
      // These two slots are filled only when the starting model is connected. Otherwise both stay
      // null and the view below is built with a null model.
      models[0] = new TPModel(getClientID(),getServerHost(),
                                                         startModel.getMarkerServer() );
      models[1] = new ConfigModel(getClientID(),getServerHost(),
                                                                   startModel.getMarkerServer() );
    }
    // Views.
    views[0] = new TPView((TPModel) models[0] );
    // This passes whatever logon event has been stored so far; logonPerformed passes later ones.
    getTPView().setLogonEvent(myLogonEvent);
    // This must come after views[0] is created, because subscribeView casts and uses it.
    this.subscribeView();
    add(views[0].getGUI());

    setName(catletName);

    // Do not show the menu bar nor the status bar
    setMenubarVisible(false);
    setStatusBarVisible(false);
    validate();

    Hookup hookup = Hookup.getGlobalHookup(); // get hookup
    // The topic string must match the one passed to unsubscribe in cleanup, or this instance stays
    // registered on the global hookup.
    hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
    }



  /**
   * doesn't do anything at this time.
   * @param param
   * @param value
   */
  public void setServerParameters(String param, String value) {
  }


  /**
   * Returns whether the OJE can be enabled or not.
   * @param element
   * @return whether the OJE can be enabled.
   */
  public boolean isEnabled(XNode element, VPMCurrentConfigContext vpmCurrentConfigContext) {
    // Same rule as the static check, so the menu and the identity card agree.
    return TechPackCATlet.canEnabled(element, vpmCurrentConfigContext);
  }

  /**
   * Set a XNode in the DocumentCATlet.
   * @param element
   */
  public void setObject(XNode element , VPMCurrentConfigContext vpmCurrentConfigContext) {
    // The product and configurable object are applied only when present. A missing context leaves
    // the previous values on the model.
    if( (vpmCurrentConfigContext != null) && (vpmCurrentConfigContext.getCurrentProduct() != null) ){
          getTPModel().setCurrentPRC(vpmCurrentConfigContext.getCurrentProduct().getNode());
          // get the configobject
          if(vpmCurrentConfigContext.getConfigurableObject() != null){
            getTPModel().setCurrentCO(vpmCurrentConfigContext.getConfigurableObject().getNode());
            }
          }
    // The origin is always set, even when element is null, and only after the product and
    // configurable object.
    getTPModel().setOrigin(element);
  }

  /**
   * rien a faire a l'activation de cette catlet.
   */
  public void activate() {
  }

  /**
   * Rien a faire a la desactivation de cette catlet.
   */
  public void deactivate() {
  }

  /**
   * TechPack Model.
   * @return Returns the TPModel, the first model of this CATlet.
   */
  public TPModel getTPModel() {
    // This is null when the constructor found the starting model not connected.
    return ((TPModel) models[0]);
  }

  /**
   * Config Model.
   * @return Returns the ConfigModel, the second model of this CATlet.
   */
  public ConfigModel getConfigModel() {
    return ( (ConfigModel) models[1]);
  }

  /**
   * Returns TechPack view
   * @return TPView
   */
  public TPView getTPView(){
        return ((TPView)views[0]);

    }

  /**
   * Function disposing the document viewer.
   */
  private void disposeView() {
    ((TPView) views[0]).cleanView();
    // After this, views is null, so getTPView, subscribeView and unsubscribeView can no longer be
    // called.
    views = null;
  }

  /**
   * Subscribes the view to the techpack events of the model.
   */
  private void subscribeView() {
    if (getTPModel() != null) getTPModel().addTPEventListener((TPView) views[0]);
    ((TPView) views[0]).addContextualMenuListener(this);
  }

  /**
   * Unsubscribes the view from the model
   */
  private void unsubscribeView() {
    if (getTPModel() != null) getTPModel().removeTPEventListener((TPView) views[0]);
    ((TPView) views[0]).removeContextualMenuListener(this);
    if (getTPModel() != null) ((TPView) views[0]).removeTreeSelectionListener(getTPModel());
  }

  /**
   * This method is called when the popup menu creation is asked.
   * Fills the popup menu with the CATlet contextual menu.
   *
   * @param contextualMenuEvent  Creation Popup Event
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent) {

    // A null popup means nothing is filled.
    JPopupMenu popup = contextualMenuEvent.getPopupMenu();
    if (popup != null) {

      // get contextual menu for the source, if source is null the contextual menu of the catlet
      if (contextualMenuEvent.getCtxMenuName() == null) {
        // Without a menu name, the CATlet's own contextual menu is used.
        fillContextualMenu(popup);
      } else {
        // get the contextual menu of the source
        fillContextualMenu(popup ,contextualMenuEvent.getCtxMenuName());
      }
    }
  }

  /**
   * Event triggered when a display popup menu is asked.
   * doesn't do anything but has to be implemented.
   * @param contextualMenuEvent  Creation Popup Event
   */
  public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent) {
  }


  /**
  * This method is called when a contextual menu item has been selected.
  *
  * @param contextualMenuEvent  Creation Popup Event
  */
  public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent) {
   }


    /**
   * Has the CATlet been modified?
   * Always false.
   * @return boolean specifying whether the CATlet has been modified,
   *
   */
  public boolean isDirty() {
    // Never dirty, so save has nothing to write.
    return false;
  }




  /**
   * Nothing is saved; the CATlet is closed.
   */
  public void save() {
    // Save only closes the CATlet.
    CommonSupport.closeCATlet( this, false);
  }


  /**
   * Unsubscribe and cleanup the CATlet.
   */
  public void cleanup() {
    // This must run before disposeView, which sets views to null.
    unsubscribeView();

    disposeView();
    

    Hookup hookup = Hookup.getGlobalHookup();
    // Same topic string as the subscription in the constructor.
    hookup.unsubscribe(this,"com.lanvebex.vpm.event.BOListener");
  }

  /**
   * Stores the logon event and forwards it.
   */
   public void logonPerformed(LogonEvent event){
    // Stored before forwarding, so getLogonEvent already returns it during the super call.
    myLogonEvent = event;
    if (views != null) getTPView().setLogonEvent(event);
     super.logonPerformed( event);
  }

  /**
   * Returns the stored logon event.
   */
  public LogonEvent getLogonEvent(){
     return myLogonEvent;
   }

   /**
   * modifies the font of all components of this TechPackCATlet
   */
  public void setFont(Font font){
    // Only descendants get the font. This container's own font is not set here.
    recursivlySetFont(this, font);
  }


  /**
    * iterates over the elements of the container and recursively
    * calls itself if one of the elements is a container.
    */
  private void recursivlySetFont(java.awt.Container container, Font font){
        java.awt.Component[] component = container.getComponents();
        for(int i = 0; i < component.length; i++){
            component[i].setFont(font);
            // Every Swing component is a Container, so the walk reaches every nested component.
            if ( component[i] instanceof java.awt.Container){
                recursivlySetFont((java.awt.Container)component[i], font);
            }
        }
    }



  public String getMarkerServer(){
    return startModel.getMarkerServer();
  }


   /**
    * handles the portal urls
    */
  public void handlePortalURL(PortalURL[] args){
    System.out.println("handlePortalURL in TechPackCATlet");
    // Only the first URL's arguments are checked. If any of the four names appears, the URL is
    // ignored entirely.
    if(args.length>0) {
      String[] argumentList = args[0].getArgumentList();
      for(int i=0;i<argumentList.length; ++i) {
        // These arguments are not handled here: do nothing !
        if (  (argumentList[i].compareTo("currentconfigcontext")==0)
              |(argumentList[i].compareTo("compoundfilter")==0)
              |(argumentList[i].compareTo("genericfilter")==0)
              |(argumentList[i].compareTo("multipleselection")==0))  {
              System.out.println("noting done in handlePortalURL");
              return;
            }
      }
    }

    if(args.length>0 && models[0] != null){
    // The object comes from the first URL's UUID. A null context keeps the current product and
    // configurable object.
    byte[] uuid = EnoviaURL.getUUID(args[0]);
    XNode element =  getTPModel().getXNode(uuid,"");
    setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");
    setObject(element, null);
    revalidate();
    }
  }

  public void BOInitialized(BOEvent boSelectedEvent) {
    // Instance names are compared, so one BO event reaches only the CATlet it was addressed to.
    if(!(((BusEvent) boSelectedEvent).getInstanceName()).equals(getCATletName())) {
      return; // the event is meant for another CATlet instance
    }
    // The workshop is reset before the object is loaded.
    setWorkshopFilename("VPMTechPackEditorIdtCard.workshop");
    setObject(boSelectedEvent.getBO(),boSelectedEvent.getCurrentConfigContext());
    this.revalidate();
  }




}
