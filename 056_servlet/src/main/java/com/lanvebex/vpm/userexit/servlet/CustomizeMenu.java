/*
 * Serves the menu-customization page. Each request is logged and routed through the shared start
 * page. It is then checked against the Classic VPM1 data driver, and finally either redirected to
 * the add, modify or sort pages, or rendered as HTML. A command key decoded from the request picks
 * the action; Remove deletes an item in place and then re-renders the list. A request carrying
 * SortedColumn skips the commands and the item list and only updates the sort state. Sort column
 * and direction live in static fields, so every instance shares them and they persist across
 * requests.
 */
package com.lanvebex.vpm.userexit.servlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.userexit.MenuItemWizardProperties;

import java.util.Hashtable;

public class CustomizeMenu extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");
	/**
	 * Prefix for every redirect address built below; it is static, so each construction of this
	 * class overwrites it for all instances with the current protocol setting.
	 */
	private static String protocol = " ";

	// 	The connection bar object
	private StartPage startPage;

	/**
	 * Current sort column and direction, kept between requests in static fields and handed to the
	 * renderer as SortedColumn and Ascending.
	 */
	private static String sortedColumn = "0";
	private static boolean ascending = true;
	
	//	Strings that must be localized
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_Loading = PELanguage.getWidgetsString("Loading_Str");
	String str_UnableToConnect = " ..."; 

	public CustomizeMenu()
	{
		// Initialization of the needed Resource
		vpmTrace.println("Constructor CustomizeMenu Object");
		startPage = StartPage.getInstance();

		// Retrieving other managers.
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingManager.get("protocol");
	}


	public ResultObject perform(RequestObject p_requestObject)
	{
		vpmTrace.println(" CustomizeMenu Perform");

		// Decoding the parameters for servlet.
		Hashtable parameters = getDecodedParametersAsHashtable(p_requestObject.getParameters());

		vpmTrace.println("----------------------------");
		vpmTrace.println(" PARAMETERS = " + parameters.toString());
		vpmTrace.println("----------------------------");

		// Helper to handle the connection status page
		ResultObject ro = launchStartPage(startPage,str_Loading,p_requestObject,parameters);
		if ( ro != null ){
			return ro ;
		}

		DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		returnValue r0 = null;
		// The type query serves as the connection check: either a throw or a non-zero error code
		// changes the start page to the unable-to-connect text and ends the request with a null
		// result.
		try {
			// Connect to the DataBase.
			r0 = ddm.getAllTypeFor("Classic VPM1", null);
		} catch (Throwable t0) {
			System.out.println(" An error occured during the Connection with Vpm1 Server");
			t0.printStackTrace();
			startPage.change(str_UnableToConnect);

			return null;
		}
		vpmTrace.println(" Connect r0.getReturnValues():" + r0.getReturnValues());
		vpmTrace.println(" Connect r0.getErrorCode():" + r0.getErrorCode());
		vpmTrace.println(" Connect r0.getStatus():" + r0.getStatus());
		if(r0.getErrorCode() != 0) {
			System.out.println(" An error occured during the Connection with Vpm1 Server");
			startPage.change(str_UnableToConnect);
			return null;
		}

		// Passed to the renderer; it is false only when the request names a column to sort.
		boolean RefreshAll = true;
		String SortedColumn = (String) parameters.get("SortedColumn");
		if (SortedColumn != null)
		{
			sortedColumn = SortedColumn;
			// Each request with SortedColumn flips the direction, even when the column is
			// unchanged: starting ascending, SortedColumn=2 gives column 2 descending, and a
			// second click on column 2 gives ascending again. This branch does not load
			// AllMenuItems.
			ascending = ! ascending;
			RefreshAll = false;
		}
		else
		{
			// Identifies the item targeted by Remove and Modify; it is null when the page sent no
			// _UUID.
			String REFERENCE_UUID = (String) parameters.get("_UUID");

			// Get the CommandKey used by the HTML Render Helper
			String commandKey = (String) parameters.get("_commandKey");
			vpmTrace.println(" CustomizeMenu Perform : commandKey = " + commandKey);
	
			String ident = null;
			// and get the Ident.
			if (commandKey != null)
			{
				ident = getIdentFromCommandKey(commandKey);
			}
	
			vpmTrace.println(" CustomizeMenu Perform : ident = " + ident);
	
			// Remove has no return of its own, so it falls through to the list rendering below and
			// the page shows the list after the removal.
			if (ident != null && ident.equals("Remove"))
			{
				MenuItemWizardProperties.removeMenuItem(REFERENCE_UUID);
			}
			else if (ident != null && ident.equals("Add"))
			{
				String t_address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem";
	
				// We give the ResultObject : a redirection
				HtmlComponent redirect = new CSSRedirectPage("wait...", t_address );
	
				vpmTrace.println(" Customize Menu : redirect " + t_address);
	
				return new ResultObject(redirect.toString());
			}
			else if (ident != null && ident.equals("Modify"))
			{
				String t_address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.AddMenuItem";
				// Modify reuses the AddMenuItem page and passes the item's UUID in the query, e.g.
				// _UUID=abc gives ...AddMenuItem?menuItemUuid=abc.
				String t_parameters = "?menuItemUuid=" + REFERENCE_UUID;
	
				// We give the ResultObject : a redirection
				HtmlComponent redirect = new CSSRedirectPage("wait...",t_address + t_parameters);
	
				vpmTrace.println(" Customize Menu : redirect Edit " + t_address + t_parameters);
	
				return new ResultObject(redirect.toString());
			}
			else if (ident != null && ident.equals("Sort"))
			{
				String t_address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.SortItems";
			
				// We give the ResultObject : a redirection
				HtmlComponent redirect = new CSSRedirectPage("wait...",t_address);
	
				vpmTrace.println(" Customize Menu : redirect Edit " + t_address);
	
				return new ResultObject(redirect.toString());
			}
	
			// Reached for Remove, an unrecognised ident or no command at all; loading the list
			// after any removal makes the rendered page reflect it.
			parameters.put("AllMenuItems", MenuItemWizardProperties.getAllMenuItemWizards());
		}

		// Non-HTML output returns this empty result without rendering anything.
		ResultObject ro1 = new ResultObject(null,"");

		// If the output is html, we render the html page
		if( p_requestObject.getOutput().equals("text/html") )
		{
			vpmTrace.println(" Customize Perform : running in text/html");
			// We compute the HTML page via the HTML Render Helper
			HTMLrenderHelper l_helper = HTMLStyleClass.getHTMLRenderHelper(this);

			// The static sort state is copied into the parameters on every render, so a page
			// rendered without a sort click still shows the last chosen column and direction.
			parameters.put("SortedColumn", sortedColumn);
			parameters.put("Ascending", new Boolean(ascending));
			parameters.put("RefreshAll", new Boolean(RefreshAll));

			//perform() will return a ResultObject containing the page created by the render()
			ro1 = l_helper.render(parameters, p_requestObject);
		}
		
		return ro1;
	}
}
