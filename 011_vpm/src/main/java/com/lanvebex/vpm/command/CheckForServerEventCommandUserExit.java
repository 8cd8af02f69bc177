/*
 * Registers itself for server connection events when constructed and keeps a StartingModel for the
 * current client and server host. On a crash or timeout event, it compares the event's server ID
 * with the model's marker server after dropping one leading colon from the marker. Events for
 * other servers are only logged. On a match it shows a localized warning with a single OK button,
 * and when that dialog ends by OK or by closing the window, the application controller is stopped
 * and then cleaned up. executeExit separately starts a repeating one-second Swing timer with this
 * object as its listener.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public class CheckForServerEventCommandUserExit implements UserExitInterface, ActionListener, ServerConnectionListener
{
	/**
	 * Null until executeExit runs; each call to executeExit creates and starts another timer and
	 * replaces the reference.
	 */
	Timer theDaemon;
	/**
	 * Timer period in milliseconds, so the timer ticks once per second.
	 */
	int delay = 1000;// Timer mecanism temporized at 1 seconde
	/**
	 * Supplies the marker server ID that every incoming connection event is compared with.
	 */
	private StartingModel startModel;
	/**
	 * Constructor
	 */
	public CheckForServerEventCommandUserExit() {
		System.out.println("Constructing CheckForServerEventCommand ");

		ServerConnectionServices.getInstance();
		// From here on, serverCrashed and serverTimeout are called back on this object.
		ServerConnectionServices.addServerConnectionListener(this);

		// Built from the client ID and server host that CommonSupport reports at construction
		// time.
		startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
	}

	/**
	 * Neither the exit name nor the arguments are read.
	 */
	public void executeExit(String user_exit_name, Object[] args) {
		System.out.println("CheckForServerEventCommand :: executeExit");
		theDaemon = new Timer(delay, this);
		// Coalescing merges queued ticks into one event when the event thread falls behind.
		theDaemon.setCoalesce(true); // not necessary, but can lower overhead
		theDaemon.start();
	} // executeExit

	public void actionPerformed(ActionEvent e) {
	}
	public boolean isDeletable() {
		return false;
	}
	public void serverCrashed(ServerConnectionEvent theServer_connection_event) {
		System.out.println("CheckForServerEventCommandUserExit ::Server Crashed");
		String currentEventServerID = theServer_connection_event.getServerID();
		String currentModelServerID = startModel.getMarkerServer();
		// Only one leading colon is removed, so a marker of ":srv1" is compared as "srv1".
		if (currentModelServerID.startsWith(":"))
		currentModelServerID = currentModelServerID.substring(1);
		System.out.println("...Server Crashed Server ID = " + currentEventServerID + " currentModelServerID = " + currentModelServerID);
		// The dialog and shutdown happen only for the server this model is connected to.
		if (currentEventServerID.equals(currentModelServerID)) {
 			String title = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.title");
			String message = VpmUtilsLanguage.getWidgetsString("server_crashed_warning.message");
			String strOk = VpmUtilsLanguage.getWidgetsString("OK.label");
			// A one-element option array makes the dialog show a single localized OK button
			// instead of the standard labels.
			String[] options = new String[1]; 
			options[0] = strOk;
			System.out.println("...Server Crashed Title = " + title + " Message = " + message);
			int op = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(), message, title,
									   JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
									   null,options, options[0]);

			// With one option, choosing it returns index 0, which equals OK_OPTION, and closing
			// the window returns CLOSED_OPTION, so either way ends the application.
			if(op == JOptionPane.OK_OPTION|| op == JOptionPane.CLOSED_OPTION) {
			  ApplicationController.getInstance().stop();
			  ApplicationController.getInstance().cleanup();
			}
		}
	} // serverCrashed

	/**
	 * Follows the same steps as serverCrashed but reads the timeout resource keys.
	 */
	public void serverTimeout(ServerConnectionEvent theServer_connection_event) {
		System.out.println("CheckForServerEventCommandUserExit ::Server Timeout");
		String currentEventServerID = theServer_connection_event.getServerID();
		String currentModelServerID = startModel.getMarkerServer();
		if (currentModelServerID.startsWith(":"))
		currentModelServerID = currentModelServerID.substring(1);
		System.out.println("...Server Timeout Server ID = " + currentEventServerID + " currentModelServerID = " + currentModelServerID);
	
		// Timeout events for any other server are only logged.
		if (currentEventServerID.equals(currentModelServerID)) {
 			String title = VpmUtilsLanguage.getWidgetsString("server_timeout_warning.title");
			String message = VpmUtilsLanguage.getWidgetsString("server_timeout_warning.message");
			String strOk = VpmUtilsLanguage.getWidgetsString("OK.label");
			String[] options = new String[1]; 
			options[0] = strOk;
			System.out.println("...Server Timeout Title = " + title + " Message = " + message);
			int op = JOptionPane.showOptionDialog(CommonSupport.getMainFrame(),message, title,
									    JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,
									   null, options, options[0]);

			if(op == JOptionPane.OK_OPTION || op == JOptionPane.CLOSED_OPTION) {
			  ApplicationController.getInstance().stop();
			  ApplicationController.getInstance().cleanup();
			}
		}
	} // serverTimeout

} // CheckForServerEventCommandUserExit
