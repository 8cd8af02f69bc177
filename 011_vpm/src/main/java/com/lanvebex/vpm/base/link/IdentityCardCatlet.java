/*
 * An identity-card CATlet that shows the attributes of one object fetched by its UUID. The
 * constructor connects a StartingModel and only then creates the IdentityCardModel and
 * ContextModel. It builds the IdentityCatletView and registers this object as a property listener
 * and as a global DocumentEditorListener subscriber and publisher. handlePortalURL loads the
 * object, adds a CONFIGURED attribute for product root classes, and initialises the view. Later
 * "update" events and lock changes on the same object re-initialise the view. save commits the
 * ContextModel session after the user confirms.
 */
package com.lanvebex.vpm.base.link;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

public class IdentityCardCatlet extends JCATlet implements PropertyChangeListener, PortalURLHandler, DocumentEditorListener,PersistentCATlet {

    /**
     * Set only by logonPerformed, which runs after construction.
     */
    private LogonEvent myLogonEvent = null;
    private static final String WORKSHOP_NAME = 
                                             "VPMIdentityCard.workshop";
    private StartingModel startModel = null;


    public IdentityCardCatlet()
    {
        super(false);
        setLayout(new BorderLayout());
        setName(VpmLanguage.VPMIdentityCardRB.getString("IdentityCardCATletTitle.MainTitle")); 
        views = new ViewInterface[1];
        models = new Model[2];
        // When the starting model is not connected the constructor returns early, so the models
        // and views[0] stay null and nothing is registered with Hookup.
        startModel = new StartingModel(this.getClientID(), this.getServerHost());
        if (startModel.isConnected()) {
            models[0]= new IdentityCardModel(this.getClientID(), this.getServerHost());
            models[1] = new ContextModel(this.getClientID(), this.getServerHost());
        }
        else {
            System.out.println("ERROR:  Starting Model not connected  -   can't initialize Identity Card Models");
            return;
        }
        // myLogonEvent is still null here because the constructor runs before any logonPerformed
        // call.
        views[0] = new IdentityCatletView(((IdentityCardModel)models[0]).getMarkerServer(), 
                                           models[0].getServerHost(), 
                                           myLogonEvent );


        ((IdentityCatletView)views[0]).addPropertyChangeListener(this);

        Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().addPublisher(this);

        add("Center",views[0].getGUI());



        
	}

    public IdentityCardModel getIdentityCardModel() {
        return (IdentityCardModel)models[0];
    }
    public IdentityCatletView getIdentityCatletView() {
        return (IdentityCatletView)views[0];
    }
    public String getWorkshopFilename() {
        return WORKSHOP_NAME;
    }    
    public void activate() {
    	
    }

    public void deactivate() { 

    }

    /**
     * Undoes the listener, subscription and publisher registration made in the constructor.
     */
    public void cleanup()
    {
    	// views[0] may be null after an early return in the constructor.
    	if (views[0] != null)
    		((IdentityCatletView)views[0]).removePropertyChangeListener(this);
    	  Hookup.getGlobalHookup().unsubscribe(this,"com.lanvebex.vpm.event.DocumentEditorListener");
    	  Hookup.getGlobalHookup().removePublisher(this);
    }
    /**
    *  This method returns the JInternalFrame that contains <code>comp</code>,
    *  or returns null if no such JInternalFrame exists.
    *  @param comp this the component returned by CATlet.getGUI() or a CatLetView
    */
    private JInternalFrame getInternalFrame(JComponent comp){
        // The loop climbs to the top of the hierarchy and keeps the last match, so this returns
        // the outermost enclosing JInternalFrame.
        JInternalFrame iFrame = null;
        Component parent = comp.getParent();
        while (parent != null){
            if ( parent instanceof JInternalFrame){
               iFrame = (JInternalFrame)parent;
            }
            parent = parent.getParent();
        }
        return iFrame;
    }

