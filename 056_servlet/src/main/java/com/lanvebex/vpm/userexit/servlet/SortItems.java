/*
 * Serves the menu-ordering page. Like the customize page, it decodes and logs the request, defers
 * to the start page and checks the Classic VPM1 connection before acting. Cancel redirects back to
 * CustomizeMenu. Save reads the ordered item list posted by the page, stores it, then redirects
 * back the same way. Any other request renders the items in their saved order as HTML.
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
import java.util.Vector;

public class SortItems extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("UserExitVPM1");
	/**
	 * Redirect prefix read from the protocol setting in each constructor; it is static, so all
	 * instances share the last value read.
	 */
	private static String protocol = " ";

	// 	The connection bar object
	private StartPage startPage;

	private static String sortedColumn = "0";
	private static boolean ascending = true;

	//	Strings that must be localized
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_Loading = PELanguage.getWidgetsString("Loading_Str");
	String str_UnableToConnect = " ..."; 


	public SortItems()
	{
		// Initialization of the needed Resource
		vpmTrace.println("Constructor SortItems Object");
		startPage = StartPage.getInstance();

		// Retrieving other managers.
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingManager.get("protocol");
	}


	public ResultObject perform(RequestObject p_requestObject)
	{
		vpmTrace.println(" SortItems Perform");

		// Decoding the parameters for servlet.
		Hashtable parameters = getDecodedParametersAsHashtable(p_requestObject.getParameters());
		convertDates(parameters); 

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
		// The type query doubles as the connection check: on a throw or a non-zero error code the
		// start page is changed and the request ends with null.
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

		// Get the CommandKey used by the HTML Render Helper
		String commandKey = (String) parameters.get("_commandKey");
		vpmTrace.println(" SortItems Perform : commandKey = " + commandKey);

		String ident = null;
		// and get the Ident.
		if (commandKey != null)
		{
			ident = getIdentFromCommandKey(commandKey);
		}

		vpmTrace.println(" SortItems Perform : ident = " + ident);

		// Cancel stores nothing and sends the browser back to CustomizeMenu.
		if(ident != null && ident.equals("Cancel"))
		{
			String t_address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.CustomizeMenu";

			// We give the ResultObject : a redirection
			HtmlComponent redirect = new CSSRedirectPage( "wait..." ,t_address );

			vpmTrace.println(" SortItems Perform : redirect " + t_address);

			return new ResultObject(redirect.toString());
		}
		else if(ident != null && ident.equals("Save"))
		{
			// Save reads _MenuList0, _MenuList1, and so on in index order and stops at the first
			// missing index, so a gap truncates the list: _MenuList0=A, _MenuList1=B, _MenuList3=C
			// yields [A, B]. With no _MenuList0 at all, a zero-length array is saved.
			String PageSortedMenuItemName = "_MenuList";
			int index = 0;
			String SortedMenuItem = (String) parameters.get(PageSortedMenuItemName + index);

			Vector sortedItems = new Vector();
			while (SortedMenuItem != null)
			{
				vpmTrace.println(" Menu " + index + " = " + SortedMenuItem);
				sortedItems.addElement(SortedMenuItem);
				SortedMenuItem = (String) parameters.get(PageSortedMenuItemName + (++index));
			}
			// The Vector is copied into a String array sized to its element count, the form
			// saveOrder receives.
			String[] sortedArray = new String[sortedItems.size()];
			sortedItems.copyInto(sortedArray);

			// Store the list of menu item.
			MenuItemWizardProperties.saveOrder(sortedArray);

			String t_address = protocol + "casta/type.com.lanvebex.vpm.userexit.servlet.CustomizeMenu";

			// We give the ResultObject : a redirection
			HtmlComponent redirect = new CSSRedirectPage( "wait..." ,t_address );

			vpmTrace.println(" SortItems Perform : redirect " + t_address);

			return new ResultObject(redirect.toString());
		}

		// Non-HTML output gets this empty result, although the sorted item list is still loaded
		// into the parameters first.
		ResultObject ro1 = new ResultObject(null,"");

		// Unlike the customize page, the items are loaded here in their saved order for rendering.
		parameters.put("AllMenuItems", MenuItemWizardProperties.getAllMenuItemWizardsSorted());

		// If the output is html, we render the html page
		if( p_requestObject.getOutput().equals("text/html") )
		{
			vpmTrace.println(" Customize Perform : running in text/html");
			// We compute the HTML page via the HTML Render Helper
			HTMLrenderHelper l_helper = HTMLStyleClass.getHTMLRenderHelper(this);

			//perform() will return a ResultObject containing the page created by the render()
			ro1 = l_helper.render(parameters, p_requestObject);
		}

		return ro1;
	}
}
