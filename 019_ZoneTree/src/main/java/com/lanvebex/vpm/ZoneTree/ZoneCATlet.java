/*
 * Shows and edits a tree of zones for one product node inside a Swing panel. The panel pairs a
 * single ZoneModel (models[0]) with a single ZoneView (views[0]). A node arrives through a
 * business-object event from the global Hookup or through a portal URL, and setObject then fills
 * the view from the model. Tree selection sets currentSelection, which the add, remove and feature
 * methods act on. Zone changes are sent as ZoneEvents to registered listeners, the view among
 * them, and cleanup must run to drop the Hookup subscription made in the constructor.
 */
package com.lanvebex.vpm.ZoneTree;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.ZoneTree.event.ZoneEvent;
import com.lanvebex.vpm.ZoneTree.event.ZoneEventListener;
import com.lanvebex.vpm.ZoneTree.model.ZoneModel;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.ZoneTree.view.ZoneView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ZoneCATlet
    extends JCATlet
    implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, TreeSelectionListener, PersistentCATlet,
                PortalURLHandler
{
   protected LogonEvent myLogonEvent = null;
  //Trace...............................
  private  Trace      cmdTrace      = null;
  /**
   * Node whose zone tree is shown; it stays null until setObject runs, and valueChanged reads its
   * Name.
   */
  private  Node       currentPRC    = null;
  /**
   * Zone last chosen in the tree; it is null until the first selection.
   */
  private  Zone       currentSelection    = null;


  public  ZoneCATlet()
  {
     super(false);

      cmdTrace     = Trace.getInstance("Zone");
      cmdTrace.println("ZoneCATlet::ZoneCATlet" , 10);

      this.setLayout(new BorderLayout());

     ////////////////////////
     //models
     ////////////////////////
     models = new Model[1];
     // models[0] is only filled when the starting model reports a connection, and every model call
     // below goes through that slot.
     StartingModel mS = new StartingModel(getClientID(),getServerHost());
     if(mS.isConnected())
        models[0] = new ZoneModel(getClientID(),getServerHost(),mS.getMarkerServer());

     /////////////////////////
     //view
     /////////////////////////
     views = new ViewInterface[1];
     views[0] = new ZoneView();
     this.add("Center", views[0].getGUI());
	 ((ZoneView)views[0]).addTreeSelectionListener(this);

     ((ZoneView)views[0]).addContextualMenuListener(this);
     // The view listens for ZoneEvents, so adds and removes made through this CATlet reach the
     // tree.
     addZoneEventListener((ZoneView)views[0]);

     setWorkshopFilename("VPMZoneCATlet.workshop");

     this.validate();

     Hookup.getGlobalHookup();
     // This subscription is global, so every BOEvent arrives here and BOInitialized has to filter
     // by instance name; cleanup undoes it.
     Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
   }

  public Node getCurrentPRC()
  {
    cmdTrace.println("ZoneCATlet::getCurrentPRC", 10);
    return currentPRC;
  }

  public Zone getCurrentSelection()
  {
    cmdTrace.println("ZoneCATlet::getCurrentSelection", 10);
    return currentSelection;
  }

  private void updateZoneView()
  {
    cmdTrace.println("ZoneCATlet::updateZoneView", 10);
    // Asks the model for the child nodes of currentPRC and replaces the view's content, using the
    // node's Name as the root label.
    Node fNodes[] = ((ZoneModel)models[0]).getZoneTree(currentPRC, "");
    ((ZoneView)views[0]).setTheView(currentPRC.Name, fNodes);
  }

  public void setServerParameters(String s, String s1)
  {
    cmdTrace.println("ZoneCATlet::setServerParameters", 10);
  }

  public boolean isEnabled(XNode transientObject , VPMCurrentConfigContext currentContext)
  {
    cmdTrace.println("ZoneCATlet::isEnabled", 10);
    return true;
  }

  public void setObject(XNode theXNode , VPMCurrentConfigContext currentContext)
  {
    cmdTrace.println("ZoneCATlet::setObject", 10);
    // Takes the last entry of the Nodes path as the current node, so Nodes must hold at least one
    // element; the config context is not used.
    this.currentPRC = (theXNode.Nodes)[(theXNode.Nodes).length-1];

    updateZoneView();
  }

  public boolean addZone(BoundingBox bbox)
  {
    cmdTrace.println("ZoneCATlet::addZone", 10);
    boolean state = false;
    // currentSelection is handed to the model as is, and it may still be null if nothing has been
    // selected.
    Zone z = ((ZoneModel)models[0]).addZone(bbox, currentSelection);

    if ( z != null )
    {
      state = true;
      // Listeners are told only when the model returned a zone; a null result gives false and
      // fires nothing.
      fireZoneEvent(new ZoneEvent(this, 2, z));
    }

    return state;
  }

  public boolean removeCurrentZone()
  {
    cmdTrace.println("ZoneCATlet::removeCurrentZone", 10);
    int nbChildren = 0;
    // Nothing is removed before the tree has a selection (currentSelection is null until then).
    if (currentSelection == null)
      return false;
    // The model works on the selection's underlying Node, while the event carries the Zone object
    // itself.
    boolean state = ((ZoneModel)models[0]).removeZone(currentSelection.getNode());

    if ( state == true )
      fireZoneEvent(new ZoneEvent(this, 4, currentSelection));

    return state;
  }

  /**
   * Returns null when nothing is selected; otherwise it returns whatever the model reports for the
   * selected node.
   */
  public Hashtable getCurrentZoneFeatures()
  {
    cmdTrace.println("ZoneCATlet::getZoneFeatures", 10);
    if (currentSelection == null)
      return null;
    return ((ZoneModel)models[0]).getZoneFeatures(currentSelection.getNode());
  }

  public boolean setCurrentZoneFeatures(BoundingBox bbox)
  {
    cmdTrace.println("ZoneCATlet::setZoneFeatures", 10);
    if (currentSelection == null)
      return false;
    // Returns false without calling the model when nothing is selected.
    return ((ZoneModel)models[0]).setZoneFeatures(currentSelection.getNode(), bbox);
  }

  public void activate()
  {
    cmdTrace.println("ZoneCATlet::activate", 10);
  }

  public void deactivate()
  {
    cmdTrace.println("ZoneCATlet::isEnabled", 10);
  }

  /**
   * Drops both the global BO subscription and the view's contextual-menu link; the tree-selection
   * and ZoneEvent links stay in place.
   */
  private void unsubscribeView()
  {
		Hookup.getGlobalHookup();
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
        ((ZoneView)views[0]).removeContextualMenuListener(this);
  }

  public void valueChanged(TreeSelectionEvent tsEvt)
  {
    cmdTrace.println("ZoneCATlet::valueChanged");
    // The lead path is null when the selection is cleared, and in that case currentSelection keeps
    // its old value.
    TreePath tp = tsEvt.getNewLeadSelectionPath();

    if ( tp != null )
    {
      // Every tree node is expected to be a Zone, because the cast has no check.
      currentSelection = (Zone)tp.getLastPathComponent();
      // When the selected zone has the same Name as the current node, its Node is swapped for the
      // currentPRC object itself, so later model calls get that exact instance; this needs
      // setObject to have run first.
      if (currentPRC.Name.compareTo(currentSelection.getNode().Name) == 0  ) 
        ((VpmCorbaNode)currentSelection).setNode(currentPRC);

      cmdTrace.println("Current Selection Name : "+(currentSelection.getNode()).Name);
      cmdTrace.println("Current Selection Type : "+(currentSelection.getNode()).Type);
    }
  }

  public void addZoneEventListener(ZoneEventListener listener)
  {
    // Add, remove and fire all share one key.
    listenerList.add(ZoneEventListener.class, listener);
  }

  public void removeZoneEventListener(ZoneEventListener listener)
  {
    listenerList.remove(ZoneEventListener.class, listener);
  }

  protected void fireZoneEvent(ZoneEvent evt)
  {
    Object alisteners[] = listenerList.getListenerList();
    // The listener list stores pairs of class and listener, and it is walked from the last pair
    // back. With two listeners the array length is 4, so i is 2 and then 0, and the
    // later-registered listener is called first.
    for(int i = alisteners.length - 2; i >= 0; i -= 2)
    {
      // This is an identity check against the Class object, so only entries registered
      // under exactly this listener type receive the event.
      if(alisteners[i] == ZoneEventListener.class)
        ((ZoneEventListener)alisteners[i + 1]).zoneActionPerformed(evt);
    }

  }

  /**
   * A null menu name asks for the default entries, and a named menu fills only that menu; with no
   * popup menu in the event nothing is done.
   */
  public void contextualMenuCreationAsked(ContextualMenuEvent cce)
  {
  // we receive a creation event
    if(cce.getPopupMenu() != null)
    {
    // case if default popup menu wanted -> popupmenu.entries : all compatible commands
      if(cce.getCtxMenuName() == null)
      {
        fillContextualMenu(cce.getPopupMenu());
      }
      else
      {
        fillContextualMenu(cce.getPopupMenu(), cce.getCtxMenuName());
      }
    }
  }

  public void contextualMenuDisplayAsked(ContextualMenuEvent cce)
  {
  }

  public void contextualMenuSelected(ContextualMenuEvent cce)
  {
  }

  public boolean isDirty()
  {
    // Reports the session-wide save flag, so any unsaved change in the generic session marks this
    // CATlet dirty.
    return ENOVGenericSession.isSaveNeeded();
  }

  public void save()
  {
cmdTrace.println("ZoneCATlet::save()",10);

       Object[] l_args = new Object[ 1 ];

      //Load the "Save" Message
       l_args[0] = VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle");
       // The question text is built by inserting the product component title into the commit
       // message pattern.
       String  s_Question = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"),l_args);
       String[] s_Answers = {BaseLanguage.getWidgetsString("Button_OK"),BaseLanguage.getWidgetsString("Button_Cancel")};

       int i_ProductSaveAnswer;

       //LoadImage in the jar
       Image img = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));

      // Creation of the icon using the image
      ImageIcon icon = new ImageIcon(img);

       // Shows a modal OK/Cancel question with the save icon; an answer of 0 proceeds with the
       // save, and any other answer leaves the session untouched.
       i_ProductSaveAnswer = CATJOvalButtonPane.createCATJOvalButtonPanel(
	                                                                       this,
										                   s_Answers,
										                   0, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION,
										                   s_Question,
										                   BaseLanguage.getWidgetsString("Messages_Warning"),
										                   icon
									                         );

       // Test your response
       if ( i_ProductSaveAnswer == 0 )
       {
          // A failed save reports an error and keeps the CATlet open; a successful one shows a
          // status message and closes it.
          if ( !ENOVGenericSession.saveSession() )
          {
             CommonSupport.sendNonAckMessage(1,VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
          }
          else
	  {
            displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
            CommonSupport.closeCATlet(this,false);
          }

       }

  }

