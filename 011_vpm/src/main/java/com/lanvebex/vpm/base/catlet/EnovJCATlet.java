/*
 * Base class for catlets that watch the shared server connection service and shut the whole
 * application down when the server they were started against crashes or times out. The constructor
 * registers the instance as a connection listener and builds a StartingModel from the client ID
 * and server host. doCleanup undoes both before delegating to the parent. Both event handlers
 * compare the event's server ID with the model's marker server. On a match they show a localized
 * warning, then stop and clean up the application controller.
 */
package com.lanvebex.vpm.base.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import javax.swing.JOptionPane;

/**
 * Catlet which automatically handles server crash and timeout
 */
public abstract class EnovJCATlet extends JCATlet
{
	/**
	 * Supplies the marker server that incoming connection events are matched against; it is null
	 * once doCleanup has run.
	 */
	private StartingModel  startModel;


//------------------------------------------------------------------------------
    /**
     * default constructor
     */
	public EnovJCATlet()
	{
		// Defaults to building the GUI.
		this( true );
	}


//------------------------------------------------------------------------------
    /**
     * constructor of Catlet
     * if the GUI has to be created
     * @param computeGUI 	Boolean
     */
	public EnovJCATlet( boolean computeGUI )
	{
    	 // call super class constructor
		super( computeGUI );

		 // Registers on the process-wide singleton, and the listener stays registered until
		 // doCleanup removes this same instance.
		 ServerConnectionServices.getInstance().addServerConnectionListener(this);

        // set control point to starting model
		startModel = new StartingModel( this.getClientID(), this.getServerHost() );
	}


//------------------------------------------------------------------------------
    /**
     * destructor
     */
	public void doCleanup()
	{
		// Unregisters before dropping startModel, because both handlers dereference the model.
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);

		// cleanup starting model
		startModel = null;

		// call super class destructor
		super.doCleanup();
	}


//------------------------------------------------------------------------------
    /**
     * to handled disconnection... pop-up a error message
     */
	public void serverCrashed( ServerConnectionEvent event )
	{

		String   serverID = event.getServerID();
		String markerServer = startModel.getMarkerServer();
		// The marker may carry a leading colon; for example ":host1" becomes "host1", so it can
		// equal the bare server ID in the event.
		if (markerServer.startsWith(":"))
		{
			markerServer = markerServer.substring(1);
		}
		// Events about any other server are ignored.
		if (serverID.equals(markerServer))
		{

			// display an information message popup
			String title = VpmUtilsLanguage.getWidgetsString( "server_crashed_warning.title" );
    		String message = VpmUtilsLanguage.getWidgetsString( "server_crashed_warning.message" );
			Object[] options = {"OK"};

			int buttonPressed = JOptionPane.showOptionDialog( this,
															  message,
																 title,
																 JOptionPane.DEFAULT_OPTION,
										 JOptionPane.WARNING_MESSAGE,
										 null,
										 options,
										 options[0]);

			// With a single "OK" option the dialog returns either 0 (OK_OPTION, that option's
			// index) or CLOSED_OPTION when dismissed, so the application is stopped either way;
			// stop runs before cleanup.
			if ( buttonPressed == JOptionPane.OK_OPTION || buttonPressed==JOptionPane.CLOSED_OPTION )
			{
				ApplicationController.getInstance().stop();
				ApplicationController.getInstance().cleanup();
			}
		}
	}

//------------------------------------------------------------------------------
    /**
     * to handled disconnection... pop-up a error message
     */
	public void serverTimeout( ServerConnectionEvent event )
	{

		String   serverID = event.getServerID();
		String markerServer = startModel.getMarkerServer();
		// Same colon stripping as in serverCrashed; only the message keys differ.
		if (markerServer.startsWith(":"))
		{
			markerServer = markerServer.substring(1);
		}
		if (serverID.equals(markerServer))
		{

			// display an information message popup
			String title = VpmUtilsLanguage.getWidgetsString( "server_timeout_warning.title" );
    		String message = VpmUtilsLanguage.getWidgetsString( "server_timeout_warning.message" );
			Object[] options = {"OK"};

			int buttonPressed = JOptionPane.showOptionDialog( this,
															  message,
															  title,
															  JOptionPane.DEFAULT_OPTION,
															  JOptionPane.WARNING_MESSAGE,
															  null,
															  options,
															  options[0]);

			if ( buttonPressed == JOptionPane.OK_OPTION || buttonPressed==JOptionPane.CLOSED_OPTION )
			{
				ApplicationController.getInstance().stop();
				ApplicationController.getInstance().cleanup();
			}
		}
	}

}
