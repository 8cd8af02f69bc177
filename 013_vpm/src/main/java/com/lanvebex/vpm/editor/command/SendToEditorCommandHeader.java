package com.lanvebex.vpm.editor.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Base class for the Interoperability "SendTo" command.
 */
public abstract class SendToEditorCommandHeader extends ChooseEditorCommandHeader implements ActionListener
{
    /**
     * Created lazily by createCtxMenuRep and reused afterwards; it is null until then, which
     * cleanup and setEnabled check for.
     */
    private CmdSubmenuRep ctxMenuRep;
	protected static Trace SendToTrace = Trace.getInstance("SendTo");
	
	/*------------------------------Resources and memory ----------------------------------------*/

	// Removes this listener from the context submenu
	public void cleanup()
	{	
		super.cleanup();

		// The listener is only detached if the submenu was ever built.
		if (ctxMenuRep != null)
			ctxMenuRep.removeActionListener(this);
	}
	
	/*--------------- API --------------*/
	
	// returns an array of EnovDataSource's corresponding to the selected objects
	public abstract EnovDataSource[] getSelectedDocuments();
	
	// returns an array of EnovDataSource's corresponding to the top level assemblies potentially affected by the SendTo command
	// of the selection.
	// The default version reports the feature as not supported and throws.
	public EnovDataSource[] getAssembliesForSelectedDocuments() throws Exception
	{
		//implement here a default version.
		SendToTrace.println("->SendToEditorCmdHdr:getAssembliesForSelectedDocuments : NOT_IMPL");
		// The user is told before the throw, so callers can abort on the exception without
		// reporting it again.
		CommonSupport.sendNonAckMessage(2, 
        		MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"), 
        		EditorLanguage.getWidgetsString("TOKEN_CATIA_V5_As_Assembly")));
		throw new Exception();
	}
	
	// prepares the objects returned by getSelectedDocuments for update.
	// The default version reports the feature as not supported and throws.
	public void getLocksForUpdate() throws Exception
	{
		//implement here a default version.
		SendToTrace.println("->SendToEditorCmdHdr:getLocksForUpdate : NOT_IMPL");
		// Same pattern as getAssembliesForSelectedDocuments: the message is sent first, then a
		// bare Exception with no message is thrown.
		CommonSupport.sendNonAckMessage(2, 
        		MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"),
        		EditorLanguage.getWidgetsString("TOKEN_CATIA_V5_For_Update")));
		throw new Exception();
	}
	
	// Tells which application is about to be invoked
    public void editorInvoked(EnovDataSource[] dataSources, String editorName)
    {
    	//base implementors override.
		SendToTrace.println("->SendToEditorCmdHdr:editorInvoked <"+editorName+">");
    }
    
    // the caller can insert this menu in the specified container.
    public CmdRep createCtxMenuRep(Container container)
    {
    	SendToTrace.println("createCtxMenuRep");
    	// The submenu is built only once, so this listener is registered a single time however
    	// often the menu is requested.
    	if (ctxMenuRep == null)
    	{
    		// the submenu entries are built in actionPerformed when the menu is selected.
    		ctxMenuRep = new CmdSubmenuRep(EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem"));   
    		ctxMenuRep.addActionListener(this);
    	}
        
        // Adding a Swing component to another container removes it from its previous parent, so
        // the submenu lives in one container at a time.
        if(container != null && ctxMenuRep.getUI() != null)
			container.add(ctxMenuRep.getUI());
        
        // Enablement is recomputed on each request; isValid may run one server command per
        // selected product root.
        ctxMenuRep.setEnabled(isValid());
		
    	return ctxMenuRep;
    }

    // implements the actionListener to generate the context menu entries only when selected.
    public void actionPerformed(ActionEvent event)
    {
        SendToTrace.println(" actionPerformed");
        
    	// A JMenu is itself a JMenuItem in Swing, so the rebuild below only runs for sources that
    	// are not menu items.
    	if (event.getSource() instanceof JMenuItem)
    	{
    		// a submenu entry was chosen: run it
    		super.actionPerformed(event);
    		return;	
    	}
        
	    // The rebuild calls isValid, which may contact the server.
	    CommonSupport.showWaitingCursor();
		
        // Assumes the submenu UI is a JMenu and that createCtxMenuRep has already set ctxMenuRep.
        JMenu menu = (JMenu) ctxMenuRep.getUI();
        
        // remove previous sub menus 
        menu.removeAll();

        // add again new submenus depending on selection
        super.createCtxMenuRep((JComponent) menu);

        // Re-evaluated after the rebuild because the selection may have changed since the menu was
        // created.
        ctxMenuRep.setEnabled(isValid());
        
	    CommonSupport.hideWaitingCursor();
    }
    
    public void start()
	{
	}

	public void stop()
	{
	}

	/**
	 * Delegates to the empty stop and start, so subclasses overriding those also change suspend
	 * and resume.
	 */
	public void suspend()
	{
		stop();
	}

	public void resume()
	{
		start();
	}
	
	// Also enables or disables the context submenu.
	public void setEnabled(boolean enabled)
	{
		SendToTrace.println("setEnabled ");

		// Before createCtxMenuRep runs there is no submenu, and only the parent state changes.
		if(ctxMenuRep != null)
			ctxMenuRep.setEnabled(enabled);

		super.setEnabled(enabled);
	}

	/**
     * Tells whether SendTo can be applied to the current selection.
     */
    public boolean isValid()
    {    
	    // A null or empty selection is reported valid. Otherwise the first entry must be non-null
	    // and have a content type whose registry entry has a non-empty command list.
	    SendToTrace.println("SendToEditorCommandHeader.isValid()");

        EnovDataSource[] selectedDocs = getSelectedDocuments();

        if ((selectedDocs != null) && (selectedDocs.length > 0)) {
        		SendToTrace.println("  nbSel = " + selectedDocs.length);
            
            // A selected product root must have an XNode that the server still resolves.
            for(int i=0; i<selectedDocs.length; i++){
                
                // Null entries are skipped here, but a null first entry still fails the content
                // type check below.
                if(selectedDocs[i]==null)
                    continue;
                
	            SendToTrace.println("  getType = " + selectedDocs[i].getType() );
				// getType() must not return null for a non-null entry, or equals throws.
				if(selectedDocs[i].getType().equals("ENOVIA_VPMProductRootClass"))
                {
                    XNode xnode  = selectedDocs[i].getXNode();
                    // A product root without an XNode makes the whole selection invalid.
                    if(xnode==null){
                        SendToTrace.println("  XNode is NULL !! " );
                        return false;
                    }
                    else {
                        SendToTrace.println("  XNode is working !! " );

                        byte[] objectUuid = xnode.getUUID();

                        // Calls the GetXNode command   
                        try {
                            // One server command runs per product root; every root is checked.
                            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
                            ((ENOVIBaseCommand) cmd).setParameter("Param0", new CATOctetList(objectUuid));
                            ((ENOVIBaseCommand) cmd).setParameter("Param1", selectedDocs[i].getType());
                                            
                            boolean b = cmd.execute();   
                            if (b) {
                                // this product root is valid; the next ones are checked too
                                continue;
                            } else {
                                SendToTrace.println("Invalid Object !! " );
                                return false;
                            }
                        } catch (Exception e) {
                            // A failing command makes the selection invalid.
                            e.printStackTrace();
                            return false;
                        }
                    }
                } 
            }
            
            //we make the assumption that the type is same for all items in selection
            // get MIME types supported for the selected object            
            if (selectedDocs[0] != null) {

				// Only selectedDocs[0] is consulted here.
				String cType = selectedDocs[0].getContentType();
				if (cType != null) {

					// query MIME mappings registry to get the PortalMIMETypes
					// object
					PortalMIMETypes cMimeTypes = null;
					PortalMIMECommand[] cMimeCommand = null;

					// A missing registry entry, a null command list or an empty one each make
					// SendTo invalid.
					cMimeTypes = PortalRegistry.getMIMETypesForType(cType);
					if (cMimeTypes != null) {
						cMimeCommand = cMimeTypes.getCommandsList();
						// sanity check
						if (cMimeCommand == null) {
							SendToTrace.println("  cMimeCommand is null");
							return false;
						}

						SendToTrace.println("  cMimeCommand = <" + cMimeTypes
								+ ">");
						if (cMimeCommand.length == 0) {
							return false;
						}

					} else { // no MIME mapping for this content type
						return false;
                    }
				} else {
					SendToTrace.println("cType is null");
					return false;
				}
            } else {
                // selectedDocs[0] is null
                return false;
            }
        } // else there is no selected object
        
        SendToTrace.println("SendTo is Valid");
        return true;
    }

    public String getName() {
    	// Uses the same resource key as the submenu label, so the name and the menu text match.
    	return EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem");
    }
 
}