//The unsubscribe is perform here !!
  public void  cleanup()
  {

      // Catlet canceled
	  unsubscribeView();
  }

  public void logonPerformed(LogonEvent logonEvent)
  {
	  // The event is stored before the superclass handles it, so getLogonEvent gives it back
	  // afterwards.
	  myLogonEvent = logonEvent;
	   super.logonPerformed(logonEvent);
  }

  public LogonEvent getLogonEvent()
  {
	  return myLogonEvent ;
  }

  public void setFont(Font font)
  {
	  // Fonts are pushed down to every descendant component, but this panel's own font is not set,
	  // because super.setFont is not called.
	  this.recursivlySetFont(this, font);
  }

	 /**
	  * Depth-first walk over the container tree: each child gets the font and, if it is a
	  * Container, its own children are visited next.
	  */
	 private void recursivlySetFont(Container cont, Font font)
	 {
	     Component[] components = cont.getComponents();

	     for (int i = 0; i < components.length;i ++ )
	     {
	         components[i].setFont(font);
	         if (components[i] instanceof Container)
	         {
	             this.recursivlySetFont((Container) components[i], font);
	         }
	     }
	 }

  /**
   * Walks every ancestor up to the root and keeps the last JInternalFrame it meets, so the
   * outermost enclosing internal frame is returned, or null if there is none.
   */
  private JInternalFrame getInternalFrame(final JComponent theComponent)
  {
      JInternalFrame frame = null;
      Component parent = theComponent.getParent();

      while (parent != null)
      {
       if (parent instanceof JInternalFrame)
         frame = (JInternalFrame) parent;
       parent = parent.getParent();
      }
      return frame;
  }

  public void BOInitialized(BOEvent evt)
  {
     // Events for other CATlet instances are ignored, because the Hookup subscription receives
     // every BOEvent.
     if(!evt.getInstanceName().equals(getCATletName()))
     	return;

    setObject(evt.getBO(), evt.getCurrentConfigContext());

    JInternalFrame frame = getInternalFrame(this);

    // Inside an internal frame the frame is resized to 360 by 400; otherwise the panel is only
    // laid out again.
    if (frame != null)
       frame.setSize(new Dimension(360, 400));
    else
    {
      this.validate();
      this.revalidate();
  }

 this.repaint();
}