	private void InitBOView(XNode xnode_objetTmp) {
		XNode xnode_objet = xnode_objetTmp;
		((IdentityCatletView)views[0]).setIdentityCardModel((IdentityCardModel)models[0]);
		((IdentityCatletView)views[0]).InitView(xnode_objet, "CATVpmVDAModify");

	}
	public void handlePortalURL(PortalURL[] portalURLs) {

		if (portalURLs.length > 0) {
			String oidTmp = portalURLs[0].getDataOrigin();
			// The first character of the data origin is dropped, and the rest is turned into the
			// UUID byte sequence.
			String oid= oidTmp.substring(1,oidTmp.length());
			byte[] byte_OID = UUIDObject.stringToSeq(oid);
			XNode xnode_objetTmp = null;
			xnode_objetTmp = ((IdentityCardModel)models[0]).getXNode(byte_OID, "read");
			if (xnode_objetTmp != null) {
				// Only product root classes get the extra CONFIGURED attribute. Other types go
				// straight to the view.
				if (xnode_objetTmp.Type.equals("ENOVIA_VPMProductRootClass") == true) {
					
					// Product root classes get an extra CONFIGURED attribute
					boolean isConfigured=false;
					try {
						System.out.println("\n #####  handlePortalURL SERVER CALL ");
						ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceIsConfigured");
						command.setXNodeParameter ("Param0",xnode_objetTmp);
							
						// execute the command
						if      ( command.execute()   )    isConfigured = ((ENOVIBaseCommand) command).getBooleanResult("Result");
						// Error management
						else    VpmUtilities.displayVPMErrorDialog(command.getMessages());
					}
					catch (Exception me) {
						me.printStackTrace();
						// On failure isConfigured stays false, so the attribute is written as
						// "FALSE".
						CommonSupport.hideWaitingCursor();
					}

					Any aVal2 = ORB.init().create_any();

					if (isConfigured) {aVal2 = VpmUtilities.convertStringToAny("TRUE");}
					else 			  {aVal2 = VpmUtilities.convertStringToAny("FALSE");}

					ProductAttribute prod_att= new ProductAttribute("CONFIGURED", aVal2);
					// The attribute array is rebuilt one element longer, with CONFIGURED appended
					// after the existing attributes of the first path node. For example, 4
					// attributes become 5, with CONFIGURED at index 4.
					ProductAttribute[]	attributesTmp  =	xnode_objetTmp.Nodes[0].AttributeList;
					ProductAttribute[] 	attributes     =	new ProductAttribute[attributesTmp.length+1];
					for (int i=0;i<attributesTmp.length;i++){
						attributes[i]=attributesTmp[i];
					}

					attributes[attributes.length-1] = prod_att;
					xnode_objetTmp.Nodes[0].AttributeList=attributes;
				}

				InitBOView(xnode_objetTmp);
			}
		}
	}
    public void propertyChange(PropertyChangeEvent evt){
        String name = evt.getPropertyName();
        // The view fires "update" with the refreshed XNode as the new value, and a null value only
        // leaves the status message.
        if (name.equals("update")){
            displayStatusBarMessage(VpmLanguage.VPMIdentityCardRB.getString("StatusBar.Update")); 
            XNode xnode_objetTmp;    
                    xnode_objetTmp = (XNode)evt.getNewValue();
                    if (xnode_objetTmp != null){
                    (((IdentityCatletView)(views[0]))).InitView(xnode_objetTmp, "CATVpmVDAModify");
                    }
        }
    }
    public void logonPerformed(LogonEvent event){
        this.myLogonEvent = event;
        super.logonPerformed(myLogonEvent);
    }

    //DocumentEditorListener Interface Implementation:
    public void documentEditorPerformed(DocumentEditorEvent e) {

        int value = e.getCurrentType();
        // Only CHANGE_LOCK_DOCUMENT is handled; all other event types are ignored.
        switch (value) {
            case DocumentEditorEvent.CHANGE_LOCK_DOCUMENT:
                ///Check if the OPERATION is done on the Object edited in this Catlet
                byte docUUID[] = e.getDoc().Nodes[e.getDoc().Nodes.length-1].UUID;
                XNode objectMng = (((IdentityCatletView)(views[0]))).getIdentityCardXNode();
                boolean bObjectMng = UUIDObject.compareOctetSeq(docUUID,objectMng.Nodes[objectMng.Nodes.length-1].UUID);

                if(bObjectMng == true){
                    //Update the view:
                    (((IdentityCatletView)views[0])).InitView(objectMng, "CATVpmVDAModify");
                }
                break;
                
        }
        
    }
    
	public ContextModel getContextModel(){
		return (ContextModel)models[1];
	}
	public boolean isDirty()
    {   
        // Dirty state comes entirely from the ContextModel, which is models[1].
        return getContextModel().isDatasChanged();
    }
	public void save() {
		String strComponentName = VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle"); 	
		Object[] tabToSubtitute = new Object[1];
		tabToSubtitute[0] = strComponentName;
		String strMsgToDisplay = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"),tabToSubtitute);
		String[] labels = new String[2];

		labels[0] = BaseLanguage.getWidgetsString("Button_OK");
		labels[1] = BaseLanguage.getWidgetsString("Button_Cancel");		
	
		Image image = ImageLoader.loadImagefromClassRoot("Resources/Save_HT.gif");
		ImageIcon iconPrincipal = new ImageIcon(image);
	
		// The dialog returns the index of the chosen label, so 0 means OK and anything else
		// cancels without saving.
		int rep = CATJOvalButtonPane.createCATJOvalButtonPanel(		this,
																labels,
																0,
																JOptionPane.QUESTION_MESSAGE,
																JOptionPane.DEFAULT_OPTION,
																strMsgToDisplay,
																VpmLanguage.GenericRefreshRB.getString("refreshWarningTitle"),
																iconPrincipal);
		if(rep == 0)
		{		
			// A failed commit keeps the CATlet open and shows an error. A successful commit shows
			// a status message and then closes the CATlet.
			if(!getContextModel().saveSession())
				CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			else
			{
				this.displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
	                				
				// Just close the CATlet
                CommonSupport.closeCATlet(this,false);
			}
		}
	}
  }
