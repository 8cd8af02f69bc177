/*
 * Abstract command header that offers a "Send To" submenu for the documents returned by
 * getSelectedDocuments. createCtxMenuRep builds a single CmdSubmenuRep, registers this header as
 * its listener and adds its UI to a parent. actionPerformed passes clicks on menu items to the
 * superclass and rebuilds the submenu's entries for any other source. isValid drives enablement:
 * product-root selections must pass a VDPGetXNode command, and the first document's content type
 * must have at least one registered MIME command. The assembly and lock operations always end in
 * exceptions, and suspend and resume map onto the empty stop and start.
 */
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

public abstract class SendToEditorCommandHeader extends ChooseEditorCommandHeader implements ActionListener
{

	protected static Trace SendToTrace = Trace.getInstance( "SendTo" );

	/**
	 * Created once by createCtxMenuRep and then reused; it stays null until then, which is why
	 * cleanup and setEnabled check it.
	 */
	private CmdSubmenuRep ctxMenuRep;

	public void cleanup()
	{
		super.cleanup();
		// Removing the listener stops the submenu from calling back into this header after
		// cleanup.
		if ( ctxMenuRep != null )
			ctxMenuRep.removeActionListener( this );
	}


	public abstract EnovDataSource[] getSelectedDocuments();


	public EnovDataSource[] getAssembliesForSelectedDocuments() throws Exception
	{
		SendToTrace.println("->SendToEditorCmdHdr:getAssembliesForSelectedDocuments : NOT_IMPL" );
		throw new UnsupportedOperationException();
	}


	public void getLocksForUpdate() throws Exception
	{
		SendToTrace.println("->SendToEditorCmdHdr:getLocksForUpdate : NOT_IMPL" );
		// Shows a localized level-2 message built from a second localized token, then a bare
		// Exception aborts the caller's command.
		CommonSupport.sendNonAckMessage(2,
			MessageFormat.format(
				EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"),
				EditorLanguage.getWidgetsString("TOKEN_CATIA_V5_For_Update")));
			
		throw new Exception();// Abort command execution
	}


	public void editorInvoked( EnovDataSource[] docIds, String type )
	{
		SendToTrace.println( "->SendToEditorCmdHdr:editorInvoked <" + type + ">" );
	}


	public void start()
	{
	}


	public void stop()
	{
	}


	/**
	 * Delegates to stop, so a subclass that overrides stop and start covers suspend and resume as
	 * well.
	 */
	public void suspend()
	{
		stop();
	}


	public void resume()
	{
		start();
	}


	public void setEnabled( boolean enabled )
	{
		SendToTrace.println( "setEnabled " );
		if ( ctxMenuRep != null)
			ctxMenuRep.setEnabled( enabled );
		super.setEnabled( enabled );
	}


	/**
	 *  Creates a cmd rep and inserts it into the specified container
	 */

	public CmdRep createCtxMenuRep( Container parent )
	{
		SendToTrace.println( "createCtxMenuRep" );
		// Built only on the first call; later calls reuse the same rep and only add its UI to the
		// new parent.
		if ( ctxMenuRep == null )
		{
			ctxMenuRep = new CmdSubmenuRep( EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem") );
			ctxMenuRep.addActionListener( this );
		}
		if ( parent != null )
			if ( ctxMenuRep.getUI() != null )
				parent.add( ctxMenuRep.getUI() );

		// Enablement is recomputed through isValid on every call, so it follows the current
		// selection.
		ctxMenuRep.setEnabled( isValid() );

		return ctxMenuRep;
	}


	public void actionPerformed(ActionEvent e)
	{
		SendToTrace.println( " actionPerformed" ) ;

		// Entries inside the submenu are JMenuItems, and the superclass handles them as choices;
		// any other source empties the JMenu and refills it.
		if ( e.getSource() instanceof JMenuItem)
		{
			super.actionPerformed( e );
		}
		else
		{
			CommonSupport.showWaitingCursor();
			((JMenu)ctxMenuRep.getUI()).removeAll();
			super.createCtxMenuRep( (JComponent)ctxMenuRep.getUI() );
			ctxMenuRep.setEnabled( isValid() );
			CommonSupport.hideWaitingCursor();
		}
	}


	public boolean isValid()
	{
		SendToTrace.println( "SendToEditorCommandHeader.isValid()" );
		EnovDataSource[] selectedObjects = getSelectedDocuments();

		// getSelectedDocuments is abstract; a null or empty result makes the header invalid.
		if ( selectedObjects != null && selectedObjects.length > 0)
		{
			SendToTrace.println( "  nbSel = " + selectedObjects.length );

			// Business validity
			for (int i = 0, size = selectedObjects.length; i < size; i++)
			{
				if (selectedObjects[i] == null)
					continue;

				SendToTrace.println( "  getType = " + selectedObjects[i].getType() );
				SendToTrace.println( "  docType = " + selectedObjects[i].getDocContentType() );

				// Only product-root objects are checked by command; objects of other types pass
				// this loop unchecked.
				if (selectedObjects[i].getType().equals("ENOVIA_VPMProductRootClass"))
				{
					XNode businessObject = selectedObjects[i].getXNode();
					if (businessObject == null)
					{
						SendToTrace.println( "  XNode is NULL !! " );
						//  This selected object is not valid.
						return false;
					}
					SendToTrace.println( "  XNode is working !! " );
					// Call business State validity
					// Invoke VDPGetXNode command
					String templ = "VDPGetXNode";
					byte[] XNodeBinaryForm = businessObject.getUUID();
					try
					{
						ENOVIAppCommand GetXNodeCommand = ENOVAppCommandFactory.createCommand( templ );
						GetXNodeCommand.setParameter( "Param0", new CATOctetList( XNodeBinaryForm ) );
						GetXNodeCommand.setParameter( "Param1", selectedObjects[i].getType() );
						// A single false result rejects the whole selection.
						if ( GetXNodeCommand.execute() == false )
						{
							SendToTrace.println( "Invalid Object !! " );
							return false;  // This selected object is not valid.
						}
						// Stop checking once a valid object is found
						break;
					}
					catch ( Exception e)
					{
						// An exception from creating or running the command is only printed, and
						// the loop goes on with the next object.
						e.printStackTrace() ;
					}

				}

			}

			// Only the first document decides MIME validity; a null first entry gives false even
			// if later entries are valid.
			if (selectedObjects[0] != null)
			{
				String cType = selectedObjects[0].getContentType();
				if (cType != null)
				{
					String oldContentType = null;
					PortalMIMETypes cMimeCommand = PortalRegistry.getMIMETypesForType( cType );
					PortalMIMECommand[] cMimeCmds = null;
					if (cMimeCommand != null)
					{
						cMimeCmds = cMimeCommand.getCommandsList();
						if (cMimeCmds != null)
						{
							SendToTrace.println( "  cMimeCommand = <" + cMimeCommand + ">" );

							// A type registered with no commands offers nothing to send to, so it
							// counts as invalid.
							if ( cMimeCmds.length==0)
							{
								return false;
							}

							SendToTrace.println("SendTo is Valid");
							return true;
						}
						SendToTrace.println( "  cMimeCommand is null" );
						return false;

					}
					else
						return false;
				}
				else
				{
					SendToTrace.println( "cType is null" );
					return false;
				}
			}
			else
				return false;
		}
		else
		{
			SendToTrace.println("SendTo is InValid,either document is null or not selected");
			return false;
		}
	}


	/**
	 * Returns the same localized string used as the submenu label.
	 */
	public String getName() {
		// search for the translation
		return EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem");
	}

}