/**
 * first method which is called when an URL is passed to CATlet
 * arguments which are stored in the URL are checked and the object
 * is retrieved from the zone model
 */

 public void handlePortalURL(PortalURL[] portalURLs)
 {
     boolean test = false;

     // Only the first URL's arguments are checked, and compareTo equal to 0 means an exact,
     // case-sensitive match with one of the four names.
     if(portalURLs.length > 0)
     {
          String[] tArgList = (portalURLs[0]).getArgumentList();

          for(int i = 0; i < tArgList.length; i++)
          {
             test |= (tArgList[i].compareTo("currentconfigcontext") == 0);
             test |= (tArgList[i].compareTo("compoundfilter") == 0);
             test |= (tArgList[i].compareTo("genericfilter") == 0);
             test |= (tArgList[i].compareTo("multipleselection") == 0);
     	  }

            // if one of these arguments is present, return immediately
            if (test)
            {
               System.out.println("noting done in handlePortalURL");
     	       return;
            }
     }

     if(portalURLs.length > 0)
     {
             // The object is located from the UUID in the first URL, and setObject receives a null
             // config context, which setObject does not read.
             byte[] uuid = EnoviaURL.getUUID(portalURLs[0]);
             XNode currentXNode = ((ZoneModel)models[0]).getXNode(uuid, "");
             setObject(currentXNode, null);

             JInternalFrame frame = getInternalFrame(this);

             // Sizing and repainting follow the same steps as in BOInitialized.
             if (frame != null)
                 frame.setSize(new Dimension(360, 400));
             else
             {
       		     this.validate();
                 this.revalidate();
             }

             this.repaint();
     }

  }
   
}
