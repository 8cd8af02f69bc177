package com.lanvebex.vpm.relationTree.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.event.EventListenerList;

/**
 * Hosts one RelationModel and one RelationView in slot 0 of models and views. The view sends tree
 * selections to the model and contextual menu requests to this CATlet.
 */
public class RelationCATlet extends JCATlet
implements ContextualMenuListener, VPMIdentityCardInterface, PortalURLHandler
{

    private EventListenerList listenerList= new EventListenerList();
    protected LogonEvent myLogonEvent;

    /**
     * Returns true only for a non-null origin whose Type is none of the listed types, and false
     * for a null origin. Type must not be null, since equals is called on it.
     */
    public static boolean canEnabled(XNode origin, VPMCurrentConfigContext vpmCurrentConfigContext)
    {

        if (origin != null)
        {
            if (!origin.Type.equals("ENOVIA_VPMTPRelation") &&
                !origin.Type.equals("ENOVIA_AFLAction") &&
                !origin.Type.equals("ENOVIA_CATEGORYSPEC") &&
                !origin.Type.equals("ENOVIA_SPECIFICATION") &&
                !origin.Type.equals("ENOVIA_PROGRAM") &&
                !origin.Type.equals("ENOVIA_MILESTONE") &&
                !origin.Type.equals("ENOVIA_INCLUSIONSPEC") &&
                !origin.Type.equals("ENOVIA_EXPRESSIONSPEC") &&
                !origin.Type.equals("ENOVIA_ECO") &&		
                !origin.Type.equals("ENOVIA_ECR") &&
                !origin.Type.equals("ENOVIA_CFHANDLER") &&
                !origin.Type.equals("ENOVIA_PRODUCTTYPE")) return true;
        }

        return false;
    }
    // Creates the Catlet's components.
    public RelationCATlet()
    {
        super(false);

        models = new Model[1];
        views = new ViewInterface[1];
        setWorkshopFilename("VPMRelationEditorIdtCard.workshop");

        StartingModel startingModel = new StartingModel(getClientID(), getServerHost());

        // When not connected, models[0] stays null and the view is built with a null model.
        if (startingModel.isConnected())
        {
            models[0] = new RelationModel(getClientID(),
                                          getServerHost(),
                                          startingModel.getMarkerServer());
        }
        views[0] = new RelationView((RelationModel)models[0]);

        // Must come after the view and model are created, because subscribeView reads views[0] and
        // models[0].
        subscribeView();

        add(views[0].getGUI());

        this.setMenubarVisible(false);
        this.setStatusBarVisible(false);
        this.validate();
    }

    /**
     * This method is executed once this catlet's server
     * parameters have been set.
     *
     * <BR><B>To implement</B>: Use this method to perform some
     * processing before the catlet is activated.
     *
     * @param name Parameter's name
     * @param value Parameter's value
     */

    public void setServerParameters( String name, String value )

    {
    }

    /**
     * Returns true if RelationCATlet must be enabled.
     * Syntax : <i>canEnabled(XNode origin, vpmCurrentConfigContext)</i>
     * <BR><B> To implement/override if necessary</B>
     *
     * @see com.lanvebex.vpm.base.link.VPMCurrentConfigContext
     */


    public boolean isEnabled(XNode origin, VPMCurrentConfigContext vpmCurrentConfigContext)
    {

        return canEnabled(origin, vpmCurrentConfigContext);
    }

    /**
     * Gives the object to the catlet.
     *
     * <BR><B>To implement</B>: If you do not set the object
     * in the view, use this method to update the model.
     *
     * @param origin The picked object.
     */

    public void setObject(XNode origin , VPMCurrentConfigContext vpmCurrentConfigContext )
    {
        if (views[0] == null)
            System.out.println("view null");
        ((RelationView)views[0]).setOrigin(origin);
    }

    /**
     * This method is executed once the catlet has been activated.
     *
     * <BR><B>To implement</B>: Use this method to perform some
     * processing before the catlet is activated.
     */

    public void activate()
    {
    }

    /**
     * This method is executed once the catlet has been deactivated.
     *
     * <BR><B>To implement</B>: Use this method to perform some
     * processing before the catlet is deactivated.
     */

    public void deactivate()
    {
    }









    /**
     * Returns the CATlet's model.
     */
    public RelationModel getRelationModel()
    {
        return (RelationModel)models[0];
    }


    /**
     * Returns the CATlet's view.
     */
    public RelationView getRelationView()
    {
        return (RelationView)views[0];
    }





    /**
     * Sets the whole views array to null, so nothing may read views[0] after this.
     */
    private void disposeView()
    {
        ((RelationView)views[0]).cleanView();
        views=null;
    }

    private void subscribeView()
    {
        ((RelationView)views[0]).addContextualMenuListener(this);
        ((RelationView)views[0]).addTreeSelectionListener(getRelationModel());
    }

    private void unsubscribeView()
    {
        ((RelationView)views[0]).removeContextualMenuListener(this);
        ((RelationView)views[0]).removeTreeSelectionListener(getRelationModel());

    }

    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {

        // Nothing is filled without a popup. A null menu name picks the default fill.
        if (event.getPopupMenu() != null)
            if (event.getCtxMenuName() == null)
                this.fillContextualMenu(event.getPopupMenu());
            else
                this.fillContextualMenu(event.getPopupMenu(),event.getCtxMenuName());
    }

    public void contextualMenuSelected(ContextualMenuEvent event)
    {
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent event)
    {
    }

    /**
     * This method is executed once the catlet has been removed from the workshop.
     *
     * <BR><B>To implement</B>: Use this method to clean resources.
     */

    public void cleanup()
    {
        // Unsubscribing has to come first: disposeView clears views, and unsubscribeView needs
        // views[0].
        unsubscribeView();
        disposeView();
    }





    public void logonPerformed(LogonEvent myLogonEvent)
    {
        // Stored before the call to the parent, so getLogonEvent returns it from then on.
        this.myLogonEvent=myLogonEvent;
        super.logonPerformed(myLogonEvent);
    }
    public LogonEvent getLogonEvent()
    {
        return myLogonEvent;
    }
    /**
     * Applies the font to every descendant component. The font of this CATlet itself is not set
     * through super.
     */
    public void setFont(Font myFont)
    {
        recursivlySetFont(this,myFont);
    }
    private void recursivlySetFont(Container myContainer, Font myFont)
    {
        Component myChildComponent[]=myContainer.getComponents();

        // Each child gets the font before its own children do, depth first.
        for ( int i=0; i<myChildComponent.length; i++ )
        {
            myChildComponent [i].setFont(myFont);

            if (myChildComponent [i] instanceof Container )
                recursivlySetFont((Container )myChildComponent[i], myFont);
        }
    }


    /**
     * Walks up to the root and keeps the last match. So the outermost JInternalFrame is returned,
     * or null when there is none.
     */
    private JInternalFrame getInternalFrame(JComponent myComponent)
    {
        Component myCurrent=myComponent.getParent();
        JInternalFrame myFrame=null;
        while (myCurrent != null)
        {
            if (myCurrent instanceof JInternalFrame)
                myFrame=(JInternalFrame)myCurrent;
            myCurrent=myCurrent.getParent();
        }
        return myFrame;
    }

    /*
    * Handling Portal URLs
  */
        public void handlePortalURL(PortalURL[] portalURLs)
        {
          System.out.println("handlePortalURL dans RelationCATlet");
          // Switches to the other workshop file before the object is loaded.
          setWorkshopFilename("VPMRelationEditor.workshop");

          // Only the first URL is used. An empty array loads nothing.
          if (portalURLs.length	>	0 && this.models[0] != null){
              byte[] uuid=EnoviaURL.getUUID(portalURLs[0]);
          // The firmware part of the key is left empty and no configuration context is passed.
          this.setObject(((RelationModel)this.models[0]).getXNode(uuid, ""),null);
          Component myFrame =	this.getInternalFrame(this);
          System.out.println("RelationEditor / myFrame = "+myFrame);
          // Inside an internal frame, the frame is resized to 360 by 400. Otherwise the layout is
          // revalidated in place.
          if (myFrame	!= null)
          myFrame.setSize(new Dimension(360,400));
          else{
          this.validate();
          this.revalidate();
          }
          this.repaint();
              }
          }


}
